/*
 * Image view the user drags by finger inside a box set by setDrag. The drag position is tested
 * against target rectangles and reported through FallRangeListener. While moving, only singleMatch
 * is tested and each move reports a hit or miss. On release, matchParams are tested in order and
 * the first hit's index is reported; with no hit, the view animates back to its last layout
 * position. checkMode picks which point is tested: the centre, or the bottom-right corner
 * (left+width, top+height).
 */
package ixderen.read.lib_common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;
import java.util.List;

import ixderen.read.lib_common.R;

public class NovelDragView extends AppCompatImageView {

    /**
     * 判断合并逻辑时,拖动View的正中心位置是否在匹配View的矩形范围内
     */
    public static final int CHECK_MODE_CIRCLE = 0;
    /**
     * 判断合并逻辑时,拖动View的(左+宽度,上+高度)点是否在匹配View的矩形范围内
     */
    public static final int CHECK_MODE_RIGHT_TOP = 1;
    private Context mContext;
    /**
     * Left/top from the latest onLayout; returnToOrigin and moveToOriginPosition go back here.
     */
    private int viewOriginX = 0;
    private int viewOriginY = 0;
    /**
     * Bounds for the view's X/Y, all 0 until setDrag runs, so until then only moves that land
     * exactly on 0 are accepted.
     */
    protected float minX;
    protected float minY;
    protected float maxX;
    protected float maxY;
    /**
     * Measured size cached by onMeasure, used by the hit tests and setDrag.
     */
    protected float viewWidth;
    protected float viewHeight;
    protected float xOffset = 0;
    protected float yOffset = 0;
    protected float lastTouchX;
    protected float lastTouchY;
    /**
     * Targets tested on release; singleMatch is tested on each move.
     */
    protected List<MatchParam> matchParams = new ArrayList<>();
    protected MatchParam singleMatch;
    protected FallRangeListener fallRangeListener;
    protected int checkMode = 0;

    public NovelDragView(Context context) {
        this(context, null);
    }

    public NovelDragView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NovelDragView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
        initData(attrs);
    }


    private void initView() {

    }

    private void initData(AttributeSet attrs) {
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.NovelDragView);
        // Falls back to CHECK_MODE_CIRCLE when the attribute is absent.
        checkMode = typedArray.getInt(R.styleable.NovelDragView_dragview_checkmode, CHECK_MODE_CIRCLE);
        typedArray.recycle();
    }

    protected void returnToOrigin() {
        // Linear 200 ms slide back, then raised above siblings.
        animate().setInterpolator(new LinearInterpolator()).setDuration(200).x(viewOriginX).y(viewOriginY).start();
        bringToFront();
    }

    public void moveToOriginPosition() {
        // Jumps back with no animation.
        setX(viewOriginX);
        setY(viewOriginY);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // setX/setY change translation, not left/top, so dragging does not overwrite the recorded
        // origin.
        viewOriginX = left;
        viewOriginY = top;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Subclasses can return true to get plain image-view touch handling with no dragging.
        if (shouldPassTouch()) {
            return super.onTouchEvent(event);
        }
        // Raw screen coordinates keep the deltas independent of the view's own movement.
        float currentX = event.getRawX();
        float currentY = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = currentX;
                lastTouchY = currentY;
                if (null != fallRangeListener) {
                    fallRangeListener.onTouchStart();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: last touch 100, now 130, getX() 50, so targetX is 80.
                float deltaX = currentX - lastTouchX;
                float deltaY = currentY - lastTouchY;

                float cx = getX();
                float cy = getY();

                float targetX = cx + deltaX;
                float targetY = cy + deltaY;
                // Each axis is checked on its own: a move outside the range on one axis is dropped
                // while the other axis still moves.
                if (minX <= targetX && targetX <= maxX) {
                    setX(targetX);
                }
                if (minY <= targetY && targetY <= maxY) {
                    setY(targetY);
                }
                // Updated even when the move was rejected, so rejected movement is discarded, not
                // accumulated.
                lastTouchX = currentX;
                lastTouchY = currentY;
                cx = getX();
                cy = getY();
                // On a hit, fallRange() fires and the early return skips noFallRange; each miss
                // fires noFallRange. Example (centre mode): a 100x60 view at (50,20) tests point
                // (100,50).
                if (null != singleMatch) {
                    if (checkMode == CHECK_MODE_CIRCLE) {
                        //只要拖动的View的正中心点进入条件之内就满足
                        if (cx + viewWidth / 2 > singleMatch.startX && cx + viewWidth / 2 < singleMatch.endX && cy + viewHeight / 2 > singleMatch.startY && cy + viewHeight / 2 < singleMatch.endY) {
                            if (null != fallRangeListener) {
                                fallRangeListener.fallRange();
                            }
                            return super.onTouchEvent(event);
                        }
                    } else {
                        //只要拖动的View的(左+宽度,上+高度)点进入条件之内就满足
                        if (cx + viewWidth > singleMatch.startX && cx + viewWidth < singleMatch.endX && cy + viewHeight > singleMatch.startY && cy + viewHeight < singleMatch.endY) {
                            if (null != fallRangeListener) {
                                fallRangeListener.fallRange();
                            }
                            return super.onTouchEvent(event);
                        }
                    }
                }
                if (null != fallRangeListener) {
                    fallRangeListener.noFallRange();
                }
                break;
            case MotionEvent.ACTION_UP:
                boolean flag = false;
                cx = getX();
                cy = getY();
                // The first target in list order that contains the point wins and its index is
                // reported; none means the view returns to origin.
                for (int i = 0; i < matchParams.size(); i++) {
                    MatchParam matchParam = matchParams.get(i);
                    if (checkMode == CHECK_MODE_CIRCLE) {
                        //只要拖动的View的正中心点进入条件之内就满足
                        if (cx + viewWidth / 2 > matchParam.startX && cx + viewWidth / 2 < matchParam.endX && cy + viewHeight / 2 > matchParam.startY && cy + viewHeight / 2 < matchParam.endY) {
                            flag = true;
                            if (null != fallRangeListener) {
                                fallRangeListener.fallRange(i);
                            }
                            break;
                        }
                    } else {
                        //只要拖动的View的(左+宽度,上+高度)点进入条件之内就满足
                        if (cx + viewWidth > matchParam.startX && cx + viewWidth < matchParam.endX && cy + viewHeight > matchParam.startY && cy + viewHeight < matchParam.endY) {
                            flag = true;
                            if (null != fallRangeListener) {
                                fallRangeListener.fallRange(i);
                            }
                            break;
                        }
                    }
                }
                if (!flag) {
                    returnToOrigin();
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    protected boolean shouldPassTouch() {
        return false;
    }



    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Always reports the event as consumed, whatever the view's own handling returned.
        super.dispatchTouchEvent(event);
        return true;
    }

    public void setDrag(int minX, int minY, int maxX, int maxY) {
        this.minX = minX;
        // The right limit subtracts the width: maxX 1080 with width 200 gives an X range up to
        // 880. The bottom limit also adds minY: minY 100, maxY 1000, height 200 gives 900. Call
        // after measure, or width and height are still 0.
        this.maxX = (float) maxX - viewWidth;
        this.minY = minY;
        this.maxY = (float) maxY - viewHeight + minY;

    }

    public void setListener(FallRangeListener listener) {
        fallRangeListener = listener;
    }

    public void setSingleMatch(MatchParam singleMatch) {
        this.singleMatch = singleMatch;
    }


    public void setMatchingParam(MatchParam matchParam) {
        // Appends without removing earlier targets.
        matchParams.add(matchParam);
    }

    public void setMatchingParam(List<MatchParam> matchParam) {
        // Replaces the current targets with the given list.
        if (null != matchParams && matchParams.size() > 0) matchParams.clear();
        matchParams.addAll(matchParam);
    }

    public void setXoffset(float xoffset) {
        xOffset = xoffset;
    }

    public void setyOffset(float yoffset) {
        yOffset = yoffset;
    }

}
