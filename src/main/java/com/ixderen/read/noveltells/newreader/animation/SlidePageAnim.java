package com.ixderen.read.noveltells.newreader.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Slide page turn: the page on screen and the page coming in move together, the one pushing the
 * other out, where the cover turn moves only the upper page. Everything else is the cover turn's.
 */
public class SlidePageAnim extends CoverPageAnim {

    public SlidePageAnim(int w, int h, View view, OnPageChangeListener listener) {
        super(w, h, view, listener);
    }

    @Override
    public void drawMove(Canvas canvas) {
        // The edge between the two pages is where the cover turn has its moving edge.
        boolean next = mDirection == Direction.NEXT;
        int edge = next ? (int) Math.min(mViewWidth, mViewWidth - mStartX + mTouchX) : (int) mTouchX;
        drawPages(canvas, (next ? mCurBitmap : mNextBitmap).bitmap, (next ? mNextBitmap : mCurBitmap).bitmap, edge);
    }

    /**
     * Draws the earlier page ending at edge and the later page starting there.
     */
    protected void drawPages(Canvas canvas, Bitmap earlier, Bitmap later, int edge) {
        canvas.drawBitmap(earlier, edge - mViewWidth, 0, null);
        canvas.drawBitmap(later, edge, 0, null);
    }
}
