/*
 * One item in the end-of-book author works row. It inflates view_endauthor_item at wrap-content
 * size with fixed top and right margins and looks up its image, name, ad and flag views. In theme
 * 2 it puts a gray background behind the image and turns the name white, and it has no click
 * handling or listeners of its own.
 */
package com.ixderen.read.noveltells.view.bookinfo;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class BookEndAuthorItemView extends BaseViewGroup {
    private ImageView imageView, imageViewAd;
    private TextView textViewName, textViewAd, textViewFlagType;
    private LinearLayout layoutAd;
    private int appTheme;


    public BookEndAuthorItemView(@NonNull Context context) {
        this(context, null);
    }

    public BookEndAuthorItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookEndAuthorItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getThemeLayoutRes(int appTheme) {
        this.appTheme = appTheme;
        // The layout params are set while the layout is being chosen: 14 dp top and 12 dp right
        // margins, converted by dip2px.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = (int) DimensionPixelUtil.dip2px(context, 14);
        ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin = (int) DimensionPixelUtil.dip2px(context, 12);
        setLayoutParams(layoutParams);
        return R.layout.view_endauthor_item;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void bindViews(View view) {
        imageView = view.findViewById(R.id.book_ima);
        imageViewAd = view.findViewById(R.id.ad_icon);
        layoutAd = view.findViewById(R.id.linear_ad_free);
        textViewAd = view.findViewById(R.id.ad_text);
        textViewFlagType = view.findViewById(R.id.flag_type);
        textViewName = view.findViewById(R.id.item_store_label_male_vertical_text);
        // Relies on the appTheme stored by getThemeLayoutRes; other themes keep the layout's own
        // styling.
        if (appTheme == 2) {
            imageView.setBackgroundResource(R.drawable.bg_c7c7cc_4);
            textViewName.setTextColor(Color.WHITE);
        }
    }


    @Override
    protected void onViewClick2(View v) {

    }

    @Override
    protected void setListeners() {

    }
}
