/*
 * Renders one recommended-book tile, made of a cover, a title and an optional badge, and asks the
 * presenter to open the book when it is tapped. bindViews looks up the views and applies theme
 * colours. bindData fills the views and keeps the position for the click handler. setPresenter
 * supplies the optional click target.
 */
package com.ixderen.read.noveltells.view.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.bean.SearchItem;
import com.ixderen.read.noveltells.presenter.SearchPresenter;
import com.ixderen.read.noveltells.view.GlideImageLoader;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;

public class SearchRecBookView extends BaseViewGroup {

    /**
     * Set in getThemeLayoutRes, then overwritten in setAppTheme with the app-wide value from
     * AppThemesUtils.
     */
    private int appTheme;
    private ImageView imageView;
    private LinearLayout layoutAd;
    private ImageView imageViewAd;
    private TextView textViewAd;
    private TextView textViewTitle;
    private SearchPresenter presenter;
    private int position;

    public SearchRecBookView(@NonNull Context context) {
        super(context);
    }

    public SearchRecBookView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchRecBookView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getThemeLayoutRes(int appTheme) {
        this.appTheme = appTheme;
        // Every theme uses the same layout, and only colours differ, applied later in setAppTheme.
        return R.layout.view_recbook;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void bindViews(View rootView) {
        // The tile wraps its content in both directions, so its size comes from the inflated
        // layout rather than the parent.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        imageView = rootView.findViewById(R.id.book_ima);
        layoutAd = rootView.findViewById(R.id.linear_ad_free);
        imageViewAd = rootView.findViewById(R.id.ad_icon);
        textViewAd = rootView.findViewById(R.id.ad_text);
        textViewTitle = rootView.findViewById(R.id.item_store_label_male_vertical_text);
        setAppTheme();
    }

    private void setAppTheme() {
        // Reads the theme from the AppThemesUtils singleton, replacing the value stored by
        // getThemeLayoutRes.
        appTheme = AppThemesUtils.getInstance().getAppTheme();
        // Themes 2, 3 and 4 get a drawable background behind the cover and opaque white title
        // text. Other themes keep the layout colours.
        if (appTheme == 2 || appTheme == 3 || appTheme == 4) {
            imageView.setBackgroundResource(R.drawable.bg_c7c7cc_4);
            textViewTitle.setTextColor(0xFFFFFFFF);
        }
    }

    public void bindData(SearchItem item, int position) {
        // The position is kept only so onViewClick2 can pass it to the presenter.
        this.position = position;
        // Cover corners use a radius of 4 through GlideImageLoader, the same call the search
        // result row makes.
        GlideImageLoader.setRadiusCacheImage(getContext(), 4, item.getCover(), imageView);
        textViewTitle.setText(item.getName());
        // flag_type 1, 2 and 4 show a badge. Types 2 and 4 swap the background and hide the
        // icon, and other values hide the badge.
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
        }
    }

    @Override
    protected void setListeners() {
        setOnClickListener(this);
    }

    @Override
    protected void onViewClick2(View view) {
        if (presenter == null) {
            return;
        }
        // Same presenter call as the search result row, but with false as the second argument.
        presenter.skipToInfoOrReaderPage(position, false);
    }

    public void setPresenter(SearchPresenter presenter) {
        this.presenter = presenter;
    }
}
