/*
 * ViewPager that ignores touch input while its flag is false.
 */
package com.ixderen.read.noveltells.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping is off until setScanScroll(true); pages can still be set in code.
 */
public class MyViewPager extends ViewPager {

    /**
     * Starts false, so a new pager does not swipe until enabled.
     */
    private boolean scanScroll = false;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScroll(boolean scanScroll) {
        this.scanScroll = scanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false without calling super leaves every touch to child views, so the pager
        // never starts a drag.
        return scanScroll && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // setCurrentItem still changes pages, because it does not pass through these touch
        // methods.
        return scanScroll && super.onTouchEvent(ev);
    }
}
