/*
 * A blank spacer of fixed height whose measured height is exactly the stored dp value converted to
 * pixels, while its width follows the parent's constraints. The height comes either from the int
 * constructor or from the first CommonEmptyView attribute, which defaults to 30 dp. It shows no
 * content and handles no clicks.
 */
package com.ixderen.read.noveltells.view.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorretra.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class CommonEmptyView extends BaseViewGroup {

    /**
     * 控件高度，单位dp
     */
    private int viewHeight;

    /**
     * Height in dp given directly from code, for use when the view is not built from XML
     * attributes.
     */
    public CommonEmptyView(@NonNull Context context, int viewHeight) {
        super(context);
        this.viewHeight = viewHeight;
    }

    public CommonEmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonEmptyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getThemeLayoutRes(int appTheme) {
        // No layout resource is supplied for any theme, so the view stays an empty container.
        return 0;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void parseAttributes(AttributeSet attrs) {
        super.parseAttributes(attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonEmptyView);
        // Integer at styleable index 0, read as dp; 30 is used when the attribute is not set.
        viewHeight = typedArray.getInt(0, 30);
        typedArray.recycle();
    }

    @Override
    protected void bindViews(View view) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Width matches the parent; the WRAP_CONTENT height is overridden by onMeasure.
        setLayoutParams(params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is replaced by an exact one, so 30 dp at 3 px per dp becomes
        // exactly 90 px, whatever height the parent offers.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int)DimensionPixelUtil.dip2px(context, viewHeight), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onViewClick2(View v) {

    }

    @Override
    protected void setListeners() {

    }

}
