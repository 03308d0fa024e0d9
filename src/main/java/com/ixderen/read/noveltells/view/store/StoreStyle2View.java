/*
 * Displays one store section in the second style: a title view above a horizontal RecyclerView of
 * book tiles spaced by an item decoration. bindViews sets a 14 dp top margin, finds both children,
 * adds the decoration and installs a horizontal layout manager. bindData passes the presenter to
 * the title, then creates the adapter on the first call or forwards later data to it. The
 * presenter must be set before the first bindData, because the adapter receives it only when it is
 * built.
 */
package com.ixderen.read.noveltells.view.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.adapter.StoreStyle2Adapter;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.ixderen.read.noveltells.utils.ImageUtil;
import com.ixderen.read.noveltells.view.HorizontalItemDecoration;
import com.ixderen.read.noveltells.view.MyContentLinearLayoutManager;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class StoreStyle2View extends BaseViewGroup {
    private RecyclerView recyclerView;
    private StoreItemTitleView titleView;
    private int appTheme;
    private StorePresenter presenter;
    private StoreStyle2Adapter adapter;

    public StoreStyle2View(@NonNull Context context) {
        this(context, null);
    }

    public StoreStyle2View(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoreStyle2View(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void bindViews(View v) {
        MarginLayoutParams layoutParams = new MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = (int) DimensionPixelUtil.dip2px(context, 14);
        setLayoutParams(layoutParams);
        titleView = (StoreItemTitleView) v.findViewById(R.id.titleview);
        recyclerView = (RecyclerView) v.findViewById(R.id.fragment_store_HorizontalListView);
        LinearLayoutManager linearLayoutManager = new MyContentLinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        // The decoration receives 10 dp converted to pixels. It is added only here, so repeated
        // bindData calls add no further spacing.
        recyclerView.addItemDecoration(new HorizontalItemDecoration(ImageUtil.dp2px(context, 10)));
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void onViewClick2(View v) {

    }

    @Override
    protected int getThemeLayoutRes(int appThemeIndex) {
        this.appTheme = appThemeIndex;
        // Themes 2 and 3 share one layout, theme 4 has its own, and any other index uses the
        // default layout.
        if (appTheme == 2 || appTheme == 3) {
            return R.layout.view_store_style2_heynovel;
        } else if (appTheme == 4) {
            return R.layout.view_store_style2_readfun;
        }
        return R.layout.view_store_style2;
    }

    public void bindData(StroreBookcLable bean, int position) {
        // A null or empty list returns early, leaving the title and the current adapter contents
        // as they were.
        if (bean.list == null || bean.list.size() <= 0) {
            return;
        }
        if (titleView != null) {
            titleView.setPresenter(presenter);
            titleView.bindData(bean);
        }
        // The adapter is created once from this section and the presenter. Later binds call
        // addItem with the new list and section instead of replacing it.
        StoreStyle2Adapter adapter = this.adapter;
        if (adapter == null) {
            adapter = new StoreStyle2Adapter(bean, presenter);
            this.adapter = adapter;
            recyclerView.setAdapter(adapter);
        } else {
            adapter.addItem(bean.list, bean, true);
        }
    }

    public void setPresenter(StorePresenter presenter) {
        this.presenter = presenter;
    }
}
