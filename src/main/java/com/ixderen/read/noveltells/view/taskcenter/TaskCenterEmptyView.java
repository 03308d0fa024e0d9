/*
 * Empty spacer view for the task center. It inflates no layout, is measured to a fixed height of
 * 10dp, and takes whatever width its parent offers.
 */
package com.ixderen.read.noveltells.view.taskcenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class TaskCenterEmptyView  extends BaseViewGroup {
    public TaskCenterEmptyView(@NonNull Context context) {
        super(context);
    }

    public TaskCenterEmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TaskCenterEmptyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        // Here rather than in bindViews, which never runs for a view without a layout.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected int getThemeLayoutRes(int appTheme) {
        // Zero tells the base class there is no layout resource for this view.
        return 0;
    }

    @Override
    protected void bindViews(View view) {
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void onViewClick2(View v) {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to exactly 10dp, whatever the parent or the WRAP_CONTENT params ask
        // for. The width spec passes through unchanged, so MATCH_PARENT fills the row.
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) DimensionPixelUtil.dip2px(context,10), View.MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
