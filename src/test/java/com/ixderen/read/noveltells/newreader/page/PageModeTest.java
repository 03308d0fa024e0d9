package com.ixderen.read.noveltells.newreader.page;

import static com.ixderen.read.noveltells.newreader.ReadActivityTest.idle;
import static com.ixderen.read.noveltells.newreader.ReadActivityTest.touch;
import static com.ixderen.read.noveltells.newreader.ReadActivityTest.where;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.ixderen.read.noveltells.Launch;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.newreader.ReadActivity;
import com.ixderen.read.noveltells.newreader.ReadActivityTest;
import com.ixderen.read.noveltells.newreader.manager.ReadSettingManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Each page mode turns the page its own way: the reader opened as the program opens it, the mode stored or picked in
 * its settings panel, a page dragged to the next one and back, and what the page shows halfway through the turn.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PageModeTest {

    private PageLoader loader;
    private PageView page;
    private int w, h;
    private Bitmap before, mid, after;

    @Before
    public void logIn() throws Exception {
        ReadActivityTest.startApp();
    }

    /** Opens book 101 at its first chapter, then taps the settings panel's row of a mode (0: the stored mode). */
    private void open(int row) {
        ReadActivity reader = ReadActivityTest.read("10101");
        loader = reader.mPageLoader;
        page = reader.mPvPage;
        w = page.getWidth();
        h = page.getHeight();
        if (row != 0) {
            Launch.tap(reader.findViewById(R.id.tv_setting_ll));
            Launch.tap(ShadowDialog.getLatestDialog().findViewById(row));
        }
    }

    /** Drags the page along the axis to the next one and back, keeping the pages and what the first drag showed halfway. */
    private void turnAndBack(boolean vertical) {
        before = page.getBgBitmap().copy(Bitmap.Config.RGB_565, false);
        drag(vertical, 0.9f, 0.5f, 0.1f);
        assertEquals("10101/1", where(loader));
        after = page.getBgBitmap().copy(Bitmap.Config.RGB_565, false);
        drag(vertical, 0.1f, 0.5f, 0.9f);
        assertEquals("10101/0", where(loader));
    }

    /** Down at the first fraction of the view, moving through the second, up at the third. */
    private void drag(boolean vertical, float... at) {
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            float f = at[Math.min(i, 2)];
            touch(page, actions[i], vertical ? w / 2 : (int) (w * f), vertical ? (int) (h * f) : h * 4 / 5);
            if (i == 1 && mid == null) {
                mid = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
                page.draw(new Canvas(mid));
            }
        }
        idle(600);
    }

    /** Whether the columns (or rows) from..to of the halfway picture show the page moved by the shift. */
    private boolean shows(Bitmap shown, int shift, boolean vertical, int from, int to) {
        for (int a = from; a < to; a++) {
            for (int b = 0; b < (vertical ? w : h); b++) {
                int x = vertical ? b : a;
                int y = vertical ? a : b;
                if (mid.getPixel(x, y) != shown.getPixel(vertical ? x : x - shift, vertical ? y - shift : y)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Test
    public void coverMovesTheTurningPageOverTheNextLyingStill() {
        ReadSettingManager.getInstance().setPageMode(PageMode.COVER);
        open(0);
        turnAndBack(false);
        // The page's edge is where the finger is, plus the way it had to the view's edge when it went down.
        int edge = w - (int) (w * 0.9f) + (int) (w * 0.5f);
        assertTrue(shows(before, edge - w, false, 0, edge));
        // Past the cover turn's 14 px shadow.
        assertTrue(shows(after, 0, false, edge + 14, w));
    }

    @Test
    public void slideMovesBothPagesTogether() {
        open(R.id.tv_slide);
        assertEquals(PageMode.SLIDE, ReadSettingManager.getInstance().getPageMode());
        turnAndBack(false);
        int edge = w - (int) (w * 0.9f) + (int) (w * 0.5f);
        assertTrue(shows(before, edge - w, false, 0, edge));
        assertTrue(shows(after, edge, false, edge, w));
    }

    @Test
    public void simulationFoldsThePageWithItsBackShowingBetweenThePageAndTheNextOne() {
        open(R.id.flip_simulation);
        turnAndBack(false);
        // The corner is at the page's edge, the fold halfway between it and the view's edge.
        int edge = w - (int) (w * 0.9f) + (int) (w * 0.5f);
        int fold = (w + edge) / 2;
        assertTrue(shows(before, 0, false, 0, edge));
        assertFalse(shows(before, 0, false, edge + 1, fold - 1));
        assertFalse(shows(after, 0, false, edge + 1, fold - 1));
        assertTrue(shows(after, 0, false, fold + 1, w));
    }

    @Test
    public void scrollMovesThePagesUpOneBelowTheOther() {
        open(0);
        assertEquals(PageMode.SCROLL, ReadSettingManager.getInstance().getPageMode());
        turnAndBack(true);
        int edge = h - (int) (h * 0.9f) + (int) (h * 0.5f);
        assertTrue(shows(before, edge - h, true, 0, edge));
        assertTrue(shows(after, edge, true, edge, h));
    }
}
