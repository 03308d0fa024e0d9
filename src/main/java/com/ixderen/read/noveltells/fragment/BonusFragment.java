/*
 * Shows a paged list of records from CoinsBean pages in a RecyclerView inside a
 * SmartRefreshLayout, with an empty-state view when page 1 has no rows. initData creates a
 * ConsumerPresenter and starts an automatic refresh. The refresh listener then asks the presenter
 * for page 1, and load-more asks for the page after current_page; both pass the "unit" string from
 * the fragment arguments. The presenter answers through setConsumerData, which builds or updates
 * the ConsumerAdapter and switches load-more on or off, and through finshReference, which stops
 * both spinners. appTheme is stored when the layout is chosen and picks the empty-state image.
 */
package com.ixderen.read.noveltells.fragment;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.activity.adapter.ConsumerAdapter;
import com.ixderen.read.noveltells.bean.CoinsBean;
import com.ixderen.read.noveltells.presenter.ConsumerPresenter;
import com.ixderen.read.noveltells.presenter.ui.ConsumerUI;
import com.ixderen.read.noveltells.view.MyContentLinearLayoutManager;
import com.ixderen.read.noveltells.view.common.LayoutEmptyView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import ixderen.read.lib_common.activity.BaseFragment;

public class BonusFragment extends BaseFragment implements ConsumerUI {

    private SmartRefreshLayout coinsRefreshCon;
    private RecyclerView coinsRe;
    private LayoutEmptyView emptyView;
    private ConsumerAdapter adapter;
    /**
     * Theme code captured in getThemeLayoutRes and read by setAppTheme; while it is still 0,
     * setAppTheme changes nothing.
     */
    private int appTheme;

    @Override
    protected int getThemeLayoutRes(int appTheme) {
        this.appTheme = appTheme;
        return R.layout.item_coins_re;
    }

    private ConsumerPresenter presenter;
    /**
     * Page number of the last response applied by setConsumerData, reset to 1 on refresh; it is 1
     * before any data arrives.
     */
    private int current_page = 1;

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }


    @Override
    protected void initLoadingDialog(View view) {
        super.initLoadingDialog(view);
        coinsRe = view.findViewById(R.id.coins_re);
        LinearLayoutManager layoutManager = new MyContentLinearLayoutManager(getActivityContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        //设置布局管理器
        coinsRe.setLayoutManager(layoutManager);
        coinsRefreshCon = view.findViewById(R.id.coins_refreshCon);
        // The empty image is chosen from appTheme right after these views are bound, so appTheme
        // must already hold the theme stored by getThemeLayoutRes.
        emptyView = view.findViewById(R.id.emptyview_consumer);
        //根据主题设置空页面背景样式
        setAppTheme();
    }

    @Override
    public void initData() {
        presenter = new ConsumerPresenter(this);

        // autoRefresh triggers the refresh listener, which calls the presenter, so the presenter
        // is created first.
        coinsRefreshCon.autoRefresh();
    }


    @Override
    protected void initListeners() {
        coinsRefreshCon.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Asks for the next page; current_page follows the page that arrives.
                presenter.requestConsumerData(current_page + 1, getArguments().getString("unit"));
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-down restarts from page 1, so setConsumerData takes its page-1 branch and
                // resets the list instead of appending to it.
                current_page = 1;
                presenter.requestConsumerData(current_page, getArguments().getString("unit"));
            }
        });
    }

    @Override
    public void finshReference() {
        coinsRefreshCon.finishRefresh();
        coinsRefreshCon.finishLoadMore();
    }

    @Override
    public void setConsumerData(CoinsBean consumerBean) {
        // current_page comes from the page number in the response, not from the request, so the
        // next load-more asks for that page plus one.
        current_page = consumerBean.getCurrent_page();
        if (consumerBean.getList() != null && consumerBean.getList().size() > 0) {
            // For page 1 with rows, the first response creates and attaches the adapter. Later
            // page-1 responses, from a refresh, turn the has-more flag back on and pass the rows
            // to addItems with true; later pages pass false.
            if (consumerBean.getCurrent_page() == 1) {
                if (adapter == null) {
                    adapter = new ConsumerAdapter(consumerBean.getList());
                    coinsRe.setAdapter(adapter);
                } else {
                    adapter.setHasMoreData(true);
                    adapter.addItems(consumerBean.getList(), true);
                }
                // When the page equals total_page, the adapter's has-more flag and load-more are
                // both switched off; otherwise load-more is enabled. For example, page 1 of 3
                // keeps it on and page 1 of 1 turns it off.
                if (consumerBean.getCurrent_page() == consumerBean.getTotal_page()) {
                    adapter.setHasMoreData(false);
                    coinsRefreshCon.setEnableLoadMore(false);
                } else {
                    coinsRefreshCon.setEnableLoadMore(true);
                }
            } else {
                // A later page that is the last one, for example page 3 of 3, switches off
                // load-more before its rows are appended.
                if (consumerBean.getCurrent_page() == consumerBean.getTotal_page()) {
                    adapter.setHasMoreData(false);
                    coinsRefreshCon.setEnableLoadMore(false);
                }
                adapter.addItems(consumerBean.getList(), false);
            }
            // Any non-empty page hides the empty view and shows the list; the visibility checks
            // only skip redundant calls.
            if (emptyView.getVisibility() != View.GONE)
                emptyView.setVisibility(View.GONE);
            if (coinsRe.getVisibility() != View.VISIBLE)
                coinsRe.setVisibility(View.VISIBLE);
        } else {
            // An empty page 1 swaps the list for the empty view. An empty later page leaves the
            // rows already shown and only stops further paging.
            if (consumerBean.getCurrent_page() == 1) {
                if (coinsRe.getVisibility() != View.GONE)
                    coinsRe.setVisibility(View.GONE);
                if (emptyView.getVisibility() != View.VISIBLE)
                    emptyView.setVisibility(View.VISIBLE);
            }
            coinsRefreshCon.setEnableLoadMore(false);
        }
    }

    @Override
    protected void onViewClick(View v) {

    }

    /**
     * Theme 1 uses no_data and themes 2 and 3 use notdata_heynovel; any other value leaves the
     * empty view's image as it was.
     */
    public void setAppTheme() {
        if (appTheme == 2) {
            emptyView.setImageRes(R.mipmap.notdata_heynovel);
        } else if (appTheme == 1) {
            emptyView.setImageRes(R.mipmap.no_data);
        } else if (appTheme == 3) {
            emptyView.setImageRes(R.mipmap.notdata_heynovel);
        }
    }
}
