/*
 * Caps LinearSnapHelper's fling target to a range around the item currently snapped.
 */
package com.ixderen.read.noveltells.view;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snaps like LinearSnapHelper, but a fling moves at most the given number of columns (a grid's
 * column holds spanCount items).
 */
public class MySnapHelper extends LinearSnapHelper {
    private final int maxColumns;

    public MySnapHelper(int maxColumns) {
        this.maxColumns = maxColumns;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        int target = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
        View snapView = findSnapView(layoutManager);
        // The parent's target is returned unchanged when it has none or no view is snapped, since
        // there is nothing to measure from.
        if (target == RecyclerView.NO_POSITION || snapView == null) {
            return target;
        }
        int span = layoutManager instanceof GridLayoutManager ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
        int current = layoutManager.getPosition(snapView);
        // Clamps the target to current ± maxColumns × span. For example, maxColumns 2, span 3 and
        // current 6 allow 0 to 12, so a target of 20 becomes 12.
        return Math.max(current - maxColumns * span, Math.min(current + maxColumns * span, target));
    }
}
