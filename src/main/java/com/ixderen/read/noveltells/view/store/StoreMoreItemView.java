/*
 * Renders one book row in a store list: cover, name, author, description, hot count, an optional
 * rank badge and a flag strip, styled for the current app theme. bindViews sets the row's top
 * margin, looks up the child views and then applies theme colours and the hot icon through
 * setAppTheme, so the theme step has to follow the lookups. bindData fills the row for one book
 * and remembers its position. A click sends that position to whichever of the two presenters has
 * been set. The row registers itself as its own click target.
 */
package com.ixderen.read.noveltells.view.store;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StoreCategoryListPresenter;
import com.ixderen.read.noveltells.presenter.StoreMorePresenter;
import com.ixderen.read.noveltells.view.GlideImageLoader;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class StoreMoreItemView extends BaseViewGroup {
    private ImageView imageView;
    /**
     * Theme index. getThemeLayoutRes stores it first, and setAppTheme later overwrites it from
     * AppThemesUtils. bindViews reads it for the margin before that overwrite happens.
     */
    private int appTheme;
    private TextView textViewFlagType;
    private TextView textViewName;
    private TextView textViewOga;
    private TextView textViewContent;
    private TextView textViewHot;
    private LinearLayout layoutAd;
    private ImageView imageViewAd;
    private TextView textViewAd;
    private TextView textViewNum;
    private StoreCategoryListPresenter listPresenter;

    public StoreMoreItemView(@NonNull Context context) {
        super(context);
    }

    public StoreMoreItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StoreMoreItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int position;
    private StoreMorePresenter presenter;

    /**
     * Reads the global theme and restyles the children that are already bound. Themes 2, 3 and 4
     * share the grey cover background and white and grey text, and differ only in the hot icon and
     * its colour. Theme 1 changes only the hot label. Any other value leaves the layout's own
     * styling untouched.
     */
    private void setAppTheme() {
        appTheme = AppThemesUtils.getInstance().getAppTheme();
        if (appTheme == 1) {
            Drawable drawable = getResources().getDrawable(R.mipmap.mall_hot_fornovel);
            // setCompoundDrawables draws the drawable within the bounds it already has. The bounds
            // are therefore set to its minimum size first, or the icon would have no area to draw
            // in.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textViewHot.setCompoundDrawables(drawable, null, null, null);
            textViewHot.setTextColor(getResources().getColor(R.color.color_FA7199));
        } else if (appTheme == 2) {
            imageView.setBackgroundResource(R.drawable.bg_c7c7cc_4);
            textViewName.setTextColor(Color.WHITE);
            textViewOga.setTextColor(getResources().getColor(R.color.color_7b7c80));
            textViewContent.setTextColor(getResources().getColor(R.color.color_7b7c80));
            Drawable drawable = getResources().getDrawable(R.mipmap.mall_hot_heynovel);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textViewHot.setCompoundDrawables(drawable, null, null, null);
            textViewHot.setTextColor(getResources().getColor(R.color.color_fa6894));
        } else if (appTheme == 3) {
            imageView.setBackgroundResource(R.drawable.bg_c7c7cc_4);
            textViewName.setTextColor(Color.WHITE);
            textViewOga.setTextColor(getResources().getColor(R.color.color_7b7c80));
            textViewContent.setTextColor(getResources().getColor(R.color.color_7b7c80));
            Drawable drawable = getResources().getDrawable(R.mipmap.mall_hot_bounovel);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textViewHot.setCompoundDrawables(drawable, null, null, null);
            textViewHot.setTextColor(getResources().getColor(R.color.color_b348fe));
        } else if (appTheme == 4) {
            imageView.setBackgroundResource(R.drawable.bg_c7c7cc_4);
            textViewName.setTextColor(Color.WHITE);
            textViewOga.setTextColor(getResources().getColor(R.color.color_7b7c80));
            textViewContent.setTextColor(getResources().getColor(R.color.color_7b7c80));
            Drawable drawable = getResources().getDrawable(R.mipmap.mall_hot_readfun);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textViewHot.setCompoundDrawables(drawable, null, null, null);
            textViewHot.setTextColor(getResources().getColor(R.color.color_9300FF));
        }
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void bindViews(View v) {
        // The row replaces its own layout params with full width, wrapping height and a top
        // margin. The margin is 14 dp for themes 2 to 4 and 20 dp otherwise, chosen from the value
        // getThemeLayoutRes stored, because setAppTheme has not run yet.
        MarginLayoutParams layoutParams = new MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.WRAP_CONTENT);
        if (appTheme == 2 || appTheme == 3 || appTheme == 4) {
            layoutParams.topMargin = (int) DimensionPixelUtil.dip2px(context, 14);
        } else {
            layoutParams.topMargin = (int) DimensionPixelUtil.dip2px(context, 20);
        }
        setLayoutParams(layoutParams);
        textViewNum = (TextView) v.findViewById(R.id.top_num);
        imageView = (ImageView) v.findViewById(R.id.book_ima);
        layoutAd = (LinearLayout) v.findViewById(R.id.linear_ad_free);
        imageViewAd = (ImageView) v.findViewById(R.id.ad_icon);
        textViewAd = (TextView) v.findViewById(R.id.ad_text);
        textViewFlagType = (TextView) v.findViewById(R.id.flag_type);
        textViewName = (TextView) v.findViewById(R.id.book_name);
        textViewOga = (TextView) v.findViewById(R.id.book_ogawa);
        textViewContent = (TextView) v.findViewById(R.id.book_content);
        textViewHot = (TextView) v.findViewById(R.id.book_hot);
        // Must follow the findViewById calls. setAppTheme writes into imageView, textViewName,
        // textViewOga, textViewContent and textViewHot, and would hit null fields if it ran before
        // they were looked up.
        setAppTheme();
    }

    @Override
    protected void setListeners() {
        setOnClickListener(this);
    }

    @Override
    protected void onViewClick2(View v) {
        if (presenter != null) {
            presenter.skipToReaderOrInfoPage(position);
        }
        if (listPresenter != null) {
            listPresenter.skipToReaderOrInfoPage(position);
        }
    }

    @Override
    protected int getThemeLayoutRes(int appThemeIndex) {
        this.appTheme = appThemeIndex;
        return R.layout.view_store_more;
    }

    /**
     * Style 1 turns on the rank badge. Position is zero based: position 0 shows "1" on the
     * category_1 background, positions 1 and 2 get category_2 and category_3, and position 5 shows
     * "6" on category_4 like every later rank. Any other style hides the badge.
     */
    public void bindData(StroreBookcLable.Book bean, int position, int style) {
        this.position = position;
        GlideImageLoader.setRadiusCacheImage(getContext(), 4, bean.getCover(), imageView);
        textViewName.setText(bean.getName());
        textViewOga.setText(bean.getAuthor());
        textViewContent.setText(bean.getDescription());
        textViewHot.setText(bean.getHot_num());
        if (1 == style) {
            textViewNum.setVisibility(VISIBLE);
            textViewNum.setText("" + (position + 1));
            switch (position) {
                case 0:
                    textViewNum.setBackgroundResource(R.mipmap.category_1);
                    break;
                case 1:
                    textViewNum.setBackgroundResource(R.mipmap.category_2);
                    break;
                case 2:
                    textViewNum.setBackgroundResource(R.mipmap.category_3);
                    break;
                default:
                    textViewNum.setBackgroundResource(R.mipmap.category_4);
                    break;
            }
        } else {
            textViewNum.setVisibility(GONE);
        }

        // The flag label is made visible again on every bind, so a row bound again after a hidden
        // case shows it. Flag types 1, 2 and 4 show the strip with the flag text, and only type 1
        // keeps the icon. Any other type hides both the strip and the label.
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

    public void setPresenter(StoreMorePresenter presenter) {
        this.presenter = presenter;
    }

    public void setListPresenter(StoreCategoryListPresenter listPresenter) {
        this.listPresenter = listPresenter;
    }
}
