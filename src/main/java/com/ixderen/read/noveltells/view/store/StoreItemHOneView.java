/*
 * Displays one book in the store's horizontal list, with cover, name, author, description and an
 * optional badge, and opens it through StorePresenter on tap. bindViews caches the child views and
 * applies theme 2 colours. bindData fills the views from a book and remembers the enclosing label.
 * The click passes that label, not the book, to the presenter, and it is ignored until
 * setPresenter has been called.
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
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.ixderen.read.noveltells.view.GlideImageLoader;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;

/**
 * 商城一级页面的水平列表Item布局
 */

public class StoreItemHOneView extends BaseViewGroup {

    private StorePresenter presenter;
    private ImageView imageView, imageViewAd;
    private TextView textViewName, textViewAuthor, textViewContent, textViewAd, textViewFlagType;
    private LinearLayout layoutAd;
    private ConstraintLayout layoutInfo;
    private int appTheme;
    /**
     * Label passed to bindData; it is the only data the click handler forwards.
     */
    private StroreBookcLable item;

    public StoreItemHOneView(@NonNull Context context) {
        this(context, null);
    }

    public StoreItemHOneView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoreItemHOneView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getThemeLayoutRes(int appTheme) {
        // The stored value is replaced in bindViews, where setAppTheme reads the theme from
        // AppThemesUtils again.
        this.appTheme = appTheme;
        return R.layout.view_store_item_hone;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void bindViews(View view) {
        layoutInfo=view.findViewById(R.id.layout_info);
        imageView = view.findViewById(R.id.book_ima);
        imageViewAd = view.findViewById(R.id.ad_icon);
        layoutAd = view.findViewById(R.id.linear_ad_free);
        textViewAd = view.findViewById(R.id.ad_text);
        textViewFlagType = view.findViewById(R.id.flag_type);
        textViewName = view.findViewById(R.id.head_book_name);
        textViewAuthor = view.findViewById(R.id.head_book_ogawa);
        textViewContent = view.findViewById(R.id.head_book_content);
        setAppTheme();
    }

    private void setAppTheme(){
        appTheme= AppThemesUtils.getInstance().getAppTheme();
        // Only theme 2 changes colours here; every other theme keeps the layout's defaults.
        if (appTheme == 2){
            imageView.setBackgroundResource(R.drawable.bg_c7c7cc_4);
            layoutInfo.setBackgroundResource(R.drawable.bg_2a2c33_10);
            textViewName.setTextColor(Color.WHITE);
            textViewAuthor.setTextColor(getResources().getColor(R.color.color_7b7c80));
            textViewContent.setTextColor(Color.WHITE);
        }
    }

    @Override
    protected void setListeners() {
        this.setOnClickListener(this);
    }

    /**
     * The book supplies everything shown on screen, while the label is kept only for the click.
     */
    public void bindData(StroreBookcLable.Book item, StroreBookcLable lable) {
        this.item = lable;
        GlideImageLoader.setRadiusCacheImage(getContext(),4, item.getCover(), imageView);
        textViewName.setText(item.getName());
        textViewAuthor.setText(item.getAuthor());
        textViewContent.setText(item.getDescription());
        textViewFlagType.setText(item.getFlag());
        // Shown by default; the last branch below hides it again when the flag type has no badge.
        textViewFlagType.setVisibility(VISIBLE);

        // Flag types 1, 2 and 4 show the badge with the flag text and differ in background and in
        // whether the ad icon shows. For example, type 3 or 0 falls to the last branch and hides
        // both the badge and the flag text.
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
    protected void onViewClick2(View view) {
        if (presenter == null){
            return;
        }
        // Passes 0 and the whole label; the particular book that was tapped is not forwarded.
        presenter.skipToInfoOrReaderPage(0,item);
    }

    /**
     * 设置StorePresenter
     *
     * @param presenter StorePresenter
     */
    public void setPresenter(StorePresenter presenter) {
        this.presenter = presenter;
    }
}
