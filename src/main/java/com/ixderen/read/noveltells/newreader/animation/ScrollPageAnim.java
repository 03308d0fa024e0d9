package com.ixderen.read.noveltells.newreader.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Scroll page turn: a vertical drag moves the pages up or down, each page below the one before it.
 * The turn is the slide turn's, run along the y axis: a touch's y is taken in the units of the
 * view's width, and the pages' edge is turned back into a height when drawn.
 */
public class ScrollPageAnim extends SlidePageAnim {

    public ScrollPageAnim(int w, int h, View view, OnPageChangeListener listener) {
        super(w, h, view, listener);
    }

    @Override
    protected float turnPosition(int x, int y) {
        return (float) y * mViewWidth / mViewHeight;
    }

    @Override
    protected void drawPages(Canvas canvas, Bitmap earlier, Bitmap later, int edge) {
        int top = edge * mViewHeight / mViewWidth;
        canvas.drawBitmap(earlier, 0, top - mViewHeight, null);
        canvas.drawBitmap(later, 0, top, null);
    }
}
