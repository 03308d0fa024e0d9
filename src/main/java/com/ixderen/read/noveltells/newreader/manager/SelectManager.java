/*
 * Keeps a selection as two inclusive indices into the page's list of character boxes, with anchor
 * as the fixed end while the other end follows the finger. onFingerLongPress must come first,
 * since it stores the list that every later lookup uses. Moves only change indices and invalidate
 * the view, so drawSelect repaints. The popup is built on first show and then reused.
 */
package com.ixderen.read.noveltells.newreader.manager;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.ixderen.read.noveltells.newreader.bean.YyChar;
import com.ixderen.read.noveltells.newreader.bean.YySelection;
import com.ixderen.read.noveltells.newreader.page.PageView;
import com.ixderen.read.noveltells.newreader.page.ReaderPopWindow;

import java.util.List;

/**
 * Text selection on the page: a long press selects the character under the finger, moving extends
 * it, and releasing shows the share/correct popup. Pressing either end of a selection drags that
 * end; a tap clears it.
 */
public class SelectManager {
    private final PageView pageView;
    private ReaderPopWindow popWindow;
    /**
     * Set only by onFingerLongPress; the lists passed to the move and release handlers are not
     * read.
     */
    private List<YyChar> chars;
    /**
     * The fixed end of the selection; together with start and end it is -1 when nothing is
     * selected.
     */
    private int anchor = -1;
    private int start = -1;
    private int end = -1;
    /**
     * True only between a press on one end of the selection and that finger's release.
     */
    private boolean dragging;

    public SelectManager(PageView pageView) {
        this.pageView = pageView;
    }

    public void drawSelect(Canvas canvas, Paint selectPaint, Paint selectTextPaint) {
        if (start < 0) {
            return;
        }
        for (int i = start; i <= end; i++) {
            YyChar yyChar = chars.get(i);
            canvas.drawRect(yyChar.left, yyChar.top, yyChar.getMostRight(), yyChar.bottom, selectPaint);
        }
        // The two ends, which can be dragged.
        YyChar first = chars.get(start);
        YyChar last = chars.get(end);
        // Three-pixel bars just outside the first character's left edge and the last character's
        // right edge.
        canvas.drawRect(first.left - 3, first.top, first.left, first.bottom, selectTextPaint);
        canvas.drawRect(last.getMostRight(), last.top, last.getMostRight() + 3, last.bottom, selectTextPaint);
    }

    public int getSelectSize() {
        // Counts inclusively: start 4 and end 6 give 3.
        return start < 0 ? 0 : end - start + 1;
    }

    public boolean isSelectMode() {
        return start >= 0;
    }

    public void clearSelect() {
        anchor = start = end = -1;
        dragging = false;
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
        }
        pageView.invalidate();
    }

    public void onFingerLongPress(MotionEvent e, int x, int y, List<YyChar> chars) {
        this.chars = chars;
        // A long press off every character gives -1 here, so no selection starts.
        anchor = start = end = indexAt(x, y);
        pageView.invalidate();
    }

    public boolean onFingerMove(MotionEvent e, int x, int y, List<YyChar> chars) {
        // Moves outside a drag are still consumed, returning true, but change nothing.
        if (dragging) {
            select(indexAt(x, y));
        }
        return true;
    }

    public void onFingerMoveAfterLongPress(MotionEvent e, int x, int y, List<YyChar> chars) {
        select(indexAt(x, y));
    }

    public void onFingerReleaseAfterLongPress(MotionEvent e, int x, int y, List<YyChar> chars) {
        showPopWindow();
    }

    public boolean onFingerPress(MotionEvent e, int x, int y) {
        int index = indexAt(x, y);
        dragging = index >= 0 && (index == start || index == end);
        if (dragging) {
            // The opposite end becomes fixed. With 4..6 selected, pressing 4 fixes 6, so moving to
            // 2 gives 2..6 and moving to 8 gives 6..8.
            anchor = index == start ? end : start;
        }
        return dragging;
    }

    public boolean onFingerRelease(MotionEvent e, int x, int y) {
        if (!dragging) {
            // Returning false reports that no drag was in progress.
            return false;
        }
        dragging = false;
        showPopWindow();
        return true;
    }

    public boolean onFingerSingleTap(MotionEvent e, int x, int y) {
        clearSelect();
        return true;
    }

    private int indexAt(int x, int y) {
        if (chars == null) {
            return -1;
        }
        for (int i = 0; i < chars.size(); i++) {
            YyChar yyChar = chars.get(i);
            // The first box that contains the point wins, edges included, so a point on a shared
            // edge goes to the earlier character.
            if (x >= yyChar.left && x <= yyChar.getMostRight() && y >= yyChar.top && y <= yyChar.bottom) {
                return i;
            }
        }
        return -1;
    }

    private void select(int index) {
        // A finger off every character leaves the last selection as it was.
        if (index < 0 || anchor < 0) {
            return;
        }
        start = Math.min(anchor, index);
        end = Math.max(anchor, index);
        pageView.invalidate();
    }

    private void showPopWindow() {
        if (start < 0) {
            return;
        }
        StringBuilder text = new StringBuilder();
        for (int i = start; i <= end; i++) {
            text.append(chars.get(i).charData);
        }
        YySelection selection = new YySelection();
        selection.showText = text.toString();
        selection.startChar = chars.get(start);
        selection.endChar = chars.get(end);
        if (popWindow == null) {
            popWindow = new ReaderPopWindow(pageView);
        }
        popWindow.show(selection, false);
    }
}
