/*
 * Draws a filled triangle in the bubble's padding, centred horizontally, pointing up out of the
 * top padding or down out of the bottom padding as setArrowDown chooses.
 */
package com.ixderen.read.noveltells.newreader.page;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ixderen.read.noveltells.R;

/**
 * The selection popup's bubble: an arrow in its top or bottom padding points at the selection.
 */
public class BubbleLinearLayout extends LinearLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean arrowDown;

    public BubbleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinearLayout skips onDraw unless this flag is cleared, so without it no arrow would
        // appear.
        setWillNotDraw(false);
        paint.setColor(context.getColor(R.color.color_333333));
    }

    public void setArrowDown(boolean arrowDown) {
        this.arrowDown = arrowDown;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = arrowDown ? getPaddingBottom() : getPaddingTop();
        int base = arrowDown ? getHeight() - size : size;
        Path arrow = new Path();
        // The padding sets both half the base and the height. For example, padding 12 on a
        // 200-wide view gives a base from 88 to 112 and a tip on the outer edge.
        arrow.moveTo(getWidth() / 2f - size, base);
        arrow.lineTo(getWidth() / 2f + size, base);
        arrow.lineTo(getWidth() / 2f, arrowDown ? getHeight() : 0);
        arrow.close();
        canvas.drawPath(arrow, paint);
    }
}
