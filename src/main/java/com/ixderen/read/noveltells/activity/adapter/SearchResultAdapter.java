/*
 * Shows search results, optionally preceded by one hot-word row at position 0 while hasEmpty is
 * set. With that row, adapter position p maps to list index p - 1; without it the mapping is
 * direct. Hot words use a SearchEmptyView and results use a SearchItemView; both get the shared
 * presenter on every bind. checkMode reaches only the hot-word view. addHotWords and setHasEmpty
 * send no change notification of their own.
 */
package com.ixderen.read.noveltells.activity.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.bean.SearchItem;
import com.ixderen.read.noveltells.bean.SerachItem;
import com.ixderen.read.noveltells.presenter.SearchPresenter;
import com.ixderen.read.noveltells.view.store.SearchEmptyView;
import com.ixderen.read.noveltells.view.store.SearchItemView;

import java.util.ArrayList;

import ixderen.read.lib_common.activity.BaseViewGroup;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.SearchResultViewHolder> {

    private static final int VIEW_TYPE_TOP = 1;//放置热词
    private static final int VIEW_TYPE_ITEM = 2;//item

    private boolean hasEmpty;
    private ArrayList<SerachItem.HotWord> hotWords;

    private ArrayList<SearchItem> list;
    private SearchPresenter presenter;
    /**
     * The result count before the latest append, used as the start of the inserted range.
     */
    private int lastDataPosition = 0;

    /**
     * Passed to SearchEmptyView on each hot-word bind.
     */
    protected boolean checkMode = true;//检修模式

    /**
     * Copies the incoming results into the adapter's own list, so later changes to the caller's
     * list do not reach it.
     */
    public SearchResultAdapter(ArrayList<SearchItem> list, SearchPresenter presenter) {
        this.hotWords = new ArrayList<>();
        this.list = new ArrayList<>();
        this.list.clear();
        this.list.addAll(list);

        this.presenter = presenter;
    }

    public void addHotWords(ArrayList<SerachItem.HotWord> hotWords) {
        this.hotWords.clear();
        this.hotWords.addAll(hotWords);
    }

    /**
     * isRefreshData clears the old results before appending. needReflashAll picks a full redraw
     * over a range insert.
     */
    public void addItems(ArrayList<SearchItem> list, boolean isRefreshData,boolean needReflashAll) {
        if (isRefreshData) {
            this.list.clear();
        }
        lastDataPosition = this.list.size();
        this.list.addAll(list);

        if (needReflashAll) {
            notifyDataSetChanged();
        } else {
            // Here list is the parameter, so the count is the number of new items. The start moves
            // by one for the hot-word row: 20 existing results with hasEmpty insert from position
            // 21.
            notifyItemRangeInserted(hasEmpty ? lastDataPosition + 1 : lastDataPosition, list.size());
        }
    }

    /**
     * Hot words and hasEmpty are kept, so the hot-word row still shows after clearing.
     */
    public void clearContent() {
        if (this.list.size() <= 0) {
            return;
        }
        this.list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Ten results with the hot-word row give 11 positions.
        return hasEmpty?list.size()+1:list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull SearchResultViewHolder holder, int i) {
        if (getItemViewType(i) == VIEW_TYPE_TOP) {
            holder.bindEmptyData(hotWords);
        }else {
            // Converts the adapter position to a list index: with the hot-word row, position 1
            // binds list item 0. That list index is also what bindData receives.
            i = hasEmpty?i-1:i;
            if (i < list.size()) {
                SearchItem searchItem = list.get(i);
                if (searchItem != null) {
                    holder.bindData(searchItem, i);
                }
            }
        }
    }


    @NonNull
    @Override
    public SearchResultViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        BaseViewGroup baseViewGroup = i == VIEW_TYPE_TOP?new SearchEmptyView(viewGroup.getContext()):new SearchItemView(viewGroup.getContext());
        return new SearchResultViewHolder(baseViewGroup);
    }

    /**
     * Returns the live list, so edits made through it reach the adapter without any notification.
     */
    public ArrayList<SearchItem> getDatas() {
        return this.list;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = VIEW_TYPE_ITEM;
        // Only position 0, and only while hasEmpty is true, is the hot-word row.
        if (hasEmpty && position == 0) {
            viewType = VIEW_TYPE_TOP;
        }
        return viewType;
    }

    public void setCheckMode(boolean checkMode) {
        this.checkMode = checkMode;
    }

    public void setHasEmpty(boolean hasEmpty) {
        this.hasEmpty = hasEmpty;
    }

    class SearchResultViewHolder extends RecyclerView.ViewHolder {
        private SearchItemView itemView;
        private SearchEmptyView emptyView;

        public SearchResultViewHolder(@NonNull View itemView) {
            super(itemView);
            if (itemView != null) {
                if (itemView instanceof SearchItemView) {
                    this.itemView = (SearchItemView)itemView;
                }else if (itemView instanceof SearchEmptyView) {
                    this.emptyView = (SearchEmptyView)itemView;
                }
            }
        }

        public void bindData(SearchItem bean,int position) {
            if (itemView != null) {
                itemView.setPresenter(presenter);
                itemView.bindData(bean,position);
            }
        }

        public void bindEmptyData(ArrayList<SerachItem.HotWord> hotWords) {
            if (emptyView != null) {
                emptyView.setCheckMode(checkMode);
                emptyView.setPresenter(presenter);
                emptyView.bindData(hotWords);
            }
        }
    }


    public void setPresenter(SearchPresenter presenter) {
        this.presenter = presenter;
    }


}
