/*
 * Shows the titled header inflated from one of the view_end_like layouts. getThemeLayoutRes picks
 * the layout and records the theme. bindViews finds the title image, text and view_dis, then lets
 * setAppTheme adjust the image.
 */
package com.ixderen.read.noveltells.view.bookinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.R;

import ixderen.read.lib_common.activity.BaseViewGroup;

public class BookEndLikeView extends BaseViewGroup {
    private ImageView imageView;
    private TextView textView;
    private int appTheme;
    private View view;

    public BookEndLikeView(@NonNull Context context) {
        this(context, null);
    }

    public BookEndLikeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookEndLikeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getThemeLayoutRes(int appTheme) {
        this.appTheme = appTheme;

        // Themes 2 and 3 share a layout, theme 4 has its own, and those themes clear
        // debounceClicks; any other value falls through to the default layout.
        if (appTheme == 2 || appTheme == 3) {
            debounceClicks = false;
            return R.layout.view_end_like_heynovel;
        } else if (appTheme == 4) {
            debounceClicks = false;
            return R.layout.view_end_like_readfun;
        }
        return R.layout.view_end_like;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void bindViews(View view) {
        imageView = view.findViewById(R.id.imageview_title);
        textView = view.findViewById(R.id.textview_title);
        this.view = view.findViewById(R.id.view_dis);
        setAppTheme();
    }

    @Override
    protected void onViewClick2(View v) {

    }

    @Override
    protected void setListeners() {

    }
    /**
     * Reads imageView, so it works only after bindViews. Only theme 1 changes the title image.
     */
    public void setAppTheme() {
        if (appTheme == 1) {
            imageView.setImageResource(R.mipmap.zhixian_fornovel);
        }
    }

}
