/*
 * Shows the end-of-book completed notice as a themed panel. Themes 2, 3 and 4 share one layout and
 * differ only in background drawable. Any other theme uses the plain layout with no background or
 * padding set here, and the view has no bindings or click handling.
 */
package com.ixderen.read.noveltells.view.bookinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class BookEndCompeleteView extends BaseViewGroup {

    public BookEndCompeleteView(@NonNull Context context) {
        this(context, null);
    }

    public BookEndCompeleteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookEndCompeleteView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getThemeLayoutRes(int appTheme) {
        if (appTheme==2||appTheme==3){
            debounceClicks=false;
            setBackgroundResource(R.drawable.bg_2a2c33_10);
            // setPadding takes left, top, right and bottom, so the 15 dp value goes on the sides
            // and the bottom and the 10 dp value goes on top only.
            int height = (int) DimensionPixelUtil.dip2px(context, 10);
            int width = (int) DimensionPixelUtil.dip2px(context, 15);
            setPadding(width, height, width, width);
            return R.layout.view_end_compelete_heynovel;
        }else if (appTheme==4){
            // Matches the branch above except for the background drawable.
            debounceClicks=false;
            setBackgroundResource(R.drawable.bg_2a1543_10);
            int height = (int) DimensionPixelUtil.dip2px(context, 10);
            int width = (int) DimensionPixelUtil.dip2px(context, 15);
            setPadding(width, height, width, width);
            return R.layout.view_end_compelete_heynovel;
        }
        return R.layout.view_end_compelete;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void bindViews(View view) {

    }

    @Override
    protected void onViewClick2(View v) {

    }

    @Override
    protected void setListeners() {

    }
}
