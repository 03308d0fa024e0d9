/*
 * Displays one store section in the first style: a title view above a vertical RecyclerView of the
 * section's books. bindViews sets a 14 dp top margin, finds both children and installs a vertical
 * layout manager. bindData passes the presenter to the title, then builds the adapter on the first
 * call or hands new data to the existing one. setPresenter has to be called before the first
 * bindData, because the adapter receives the presenter only when it is built.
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
import com.ixderen.read.noveltells.adapter.StoreStyle1Adapter;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.ixderen.read.noveltells.view.MyContentLinearLayoutManager;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class StoreStyle1View extends BaseViewGroup {
    private RecyclerView recyclerView;
    private StoreItemTitleView titleView;
    private int appTheme;
    private StorePresenter presenter;
    private StoreStyle1Adapter adapter;

    public StoreStyle1View(@NonNull Context context) {
        this(context, null);
    }

    public StoreStyle1View(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoreStyle1View(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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
        recyclerView = (RecyclerView) v.findViewById(R.id.fragment_store_ListView);
        LinearLayoutManager linearLayoutManager = new MyContentLinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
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
        if (appTheme == 2 || appTheme == 3) {
            return R.layout.view_store_style1_heynovel;
        } else if (appTheme == 4) {
            return R.layout.view_store_style1_readfun;
        }
        return R.layout.view_store_style1;
    }

    public void bindData(StroreBookcLable bean, int position) {
        // A null or empty book list returns before the title or adapter is touched, so the section
        // keeps whatever it showed before.
        if (bean.list == null || bean.list.size() <= 0) {
            return;
        }
        // titleView may be absent from the chosen layout, hence the null check. When it is
        // present, it gets the current presenter on every bind.
        if (titleView != null) {
            titleView.setPresenter(presenter);
            titleView.bindData(bean);
        }
        // The adapter is built once with this section and the presenter. Later binds pass the new
        // list and section to addItem instead of replacing the adapter.
        StoreStyle1Adapter adapter = this.adapter;
        if (adapter == null) {
            adapter = new StoreStyle1Adapter(bean,presenter);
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
