package com.ixderen.read.noveltells.newreader.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

/**
 * Simulation page turn, a page curl: the turning page's bottom-right corner moves with the finger
 * (left or right, and up), the page folds along the line halfway between the corner's place at
 * rest and its place now, and the folded part shows its back (the page mirrored, greyed) over the
 * rest of the page, with the page under it showing beyond the fold. Everything else is the cover
 * turn's; a finished turn goes on until the page lies flat on the other side.
 */
public class SimulationPageAnim extends CoverPageAnim {

    private final Path mFlatSide = new Path();
    private final Matrix mMirror = new Matrix();
    // How far the corner is raised above the bottom edge (0 or less).
    private float mLift;

    public SimulationPageAnim(int w, int h, View view, OnPageChangeListener listener) {
        super(w, h, view, listener);
    }

    @Override
    public void onTouchEvent(MotionEvent e) {
        super.onTouchEvent(e);
        if (e.getAction() != MotionEvent.ACTION_UP) {
            mLift = Math.min(0, e.getY() - mStartY);
        }
    }

    @Override
    public void startAnim() {
        super.startAnim();
        // The cover turn ends where the page's edge reaches the view's edge; the corner goes a page
        // further, and comes down to the bottom edge on the way.
        int end = mScroller.getFinalX() + (mIsCancel ? 0 : mDirection == Direction.NEXT ? -mViewWidth : mViewWidth);
        mScroller.startScroll((int) mTouchX, (int) mLift, end - (int) mTouchX, (int) -mLift, mAnimationDuration);
    }

    @Override
    public void scrollAnim() {
        boolean moving = !mScroller.isFinished();
        super.scrollAnim();
        if (moving) {
            mLift = mScroller.getCurrY();
        }
    }

    @Override
    public void drawMove(Canvas canvas) {
        boolean next = mDirection == Direction.NEXT;
        Bitmap turning = (next ? mCurBitmap : mNextBitmap).bitmap;
        canvas.drawBitmap((next ? mNextBitmap : mCurBitmap).bitmap, 0, 0, null);
        // The corner, at rest at (mViewWidth, mViewHeight); n is the unit vector from there to it.
        float cornerX = next ? mViewWidth - mStartX + mTouchX : mTouchX - mViewWidth;
        float nx = cornerX - mViewWidth;
        float ny = mLift;
        float length = (float) Math.hypot(nx, ny);
        if (length < 1) {
            canvas.drawBitmap(turning, 0, 0, null);
            return;
        }
        nx /= length;
        ny /= length;
        // The fold runs across the middle of the corner's way; the part of the page on the side the
        // corner has moved to lies flat.
        float mx = (mViewWidth + cornerX) / 2;
        float my = mViewHeight + mLift / 2;
        float far = 2 * (mViewWidth + mViewHeight);
        mFlatSide.reset();
        mFlatSide.moveTo(mx - ny * far, my + nx * far);
        mFlatSide.lineTo(mx + ny * far, my - nx * far);
        mFlatSide.lineTo(mx + (ny + nx) * far, my + (ny - nx) * far);
        mFlatSide.lineTo(mx + (nx - ny) * far, my + (nx + ny) * far);
        mFlatSide.close();
        canvas.save();
        canvas.clipPath(mFlatSide);
        canvas.drawBitmap(turning, 0, 0, null);
        // The back of the folded part: the page mirrored across the fold.
        float d = 2 * (mx * nx + my * ny);
        mMirror.setValues(new float[] { 1 - 2 * nx * nx, -2 * nx * ny, d * nx, -2 * nx * ny, 1 - 2 * ny * ny, d * ny, 0, 0, 1 });
        canvas.concat(mMirror);
        canvas.clipRect(0, 0, mViewWidth, mViewHeight);
        canvas.drawBitmap(turning, 0, 0, null);
        canvas.drawColor(0x99C8C8C8);
        canvas.restore();
    }
}
