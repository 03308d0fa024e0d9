/*
 * Draws one fixed 100 by 40 dp tile with a cover image and a title for a category entry. bindData
 * stores the book and its label. A click passes them to the presenter's skipToStoriesCategoryList,
 * and the click does nothing until setPresenter has been called.
 */
package com.ixderen.read.noveltells.view.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.ixderen.read.noveltells.view.GlideImageLoader;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class StoreStyle7ItemView extends BaseViewGroup {

    private ImageView imageView;
    private TextView textView;
    private StroreBookcLable.Book item;
    private StroreBookcLable list;

    public StoreStyle7ItemView(@NonNull Context context) {
        this(context,null);
    }

    public StoreStyle7ItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public StoreStyle7ItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getThemeLayoutRes(int appTheme) {
        return R.layout.view_store_style7_item;
    }

    @Override
    protected void initViews() {
        if (presenter == null) return;
        presenter.skipToStoriesCategoryList(item, list);
    }

    @Override
    protected void setListeners() {
        setOnClickListener(this);
    }

    @Override
    protected void bindViews(View view) {
        // Sets a 14 dp top margin at wrap-content size, but onMeasure below fixes the actual size.
        float topMargin = DimensionPixelUtil.dip2px(context, 14);
        MarginLayoutParams params = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) topMargin;
        setLayoutParams(params);
        imageView = view.findViewById(R.id.item_stores_img);
        textView = view.findViewById(R.id.item_stores_text);
    }

    private StorePresenter presenter;

    public void setPresenter(StorePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Unlike the style 6 cell, this shows getTitle rather than getName, and the position argument
     * is not kept.
     */
    public void bindData(StroreBookcLable.Book item, int position, StroreBookcLable list) {
        this.item = item;
        this.list = list;
        GlideImageLoader.setRadiusImage(getContext(), 4, item.getCover(), imageView);
        textView.setText(item.getTitle());
    }

    @Override
    protected void onViewClick2(View v) {
        if (presenter == null) return;
        presenter.skipToStoriesCategoryList(item, list);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored, and the tile is always measured at exactly 100
        // by 40 dp.
        int width = (int) DimensionPixelUtil.dip2px(context,100);
        int height = (int) DimensionPixelUtil.dip2px(context,40);
        super.onMeasure( MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
