/*
 * ScrollView subclass that only passes context and attributes to ScrollView.
 */
package com.ixderen.read.noveltells.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The search page's scroll container.
 */
public class ObservableScrollView extends ScrollView {

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
