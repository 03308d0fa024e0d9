/*
 * Shows one book cell in a three-column store grid: a cover, a name and an optional badge chosen
 * by the book's flag type. The host sets a presenter with setPresenter and then calls bindData for
 * each item. bindData keeps the position and the whole label, and a click on the cell hands both
 * to the presenter's skipToInfoOrReaderPage. Theme values 2, 3 and 4 give the cover a grey
 * backdrop and white name text when the views are bound.
 */
package com.ixderen.read.noveltells.view.store;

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
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.ixderen.read.noveltells.view.GlideImageLoader;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

/**
 * 3小格子的
 */
public class StoreStyle6ItemView extends BaseViewGroup {

    private ImageView imageView;
    private ImageView imageViewAd;
    private TextView textViewName;
    private LinearLayout layoutAd;
    private TextView textViewAd;
    private TextView textViewFlagType;
    /**
     * Index of the bound book inside list. A click sends it together with list, not the Book
     * object itself.
     */
    private int position;
    private StorePresenter presenter;
    private StroreBookcLable list;
    private int appTheme;

    public StoreStyle6ItemView(@NonNull Context context) {
        this(context,null);
    }

    public StoreStyle6ItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public StoreStyle6ItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getThemeLayoutRes(int appTheme) {
        // Stored so that bindViews can apply theme styling; it stays 0 until this method
        // runs.
        this.appTheme = appTheme;
        return R.layout.view_store_style6_item;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void setListeners() {
        setOnClickListener(this);
    }

    @Override
    protected void bindViews(View view) {
        // Every cell gets a 14 dp top margin at wrap-content size, and this replaces any layout
        // params set on the cell before bindViews.
        float topMargin = DimensionPixelUtil.dip2px(context, 14);
        MarginLayoutParams params = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) topMargin;
        setLayoutParams(params);
        imageView = view.findViewById(R.id.book_ima);
        imageViewAd = view.findViewById(R.id.ad_icon);
        layoutAd = view.findViewById(R.id.linear_ad_free);
        textViewAd = view.findViewById(R.id.ad_text);
        textViewFlagType = view.findViewById(R.id.flag_type);
        textViewName = view.findViewById(R.id.item_store_label_male_vertical_text);
        // This reads appTheme, so the dark styling is applied only if getThemeLayoutRes has
        // already stored the theme.
        if (appTheme == 2 || appTheme == 3 || appTheme == 4) {
            imageView.setBackgroundResource(R.drawable.bg_c7c7cc_4);
            textViewName.setTextColor(Color.WHITE);
        }
    }

    public void setPresenter(StorePresenter presenter) {
        this.presenter = presenter;
    }

    public void bindData(StroreBookcLable.Book item, int position, StroreBookcLable list) {
        this.position = position;
        this.list = list;
        GlideImageLoader.setRadiusCacheImage(getContext(), 4, item.getCover(), imageView);
        textViewName.setText(item.getName());

        // This is reset to visible on every bind, so a cell bound again after an unflagged book
        // shows the tag once more.
        textViewFlagType.setVisibility(VISIBLE);
        // Flag types 1, 2 and 4 show the badge, each on its own background, and only type 1 shows
        // the ad icon. Any other value, for example 0 or 3, hides both the badge and the flag-type
        // text.
        if (1 == item.getFlag_type()) {
            layoutAd.setVisibility(VISIBLE);
            layoutAd.setBackgroundResource(R.mipmap.type1_free);
            imageViewAd.setVisibility(VISIBLE);
            textViewAd.setText(item.getFlag());
        } else if (2 == item.getFlag_type()) {
            layoutAd.setVisibility(VISIBLE);
            layoutAd.setBackgroundResource(R.drawable.bg_gradient_purple_2);
            imageViewAd.setVisibility(GONE);
            textViewAd.setText(item.getFlag());
        } else if (4 == item.getFlag_type()) {
            layoutAd.setVisibility(VISIBLE);
            layoutAd.setBackgroundResource(R.drawable.bg_gradient_free_2);
            imageViewAd.setVisibility(GONE);
            textViewAd.setText(item.getFlag());
        } else {
            layoutAd.setVisibility(GONE);
            textViewFlagType.setVisibility(GONE);
        }
    }

    @Override
    protected void onViewClick2(View v) {
        // Clicks made before setPresenter is called do nothing.
        if (presenter == null) return;
        presenter.skipToInfoOrReaderPage(position, list);
    }


}
