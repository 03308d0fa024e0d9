/*
 * Renders a compact book tile with cover, name and flag strip, used by store sections of styles 2
 * and 3, and forwards taps to a StorePresenter. Every constructor path ends in adjustLayoutParams.
 * It gives the tile wrap-content size and a 14 dp top margin, unless the boolean constructor turns
 * the margin off. bindViews looks up the children and, for themes 2 to 4, applies the grey cover
 * background and white title. bindData stores the position and section that a later tap sends.
 */
package com.ixderen.read.noveltells.view.store;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.ixderen.read.noveltells.view.GlideImageLoader;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class StoreStyle2Or3ItemView extends BaseViewGroup {
    private ImageView imageView;
    private int appTheme;
    private TextView textViewFlagType;
    private TextView textViewName;

    /**
     * Defaults to true. The field initializer runs before the body of the three-argument
     * constructor, so the first adjustLayoutParams call always sees true.
     */
    private boolean isTopMargin = true;
    private LinearLayout layoutAd;
    private ImageView imageViewAd;
    private TextView textViewAd;
    private StroreBookcLable list;
    private int position;
    private StorePresenter presenter;

    public StoreStyle2Or3ItemView(@NonNull Context context, boolean isTopMargin) {
        this(context, null);
        this.isTopMargin = isTopMargin;
        // layout params were built with the default flag in the chained constructor
        adjustLayoutParams();
    }

    public StoreStyle2Or3ItemView(@NonNull Context context) {
        this(context, null);
    }

    public StoreStyle2Or3ItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoreStyle2Or3ItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        adjustLayoutParams();
    }

    /**
     * Replaces the tile's layout params each time it runs. When isTopMargin is false, the top
     * margin stays at 0.
     */
    private void adjustLayoutParams() {
        MarginLayoutParams layoutParams = new MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT);
        if (isTopMargin) {
            layoutParams.topMargin = (int) DimensionPixelUtil.dip2px(context, 14);
        }
        setLayoutParams(layoutParams);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void bindViews(View v) {
        imageView = (ImageView) v.findViewById(R.id.book_ima);
        imageViewAd = (ImageView) v.findViewById(R.id.ad_icon);
        layoutAd = (LinearLayout) v.findViewById(R.id.linear_ad_free);
        textViewAd = (TextView) v.findViewById(R.id.ad_text);
        textViewFlagType = (TextView) v.findViewById(R.id.flag_type);
        textViewName = (TextView) v.findViewById(R.id.item_store_label_male_vertical_text);
        // Uses appTheme as it stands at this point, and in this class only getThemeLayoutRes
        // assigns it. Theme 1 and any other index keep the layout's own colours.
        if (appTheme == 2 || appTheme == 3 || appTheme == 4) {
            imageView.setBackgroundResource(R.drawable.bg_c7c7cc_4);
            textViewName.setTextColor(Color.WHITE);
        }
    }

    @Override
    protected void setListeners() {
        setOnClickListener(this);
    }

    @Override
    protected void onViewClick2(View v) {
        if (presenter == null) {
            return;
        }
        // The section's style decides the index sent. Style 2 sends position as it is, and style 3
        // sends position + 1, so tile 0 of a style 3 section sends 1. Other styles send nothing.
        // bindData must have set list before a tap that reaches this point, since its style is
        // read here.
        int style = list.style;
        if (style == 2) {
            presenter.skipToInfoOrReaderPage(position, list);
        } else if (style == 3) {
            presenter.skipToInfoOrReaderPage(position + 1, list);
        }
    }

    @Override
    protected int getThemeLayoutRes(int appThemeIndex) {
        this.appTheme = appThemeIndex;
        return R.layout.view_store_style2_item;
    }

    public void bindData(StroreBookcLable.Book bean, int position, StroreBookcLable list) {
        this.position = position;
        this.list = list;
        GlideImageLoader.setRadiusCacheImage(getContext(), 4, bean.getCover(), imageView);
        textViewName.setText(bean.getName());

        // The label is made visible again on each bind. Types 1, 2 and 4 show the strip with the
        // flag text, and only type 1 keeps the icon. Any other type hides both the strip and the
        // label.
        textViewFlagType.setVisibility(VISIBLE);
        if (1 == bean.getFlag_type()) {
            layoutAd.setVisibility(VISIBLE);
            layoutAd.setBackgroundResource(R.mipmap.type1_free);
            imageViewAd.setVisibility(VISIBLE);
            textViewAd.setText(bean.getFlag());
        } else if (2 == bean.getFlag_type()) {
            layoutAd.setVisibility(VISIBLE);
            layoutAd.setBackgroundResource(R.drawable.bg_gradient_purple_2);
            imageViewAd.setVisibility(GONE);
            textViewAd.setText(bean.getFlag());
        } else if (4 == bean.getFlag_type()) {
            layoutAd.setVisibility(VISIBLE);
            layoutAd.setBackgroundResource(R.drawable.bg_gradient_free_2);
            imageViewAd.setVisibility(GONE);
            textViewAd.setText(bean.getFlag());
        } else {
            layoutAd.setVisibility(GONE);
            textViewFlagType.setVisibility(GONE);
        }
    }

    public void setPresenter(StorePresenter presenter) {
        this.presenter = presenter;
    }
}
