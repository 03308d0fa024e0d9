/*
 * Renders a store section as a title bar above a three-column grid of books, using a layout chosen
 * by app theme. bindViews finds the title and grid views and gives the grid its layout manager.
 * bindData passes the presenter and the label to the title view. On the first call it creates the
 * adapter; on later calls it hands the new books to the existing adapter.
 */
package com.ixderen.read.noveltells.view.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.adapter.StoreStyle6Adapter;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StorePresenter;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

/**
 * 3小格子的
 */
public class StoreStyle6View extends BaseViewGroup {

    private RecyclerView recyclerView;
    private StorePresenter presenter;
    private StoreItemTitleView titleView;
    private StoreStyle6Adapter adapter;

    private int appTheme;

    public StoreStyle6View(@NonNull Context context) {
        this(context, null);
    }

    public StoreStyle6View(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoreStyle6View(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getThemeLayoutRes(int appTheme) {
        // Themes 2 and 3 share one layout and theme 4 has its own. Every other value, including 0,
        // falls back to the default layout.
        this.appTheme = appTheme;
        if(appTheme == 2 || appTheme == 3){
            return R.layout.view_store_style6_heynovel;
        }else if(appTheme == 4){
            return R.layout.view_store_style6_readfun;
        }else{
            return R.layout.view_store_style6;
        }
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void bindViews(View view) {
        MarginLayoutParams params = new MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        float topMargin = DimensionPixelUtil.dip2px(context, 14);
        params.topMargin = (int) topMargin;
        setLayoutParams(params);
        titleView = view.findViewById(R.id.titleview);
        recyclerView = view.findViewById(R.id.fragment_store_HorizontalListView);
        // The column count is fixed, so each grid row holds three cells.
        int column = 3;
        GridLayoutManager manager = new GridLayoutManager(context, column);
        recyclerView.setLayoutManager(manager);
    }

    public void setPresenter(StorePresenter presenter) {
        this.presenter = presenter;
    }

    public void bindData(StroreBookcLable list, int position) {
        // A null or empty book list returns early and leaves the whole section as it was, title
        // included.
        if (list.list == null || list.list.size() <= 0) return;
        // titleView is null if the chosen layout has no view with the titleview id.
        if (titleView != null) {
            titleView.setPresenter(presenter);
            titleView.bindData(list);
        }
        // The presenter reaches the adapter only through this constructor. A presenter set after
        // the first bindData is not passed on to the adapter by this class.
        if (adapter == null) {
            adapter = new StoreStyle6Adapter(list, presenter);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.addItem(list.list, list, true);
        }
    }

    @Override
    protected void onViewClick2(View v) {

    }
}
