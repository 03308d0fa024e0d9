/*
 * Grid layout manager that passes span count, orientation and the reverse flag straight to
 * GridLayoutManager and adds no behaviour of its own.
 */
package com.ixderen.read.noveltells.view;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid layout of the feedback pictures.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
