/*
 * Renders one book row in an author's works list: the cover, name, description, hot count and an
 * optional flag banner, styled by app theme. The base class gets the layout from getThemeLayoutRes
 * and passes its root to bindViews. bindViews sizes the row, looks up the child views and applies
 * the theme colours once. An adapter then calls setPresenter and bindData for each row. bindData
 * records the row's position, and a tap anywhere on the row passes that position to the
 * presenter's skipToInfoOrReaderPage. Until a presenter is set, taps do nothing.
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
import com.ixderen.read.noveltells.bean.AuthorInfoBean;
import com.ixderen.read.noveltells.presenter.AuthorPresenter;
import com.ixderen.read.noveltells.view.GlideImageLoader;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class AuthorItemView extends BaseViewGroup {
    private ImageView imageView;
    // 广告标识横幅
    private LinearLayout layoutAd;
    private ImageView imageViewAd;
    private TextView textViewAd;
    private TextView textViewFlagType;
    private TextView textViewName;
    private TextView textViewDesc;
    private TextView textViewHot;

    /**
     * Last bound item and its index. Only position is read again, in onViewClick2, so it must come
     * from the same bindData call that filled the views.
     */
    private AuthorInfoBean.BookList.List list;
    private AuthorPresenter presenter;
    private int position;

    public AuthorItemView(@NonNull Context context) {
        // Both shorter constructors chain down to the three-argument one with a null attribute set
        // and default style 0, so every instance is built through the same super call.
        this(context, null);
    }

    public AuthorItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AuthorItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getThemeLayoutRes(int appTheme) {
        return R.layout.view_author_item;
    }

    @Override
    protected void bindViews(View rootView) {
        // Each row is full width, wraps its height and sits 20 dp below the previous one. The
        // margin is converted to pixels first because MarginLayoutParams fields are in pixels.
        int topMargin = (int) DimensionPixelUtil.dip2px(context, 20);

        MarginLayoutParams itemParam = new MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.WRAP_CONTENT);
        itemParam.topMargin = topMargin;
        setLayoutParams(itemParam);

        imageView = rootView.findViewById(R.id.book_ima);
        layoutAd = rootView.findViewById(R.id.linear_ad_free);
        imageViewAd = rootView.findViewById(R.id.ad_icon);
        textViewAd = rootView.findViewById(R.id.ad_text);

        textViewFlagType = rootView.findViewById(R.id.flag_type);
        textViewName = rootView.findViewById(R.id.author_works_book_name);
        textViewDesc = rootView.findViewById(R.id.author_works_book_content);
        textViewHot = rootView.findViewById(R.id.author_works_book_hot);

        setAppTheme();
    }

    /**
     * Theme value 1 only restyles the hot counter. Values 2, 3 and 4 also give the cover a
     * background and recolour the name (white) and the description, and each has its own hot icon
     * and colour. Any other value keeps the colours and icons from the layout.
     */
    private void setAppTheme() {
        int appThemeType = AppThemesUtils.getInstance().getAppTheme();
        if (appThemeType == 1) {
            Drawable drawableHot = getResources().getDrawable(R.mipmap.mall_hot_fornovel);
            // setCompoundDrawables draws with the drawable's existing bounds, so they are set to
            // its minimum size first. Without bounds the icon would have zero size and would not
            // appear.
            drawableHot.setBounds(0,0,drawableHot.getMinimumWidth(),drawableHot.getMinimumHeight());
            textViewHot.setCompoundDrawables(drawableHot, null,null,null);
            textViewHot.setTextColor(getResources().getColor(R.color.color_FA7199));
        } else if (appThemeType == 2) {
            imageView.setBackgroundResource(R.drawable.bg_c7c7cc_4);
            textViewName.setTextColor(Color.WHITE);
            textViewDesc.setTextColor(getResources().getColor(R.color.color_7b7c80));
            Drawable drawableHot = getResources().getDrawable(R.mipmap.mall_hot_heynovel);
            drawableHot.setBounds(0,0,drawableHot.getMinimumWidth(),drawableHot.getMinimumHeight());
            textViewHot.setCompoundDrawables(drawableHot, null,null,null);
            textViewHot.setTextColor(getResources().getColor(R.color.color_fa6894));
        } else if (appThemeType == 3) {
            imageView.setBackgroundResource(R.drawable.bg_c7c7cc_4);
            textViewName.setTextColor(Color.WHITE);
            textViewDesc.setTextColor(getResources().getColor(R.color.color_7b7c80));
            Drawable drawableHot = getResources().getDrawable(R.mipmap.mall_hot_bounovel);
            drawableHot.setBounds(0,0,drawableHot.getMinimumWidth(),drawableHot.getMinimumHeight());
            textViewHot.setCompoundDrawables(drawableHot, null,null,null);
            textViewHot.setTextColor(getResources().getColor(R.color.color_b348fe));
        } else if (appThemeType == 4) {
            imageView.setBackgroundResource(R.drawable.bg_c7c7cc_4);
            textViewName.setTextColor(Color.WHITE);
            textViewDesc.setTextColor(getResources().getColor(R.color.color_7b7c80));
            Drawable drawableHot = getResources().getDrawable(R.mipmap.mall_hot_readfun);
            drawableHot.setBounds(0,0,drawableHot.getMinimumWidth(),drawableHot.getMinimumHeight());
            textViewHot.setCompoundDrawables(drawableHot, null,null,null);
            textViewHot.setTextColor(getResources().getColor(R.color.color_9300FF));
        }
    }

    public void setPresenter(AuthorPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void initViews() {
    }

    public void bindData(AuthorInfoBean.BookList.List list, int position){
        this.list = list;
        this.position = position;

        // The cover is loaded through GlideImageLoader with a corner value of 4. Name, hot count
        // and description come straight from the bound item.
        GlideImageLoader.setRadiusCacheImage(getContext(), 4, list.getCover(), imageView);
        textViewName.setText(list.getName());
        textViewHot.setText(list.getHot_num());
        textViewDesc.setText(list.getDescription());

        // The flag label is made visible first and hidden again only in the fallback branch, so
        // each bind resets it, whatever the previous item on this view showed.
        textViewFlagType.setVisibility(View.VISIBLE);
        // Flag type 1 shows the banner on an image background with its icon. Types 2 and 4 use
        // gradient backgrounds with the icon hidden. Any other type, such as 0 or 3, hides both
        // the banner and the flag label. Types 2 and 4 hide the icon explicitly because an earlier
        // type-1 bind on this view may have left it visible.
        if (1 == list.getFlag_type()) {
            layoutAd.setVisibility(View.VISIBLE);
            layoutAd.setBackgroundResource(R.mipmap.type1_free);
            imageViewAd.setVisibility(View.VISIBLE);
            textViewAd.setText(list.getFlag());
        } else if (2 == list.getFlag_type()) {
            layoutAd.setVisibility(View.VISIBLE);
            layoutAd.setBackgroundResource(R.drawable.bg_gradient_purple_2);
            imageViewAd.setVisibility(View.GONE);
            textViewAd.setText(list.getFlag());
        } else if (4 == list.getFlag_type()) {
            layoutAd.setVisibility(View.VISIBLE);
            layoutAd.setBackgroundResource(R.drawable.bg_gradient_free_2);
            imageViewAd.setVisibility(View.GONE);
            textViewAd.setText(list.getFlag());
        } else {
            layoutAd.setVisibility(View.GONE);
            textViewFlagType.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListeners() {
        // The whole row is the click target, not any child view.
        setOnClickListener(this);
    }

    @Override
    protected void onViewClick2(View viewClicked) {
        // A click that arrives before setPresenter has been called is dropped rather than failing.
        if (presenter == null) {
            return;
        }

        presenter.skipToInfoOrReaderPage(position);
    }
}
