/*
 * A vertical LinearLayout with a white background that paints a rectangle inset from its edges: a
 * dashed light line on top and solid lines on the left, right and bottom. The margins are fixed in
 * dp at construction, and onMeasure caches the measured size. onDraw uses those cached values to
 * place the four lines before the normal drawing runs.
 */
package com.ixderen.read.noveltells.view.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.R;

import ixderen.read.lib_common.utils.DimensionPixelUtil;

/**
 * 为LinearLayout 绘制四边线，顶边为虚线
 */
public class LineLinearlayout extends LinearLayout {
    /**
     * 线条的宽度
     */
    private int lineWidth;
    private int lineHeight;

    private int lineMarginTop;       //线距离顶部距离
    private int lineMarginLeft;      //线距离左标距离
    private int lineMarginBottom;    //线距离底部的距离

    private int viewWidth;          //控件的宽度
    private int viewHeight;         //控件的高度

    private Paint paintTop;         //最上面虚线画笔
    private Paint paintOther;       //其他线的画笔

    private Context mContext;

    public LineLinearlayout(Context context) {
        this(context, null);
    }

    public LineLinearlayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineLinearlayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initData();
    }

    /**
     * 初始视图数据
     */
    private void initData() {
        // Setting a background also lets this ViewGroup's onDraw run; a LinearLayout with no
        // background skips onDraw unless setWillNotDraw(false) is called.
        setBackgroundColor(Color.WHITE);
        setOrientation(LinearLayout.VERTICAL);
        // Margins are converted from dp once; if dip2px gives 2 px per dp, the top margin is 26
        // px, the side margin 16 px and the bottom margin 44 px.
        lineMarginTop = (int) DimensionPixelUtil.dip2px(mContext, 13);
        lineMarginLeft = (int)DimensionPixelUtil.dip2px(mContext, 8);
        lineMarginBottom = (int) DimensionPixelUtil.dip2px(mContext, 22);
        lineWidth = (int) DimensionPixelUtil.dip2px(mContext, 1);
        lineHeight = (int)DimensionPixelUtil.dip2px(mContext, 1);
        paintTop = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintTop.setColor(getResources().getColor(R.color.color_e6e6e6));
        paintTop.setStyle(Paint.Style.STROKE);
        paintTop.setStrokeWidth(lineWidth);
        // The dash pattern draws 8 px and then leaves a 5 px gap, repeating from the start of the
        // line.
        paintTop.setPathEffect(new DashPathEffect(new float[]{8, 5}, 0));
        paintOther = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintOther.setColor(getResources().getColor(R.color.color_f4f4f4));
        // drawLine ignores the FILL style and takes its thickness from the stroke width, so these
        // lines are 1 dp thick like the dashed one.
        paintOther.setStyle(Paint.Style.FILL);
        paintOther.setStrokeWidth(lineWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = canvas.getWidth();
        int h = canvas.getHeight();

        // Skips drawing when the canvas has no area, e.g. before layout has given the view a size.
        if (w == 0 || h == 0)
            return;
        // The lines are drawn first, and the children, drawn afterwards in dispatchDraw, cover
        // them wherever they overlap.
        drawFourLines(canvas);
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    /**
     * 绘制四边线
     *
     * @param canvas 画布
     */
    private void drawFourLines(Canvas canvas) {
        // The inset is the same on both sides: for a view 400 px wide and 300 px tall with margins
        // of 16, 26 and 44 px, the lines span x from 16 to 384 and y from 26 to 256.
        int rightX = (viewWidth - lineMarginLeft);
        canvas.drawLine(lineMarginLeft, lineMarginTop, rightX, lineMarginTop, paintTop);
        canvas.drawLine(lineMarginLeft, lineMarginTop, lineMarginLeft, viewHeight - lineMarginBottom, paintOther);
        canvas.drawLine(rightX, lineMarginTop, rightX, viewHeight - lineMarginBottom, paintOther);
        canvas.drawLine(lineMarginLeft, viewHeight - lineMarginBottom, rightX, viewHeight - lineMarginBottom, paintOther);
    }
}
