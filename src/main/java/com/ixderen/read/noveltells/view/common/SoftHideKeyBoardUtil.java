package com.ixderen.read.noveltells.view.common;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Keeps a screen's content above the soft keyboard: while the keyboard covers more than a quarter
 * of the window, the content is cut to the visible part, and it fills the window again after.
 */
public class SoftHideKeyBoardUtil implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View content;
    private final View child;
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new SoftHideKeyBoardUtil(activity);
    }

    private SoftHideKeyBoardUtil(Activity activity) {
        content = activity.findViewById(android.R.id.content);
        child = ((FrameLayout) content).getChildAt(0);
        child.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        child.getWindowVisibleDisplayFrame(visible);
        int[] location = new int[2];
        content.getLocationOnScreen(location);
        int usableHeight = visible.bottom - location[1];
        if (usableHeight == usableHeightPrevious) {
            return;
        }
        usableHeightPrevious = usableHeight;
        int fullHeight = content.getRootView().getHeight() - location[1];
        child.getLayoutParams().height = fullHeight - usableHeight > fullHeight / 4
                ? usableHeight : FrameLayout.LayoutParams.MATCH_PARENT;
        child.requestLayout();
    }
}
