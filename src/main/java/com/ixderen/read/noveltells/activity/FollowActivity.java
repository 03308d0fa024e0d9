/*
 * Keeps every loaded author in items and redraws all rows from it after each change: when a page
 * arrives, a row is toggled or authors are removed. Paging is counted locally; page grows by one
 * only when a load-more reply arrives. loadingMore decides whether a reply appends or replaces.
 * Unfollowing goes through a confirm dialog and a one-item call to the presenter's bulk delete,
 * and deleteSuccess removes the reported authors.
 */
package com.ixderen.read.noveltells.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.bean.FollowBean;
import com.ixderen.read.noveltells.presenter.FollowPresenter;
import com.ixderen.read.noveltells.presenter.ui.FollowUI;
import com.ixderen.read.noveltells.view.common.BaseAlertDialog;
import com.ixderen.read.noveltells.view.mine.FollowItemView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ixderen.read.lib_common.activity.BaseActivity;

/**
 * 关注的作者: a row per followed author; a row opens the author, its Unfollow asks, then unfollows.
 */
public class FollowActivity extends BaseActivity implements FollowUI {

    private SmartRefreshLayout refreshLayout;
    private LinearLayout layoutList;
    private FollowPresenter presenter;
    /**
     * The backing list for all rows; the FollowItemView rows are discarded and rebuilt from it.
     */
    private final List<FollowBean.List> items = new ArrayList<>();
    private int page = 1;
    /**
     * Set by load more and cleared only by refresh, so later replies keep appending until the next
     * pull-down.
     */
    private boolean loadingMore;

    @Override
    protected int resolveLayout(int appTheme) {
        return R.layout.activity_follow;
    }

    @Override
    protected void initView() {
        findViewById(R.id.titlebar_back).setOnClickListener(this);
        refreshLayout = findViewById(R.id.follow_refresh);
        layoutList = findViewById(R.id.layout_list);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                // Page and mode are reset before the request, so the reply replaces items.
                page = 1;
                loadingMore = false;
                presenter.requestFollowData(page, false);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                loadingMore = true;
                presenter.requestFollowData(page + 1, false);
            }
        });
    }

    @Override
    protected void initData() {
        presenter = new FollowPresenter(this);
        presenter.requestFollowData(page, true);
    }

    @Override
    protected void onViewClicked(View view) {
        finish();
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    public void finshRefersh() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void setFollowData(FollowBean bean) {
        if (loadingMore) {
            // Counted only when a reply arrives, so a failed load more asks for the same page
            // again.
            page++;
        } else {
            items.clear();
        }
        List<FollowBean.List> list = bean.getList() == null ? new ArrayList<>() : bean.getList();
        items.addAll(list);
        // Loading more is offered while the last reply had any authors; an empty page ends paging.
        refreshLayout.setEnableLoadMore(!list.isEmpty());
        showItems();
    }

    @Override
    public void setItemSelectStatus(FollowBean.List bean) {
        bean.setSelected(!bean.isSelected());
        showItems();
    }

    @Override
    public void unFollowSingleList(FollowBean.List bean) {
        new BaseAlertDialog(this, 3, "Tips", "Unfollow " + bean.getUsername() + "?", new BaseAlertDialog.OnListener() {
            @Override
            public void onConfirm() {
                presenter.deleteAllAuthors(Collections.singletonList(bean));
            }

            @Override
            public void onCacel() {
                // Cancel flips the item's selected flag through setItemSelectStatus and redraws
                // the rows.
                setItemSelectStatus(bean);
            }
        }).show();
    }

    @Override
    public void deleteSuccess(List<FollowBean.List> listItems) {
        // Items are matched with equals, and every matching entry is removed.
        items.removeAll(listItems);
        showItems();
    }

    private void showItems() {
        // All rows are rebuilt each time, so a row view holds nothing beyond what its item holds.
        layoutList.removeAllViews();
        for (FollowBean.List item : items) {
            FollowItemView itemView = new FollowItemView(this);
            itemView.setPresenter(presenter);
            itemView.bindData(item, false);
            layoutList.addView(itemView);
        }
    }
}
