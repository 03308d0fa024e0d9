/*
 * Lists the user's feedback as one FeedBackItemView per entry under the form, built in
 * setFeedBackData from the pages the presenter returns. On each reply, the server's page number
 * replaces the local one. After each page, the form is given the presenter again along with the
 * number of entries now shown, which is 0 before the first reply.
 */
package com.ixderen.read.noveltells.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.bean.FeedbackListBean;
import com.ixderen.read.noveltells.presenter.FeedBackPresenter;
import com.ixderen.read.noveltells.presenter.ui.FeedBackUI;
import com.ixderen.read.noveltells.view.mine.FeedBackItemView;
import com.ixderen.read.noveltells.view.mine.FeedBackTopView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import ixderen.read.lib_common.activity.BaseActivity;

/**
 * 问题反馈: the form (FeedBackTopView) above the user's earlier feedback, pages from 1.
 */
public class FeedBackActivity extends BaseActivity implements FeedBackUI {

    private SmartRefreshLayout refreshLayout;
    private FeedBackTopView topView;
    private LinearLayout layoutList;
    private FeedBackPresenter presenter;
    private int page = 1;

    @Override
    protected int resolveLayout(int appTheme) {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        findViewById(R.id.titlebar_back).setOnClickListener(this);
        refreshLayout = findViewById(R.id.feedback_refresh);
        topView = findViewById(R.id.feedback_top);
        layoutList = findViewById(R.id.layout_list);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                // Reset before the request, so load more counts from 1 even if the refresh reply
                // never comes.
                page = 1;
                presenter.requestFeedBackData(page, false);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                // Asks for the page after the last one received; page changes only when the reply
                // arrives.
                presenter.requestFeedBackData(page + 1, false);
            }
        });
    }

    @Override
    protected void initData() {
        presenter = new FeedBackPresenter(this);
        topView.setPresenter(presenter, 0);
        // The first load passes true; the later refresh and load-more calls pass false.
        presenter.requestFeedBackData(page, true);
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
    public void finshRefresh() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void setFeedBackData(FeedbackListBean.DataDTO data) {
        page = data.getCurrent_page();
        if (data.getCurrent_page() <= 1) {
            // Page 1, or a page of 0, clears the old rows; later pages are appended below them.
            layoutList.removeAllViews();
        }
        // A null list adds no rows, but the page number and the load-more state are still updated.
        if (data.getList() != null) {
            for (FeedbackListBean.DataDTO.ListDTO dto : data.getList()) {
                FeedBackItemView itemView = new FeedBackItemView(this);
                itemView.bindData(dto);
                layoutList.addView(itemView);
            }
        }
        // For example, page 2 of 2 turns loading more off.
        refreshLayout.setEnableLoadMore(data.getCurrent_page() < data.getTotal_page());
        topView.setPresenter(presenter, layoutList.getChildCount());
    }
}
