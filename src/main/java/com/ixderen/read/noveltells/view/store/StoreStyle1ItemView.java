/*
 * Renders a single book card for the first store style, showing cover, name, author, description
 * and a flag strip. Taps go to a StorePresenter together with the card's position and the whole
 * section it belongs to. getThemeLayoutRes picks a separate layout for themes 2, 3 and 4.
 * bindViews gives the card a 14 dp top margin and looks up the children, and bindData fills them.
 * The position and section stored by bindData are what a later tap sends.
 */
package com.ixderen.read.noveltells.view.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.ixderen.read.noveltells.view.GlideImageLoader;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class StoreStyle1ItemView extends BaseViewGroup {
    private ImageView imageView;
    private int appTheme;
    private TextView textViewFlagType;
    private TextView textViewName;
    private TextView textViewAuthor;
    private TextView textViewContent;

    private LinearLayout layoutAd;
    private ImageView imageViewAd;
    private TextView textViewAd;
    /**
     * The section this card belongs to, kept from bindData so a tap can pass it on to the
     * presenter.
     */
    private StroreBookcLable list;
    private int position;
    private StorePresenter presenter;
    private ConstraintLayout layoutInfo;

    public StoreStyle1ItemView(@NonNull Context context) {
        this(context, null);
    }

    public StoreStyle1ItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoreStyle1ItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Overwrites the index that getThemeLayoutRes stored with the current global theme from
     * AppThemesUtils.
     */
    private void setAppTheme() {
        appTheme = AppThemesUtils.getInstance().getAppTheme();
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void bindViews(View v) {
        // Replaces the card's own params with full width, wrapping height and a fixed 14 dp top
        // margin, the same for every theme.
        int topMargin = (int) DimensionPixelUtil.dip2px(context, 14);
        MarginLayoutParams layoutParams = new MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = topMargin;
        setLayoutParams(layoutParams);
        imageView = (ImageView) v.findViewById(R.id.book_ima);
        imageViewAd = (ImageView) v.findViewById(R.id.ad_icon);
        layoutAd = (LinearLayout) v.findViewById(R.id.linear_ad_free);
        layoutInfo = (ConstraintLayout) v.findViewById(R.id.layout_info);
        textViewAd = (TextView) v.findViewById(R.id.ad_text);
        textViewFlagType = (TextView) v.findViewById(R.id.flag_type);
        textViewName = (TextView) v.findViewById(R.id.head_book_name);
        textViewAuthor = (TextView) v.findViewById(R.id.head_book_ogawa);
        textViewContent = (TextView) v.findViewById(R.id.head_book_content);
        setAppTheme();
    }

    @Override
    protected void setListeners() {
        setOnClickListener(this);
    }

    @Override
    protected void onViewClick2(View v) {
        // Without a presenter the tap is ignored. Otherwise the position and section last given to
        // bindData are forwarded.
        if (presenter == null) {
            return;
        }
        presenter.skipToInfoOrReaderPage(position, list);
    }

    @Override
    protected int getThemeLayoutRes(int appThemeIndex) {
        this.appTheme = appThemeIndex;
        // Themes 2, 3 and 4 use the separate layout and also clear the inherited debounceClicks
        // flag, which this class never sets back to true.
        if (appTheme == 2 || appTheme == 3 || appTheme == 4) {
            debounceClicks = false;
            return R.layout.view_store_style1_item_heynovel;
        }
        return R.layout.view_store_style1_item;
    }

    public void bindData(StroreBookcLable.Book bean, int position, StroreBookcLable list) {
        this.position = position;
        this.list = list;
        GlideImageLoader.setRadiusCacheImage(getContext(), 4, bean.getCover(), imageView);
        textViewName.setText(bean.getName());
        textViewAuthor.setText(bean.getAuthor());
        textViewContent.setText(bean.getDescription());

        // The label is made visible again on each bind. Types 1, 2 and 4 show the strip with the
        // flag text, and only type 1 keeps the icon. Anything else hides both the strip and the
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
