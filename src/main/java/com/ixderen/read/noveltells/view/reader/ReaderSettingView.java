/*
 * Declares a reader settings view group with no content of its own: getThemeLayoutRes returns 0
 * for every theme, and the overridden hooks are empty.
 */
package com.ixderen.read.noveltells.view.reader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ixderen.read.lib_common.activity.BaseViewGroup;

public class ReaderSettingView extends BaseViewGroup {

    public ReaderSettingView(@NonNull Context context) {
        this(context,null);
    }

    public ReaderSettingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ReaderSettingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getThemeLayoutRes(int theme) {
        return 0;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void bindViews(View parentView) {

    }

    @Override
    protected void initContentView() {
        // Only delegates to the base class, so content setup is whatever BaseViewGroup does for a
        // layout id of 0.
        super.initContentView();
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void onViewClick2(View v) {

    }
}
