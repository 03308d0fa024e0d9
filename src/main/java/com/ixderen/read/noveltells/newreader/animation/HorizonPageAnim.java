/*
 * Drives one page turn from touch to frame. onTouchEvent sorts each gesture into a press hook, a
 * long press run by a posted Runnable, a consumed gesture, a drag that sets mDirection and
 * mTouchX, or a tap that turns by side. On release it calls startAnim. draw then uses drawMove
 * while isRunning and drawStatic otherwise, and scrollAnim steps mTouchX from mScroller until the
 * scroller reaches its final x. Subclasses draw from the shared fields mStartX, mTouchX,
 * mDirection and mIsCancel, and changePage swaps the two bitmaps between turns.
 */
package com.ixderen.read.noveltells.newreader.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

/**
 * Base of the page turns: splits the touches into finger events for the subclass and, where the
 * subclass does not consume them, drags, taps and scrolls the page. A turn runs along the x axis
 * unless a subclass maps the touch onto another (turnPosition). mNextBitmap is the page on screen
 * at rest; a turn draws the new page into it after changePage.
 */
public abstract class HorizonPageAnim {

    public enum Direction {
        NONE, NEXT, PRE
    }

    public interface OnPageChangeListener {
        boolean hasPrev();

        boolean hasNext();

        void pageCancel();

        /**
         * A tap no page turn takes: true when it fell in the centre and was handled.
         */
        boolean onCenterTap(int x, int y);
    }

    public interface OnAnimationStopped {
        void Stop(boolean isRight, boolean isCancel);
    }

    protected View mView;
    protected Scroller mScroller;
    protected OnPageChangeListener mListener;
    protected OnAnimationStopped onAnimationStopped;
    protected Direction mDirection = Direction.NONE;
    protected int mViewWidth;
    protected int mViewHeight;
    protected int mScreenHeight;
    /**
     * Both are positions on the turn axis: mStartX is where the drag, or a tap's synthetic turn,
     * began, and mTouchX is where it is now.
     */
    protected float mStartX, mTouchX;
    protected ReadBitmap mCurBitmap, mNextBitmap;
    protected Paint mSelectPaint = new Paint();
    protected Paint mSelectTextPaint = new Paint();
    protected boolean mIsCancel;
    /**
     * In milliseconds; subclasses pass it to the scroller runs they start.
     */
    protected int mAnimationDuration = 400;
    protected float mStartY;

    /**
     * mDownX is the raw press x, used for the slop test and the long press; mLastX is the previous
     * axis position, used to spot a move back.
     */
    private float mDownX, mLastX;
    /**
     * isMove latches once past slop; noNext means there is no page in that direction, so the
     * gesture does nothing; consumed means a subclass hook took the gesture, so the page must not
     * move.
     */
    private boolean isMove, isRunning, noNext, isLongPress, consumed;
    /**
     * A copy is taken with obtain, because the event handed to onTouchEvent is recycled by the
     * framework once dispatch ends.
     */
    private MotionEvent mDownEvent;
    /**
     * Posted at the press and removed on a move past slop, a consumed move, or the release; if it
     * runs first, the rest of the gesture goes to the after-long-press hooks.
     */
    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            isLongPress = true;
            onFingerLongPress(mDownEvent, (int) mDownX, (int) mStartY);
        }
    };

    /**
     * Both bitmaps are RGB_565 at view size, half the memory of ARGB_8888 and with no alpha
     * channel.
     */
    public HorizonPageAnim(int w, int h, View view, OnPageChangeListener listener) {
        mViewWidth = w;
        mViewHeight = mScreenHeight = h;
        mView = view;
        mListener = listener;
        mScroller = new Scroller(view.getContext());
        mCurBitmap = new ReadBitmap(Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565));
        mNextBitmap = new ReadBitmap(Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565));
    }

    public void onTouchEvent(MotionEvent e) {
        int x = (int) e.getX();
        int y = (int) e.getY();
        float t = turnPosition(x, y);
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new press stops any turn still animating and snaps it to its end, so the
                // gesture starts from rest.
                abortAnim();
                mDownX = x;
                mStartX = mTouchX = mLastX = t;
                mStartY = y;
                mDirection = Direction.NONE;
                isMove = noNext = isLongPress = mIsCancel = false;
                consumed = onFingerPress(e, x, y);
                if (!consumed) {
                    mDownEvent = MotionEvent.obtain(e);
                    mView.postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isLongPress) {
                    onFingerMoveAfterLongPress(e, x, y);
                    break;
                }
                if (onFingerMove(e, x, y) || consumed) {
                    consumed = true;
                    mView.removeCallbacks(longPress);
                    break;
                }
                // Slop is tested on raw x and y, not on t, so even a turn mapped onto y needs a
                // real finger move.
                int slop = ViewConfiguration.get(mView.getContext()).getScaledTouchSlop();
                isMove = isMove || Math.abs(mDownX - x) > slop || Math.abs(mStartY - y) > slop;
                if (!isMove) {
                    break;
                }
                mView.removeCallbacks(longPress);
                if (mDirection == Direction.NONE) {
                    // The first move past slop fixes the direction: a smaller t means NEXT. With a
                    // slop of 16, a press at 500 first seen moving at 480 gives NEXT.
                    mDirection = t < mStartX ? Direction.NEXT : Direction.PRE;
                    // Asked once per gesture; if there is no page that way, the remaining moves
                    // and the release do nothing.
                    noNext = !(mDirection == Direction.NEXT ? mListener.hasNext() : mListener.hasPrev());
                }
                if (noNext) {
                    break;
                }
                // Moving back against the turn's direction cancels it.
                mIsCancel = mDirection == Direction.NEXT ? t > mLastX : t < mLastX;
                // mLastX moves on every event, so the cancel test compares against the previous
                // move only; one step back after a long forward drag still sets mIsCancel.
                mTouchX = mLastX = t;
                // Makes draw call drawMove while the finger drags.
                isRunning = true;
                mView.invalidate();
                break;
            case MotionEvent.ACTION_UP:
            // A cancelled touch is handled as a release, so an interrupted drag still finishes or
            // cancels its turn.
            case MotionEvent.ACTION_CANCEL:
                mView.removeCallbacks(longPress);
                if (isLongPress) {
                    onFingerReleaseAfterLongPress(e, x, y);
                    break;
                }
                // The turn stops if a subclass took the release, or took an earlier move.
                if (onFingerRelease(e, x, y) || consumed) {
                    break;
                }
                // No move past slop means a tap: the subclass hook, then the listener's centre
                // tap, get the first chance to handle it.
                if (!isMove) {
                    if (onFingerSingleTap(e, x, y) || mListener.onCenterTap(x, y)) {
                        break;
                    }
                    // Taps turn by side using raw x, even where turnPosition maps onto y. With a
                    // width of 1080, a tap at 300 gives PRE and one at 800 gives NEXT.
                    mDirection = x < mViewWidth / 2 ? Direction.PRE : Direction.NEXT;
                    noNext = !(mDirection == Direction.NEXT ? mListener.hasNext() : mListener.hasPrev());
                    // The start is set at the edge the page leaves from, mViewWidth or 0, so the
                    // subclass animates a whole turn from rest.
                    mStartX = mTouchX = mDirection == Direction.NEXT ? mViewWidth : 0;
                }
                if (noNext) {
                    break;
                }
                if (mIsCancel) {
                    // The listener hears of a cancelled drag before the turn animates back.
                    mListener.pageCancel();
                }
                // In the base class this only sets isRunning; a subclass may override it to start
                // the scroller.
                startAnim();
                mView.invalidate();
                break;
        }
    }

    /**
     * Where a touch lies along the axis the pages turn on, in the units of mViewWidth (a tap turns
     * by the side of the view it falls on, whatever the axis).
     */
    protected float turnPosition(int x, int y) {
        return x;
    }

    public void draw(Canvas canvas) {
        if (isRunning) {
            drawMove(canvas);
        } else {
            drawStatic(canvas);
        }
    }

    public void scrollAnim() {
        // Each step copies the scroller's x into mTouchX, and running stops when that x reaches
        // the final x; postInvalidate keeps frames coming even off the UI thread.
        if (mScroller.computeScrollOffset()) {
            mTouchX = mScroller.getCurrX();
            if (mScroller.getFinalX() == mTouchX) {
                isRunning = false;
            }
            mView.postInvalidate();
        }
    }

    public void abortAnim() {
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
            // Jumps to the final value, so the last frame shows the finished turn, not the point
            // where it was stopped.
            mTouchX = mScroller.getFinalX();
            mView.postInvalidate();
        }
        isRunning = false;
    }

    public void startAnim() {
        isRunning = true;
    }

    public boolean isRunning() {
        return isRunning;
    }

    /**
     * The page on screen becomes the current one and the other bitmap takes the next page.
     */
    public void changePage() {
        // The bitmaps are swapped, not copied, so both stay allocated and are reused on every
        // turn.
        ReadBitmap bitmap = mCurBitmap;
        mCurBitmap = mNextBitmap;
        mNextBitmap = bitmap;
    }

    public ReadBitmap getNextBitmap() {
        return mNextBitmap;
    }

    public void setSelectColor(int color) {
        mSelectPaint.setColor(color);
        // setAlpha must come after setColor, which sets alpha from the colour; 60 of 255 leaves
        // the selection fill translucent while the text paint keeps its full colour.
        mSelectPaint.setAlpha(60);
        mSelectTextPaint.setColor(color);
    }

    public abstract void drawStatic(Canvas canvas);

    public abstract void drawMove(Canvas canvas);

    // Finger hooks: a subclass returns true where it consumed the event.
    public boolean onFingerPress(MotionEvent e, int x, int y) {
        return false;
    }

    public boolean onFingerMove(MotionEvent e, int x, int y) {
        return false;
    }

    public boolean onFingerRelease(MotionEvent e, int x, int y) {
        return false;
    }

    public boolean onFingerSingleTap(MotionEvent e, int x, int y) {
        return false;
    }

    /**
     * Called from the posted long press with the copied down event and the press position.
     */
    public void onFingerLongPress(MotionEvent e, int x, int y) {
    }

    public void onFingerMoveAfterLongPress(MotionEvent e, int x, int y) {
    }

    public void onFingerReleaseAfterLongPress(MotionEvent e, int x, int y) {
    }

    /**
     * The selection hooks do nothing here: the base class has no selection, so isSelectMode
     * returns false.
     */
    public void onClearSelected() {
    }

    public boolean isSelectMode() {
        return false;
    }
}
