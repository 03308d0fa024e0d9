/*
 * Shows the reading history as a paged list filled by ReaderHistoryPresenter, with every row drawn
 * by hand into a LinearLayout. Pull to refresh reloads page 1, and load more asks for the next
 * page. The loadingMore flag is set before each request and tells setReaderHistoryData whether to
 * append and advance the page or to replace the list. Edit mode adds a select-all row and a delete
 * button. Selection changes and deletions come back through the UI callbacks, and each ends by
 * rebuilding every row in showItems.
 */
package com.ixderen.read.noveltells.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.book.been.ReadHistory;
import com.ixderen.read.noveltells.presenter.ReaderHistoryPresenter;
import com.ixderen.read.noveltells.presenter.ui.ReaderHistoryUI;
import com.ixderen.read.noveltells.view.mine.ReaderHistoryItemView;
import com.ixderen.read.noveltells.view.mine.ReaderHistorySelectAllView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import ixderen.read.lib_common.activity.BaseActivity;

/**
 * 阅读记录: a row per book read; a row opens the book. Edit mode selects rows (or all) and deletes them.
 */
public class ReaderHistoryActivity extends BaseActivity implements ReaderHistoryUI {

    private SmartRefreshLayout refreshLayout;
    private LinearLayout layoutList;
    private TextView textViewEdit, textViewDelete;
    private ReaderHistoryPresenter presenter;
    private ReaderHistorySelectAllView selectAllView;
    /**
     * The books on screen, in the order received. Every selection flag lives on these items, and
     * showItems redraws from this list alone.
     */
    private final List<ReadHistory.ReadHistoryBook> items = new ArrayList<>();
    private boolean isEdit;
    /**
     * The last page successfully loaded. It advances only when a load-more result arrives, so a
     * failed load-more asks again for the same next page.
     */
    private int page = 1;
    /**
     * Set before each request so the answer can tell whether it belongs to a refresh or to a
     * load-more.
     */
    private boolean loadingMore;

    @Override
    protected int resolveLayout(int appTheme) {
        return R.layout.activity_reader_history;
    }

    @Override
    protected void initView() {
        refreshLayout = findViewById(R.id.history_refresh);
        layoutList = findViewById(R.id.layout_list);
        textViewEdit = findViewById(R.id.textview_edit);
        textViewDelete = findViewById(R.id.textview_delete);
        findViewById(R.id.titlebar_back).setOnClickListener(this);
        textViewEdit.setOnClickListener(this);
        textViewDelete.setOnClickListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                // A refresh restarts at page 1 and clears loadingMore so that its result replaces
                // the list.
                page = 1;
                loadingMore = false;
                presenter.requestReaderHistoryData(page, false);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                loadingMore = true;
                // Asks for page + 1 without changing page; setReaderHistoryData advances it.
                presenter.requestReaderHistoryData(page + 1, false);
            }
        });
    }

    @Override
    protected void initData() {
        presenter = new ReaderHistoryPresenter(this);
        selectAllView = new ReaderHistorySelectAllView(this, presenter);
        // The initial load asks for page 1 with loadingMore still false, so its result replaces
        // the empty list.
        presenter.requestReaderHistoryData(page, true);
    }

    @Override
    protected void onViewClicked(View view) {
        int viewId = view.getId();
        if (viewId == R.id.titlebar_back) {
            finish();
        } else if (viewId == R.id.textview_edit) {
            isEdit = !isEdit;
            textViewEdit.setText(isEdit ? "Done" : "Edit");
            textViewDelete.setVisibility(isEdit ? View.VISIBLE : View.GONE);
            // Switching mode in either direction clears every selection. This call also redraws
            // the rows in the new mode.
            setAllItemSelectStatus(false);
        } else if (viewId == R.id.textview_delete) {
            List<ReadHistory.ReadHistoryBook> selected = new ArrayList<>();
            for (ReadHistory.ReadHistoryBook item : items) {
                if (item.isSelected()) {
                    selected.add(item);
                }
            }
            // With nothing selected, delete does nothing and no loading dialog appears.
            if (!selected.isEmpty()) {
                showLoaddingDialog("");
                // deleteSuccess later removes the deleted items from the list.
                presenter.deleteAllAuthors(selected);
            }
        }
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
    public void setReaderHistoryData(ReadHistory data) {
        // Example: with page 2 loaded, a load-more result makes page 3 and is appended. A refresh
        // result clears the list first, and page keeps the 1 set by onRefresh.
        if (loadingMore) {
            page++;
        } else {
            items.clear();
        }
        List<ReadHistory.ReadHistoryBook> list = data.getList() == null ? new ArrayList<>() : data.getList();
        items.addAll(list);
        // Only an empty page turns load-more off. A non-empty page of any size leaves it on.
        refreshLayout.setEnableLoadMore(!list.isEmpty());
        showItems();
    }

    @Override
    public void setItemSelectStatus(ReadHistory.ReadHistoryBook bean) {
        // Toggles the one item and then redraws every row.
        bean.setSelected(!bean.isSelected());
        showItems();
    }

    @Override
    public void setAllItemSelectStatus(boolean isAddSelected) {
        for (ReadHistory.ReadHistoryBook item : items) {
            item.setSelected(isAddSelected);
        }
        showItems();
    }

    @Override
    public void deleteSuccess(List<ReadHistory.ReadHistoryBook> deleted) {
        // removeAll drops the elements that equal the given ones, so the list passed back must
        // hold these items or equal ones.
        items.removeAll(deleted);
        showItems();
    }

    private void showItems() {
        layoutList.removeAllViews();
        // The select-all row appears only in edit mode with at least one item. It shows as checked
        // only when every item is selected, so 3 of 4 selected leaves it unchecked.
        if (isEdit && !items.isEmpty()) {
            boolean allSelected = true;
            for (ReadHistory.ReadHistoryBook item : items) {
                allSelected &= item.isSelected();
            }
            selectAllView.bindSelectAllData(allSelected);
            // The same select-all view is reused on every redraw. removeAllViews above detaches
            // it, which is what allows it to be added again.
            layoutList.addView(selectAllView);
        }
        for (ReadHistory.ReadHistoryBook item : items) {
            // Item views are built afresh on every redraw, so the cost of a redraw grows with the
            // number of items.
            ReaderHistoryItemView itemView = new ReaderHistoryItemView(this);
            itemView.setPresenter(presenter);
            itemView.bindData(item, isEdit);
            layoutList.addView(itemView);
        }
    }
}
