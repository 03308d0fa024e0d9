/*
 * Shows the keyword list it was given and edits that same list in place, so the caller's list and
 * the rows stay in step. Each edit sends the narrowest change notice that fits, and every bound
 * row is given the current presenter.
 */
package com.ixderen.read.noveltells.activity.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.presenter.SearchPresenter;
import com.ixderen.read.noveltells.view.store.SearchRecHistoryItemView;

import java.util.List;

/**
 * Search history, newest first, as DbDao keeps it.
 */
public class SearchHisAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<String> keyWords;
    private SearchPresenter presenter;

    public SearchHisAdapter(List<String> keyWords, SearchPresenter presenter) {
        this.keyWords = keyWords;
        this.presenter = presenter;
    }

    /**
     * Rebinds every row, because rows pick up the presenter only when they are bound.
     */
    public void setPresenter(SearchPresenter presenter) {
        this.presenter = presenter;
        notifyDataSetChanged();
    }

    /**
     * There is no duplicate check here: a keyword that is already present gets a second row.
     */
    public void addItem(String keyWord) {
        keyWords.add(0, keyWord);
        notifyItemInserted(0);
    }

    /**
     * Moves a searched keyword back to the top.
     */
    public void adjustKeyPosition(String keyWord) {
        int from = keyWords.indexOf(keyWord);
        // For example, with [a, b, c] and keyword c, from is 2 and the list becomes [c, a, b]. A
        // value of 0 means the keyword is already on top and -1 means it is absent; both leave the
        // list alone.
        if (from > 0) {
            keyWords.add(0, keyWords.remove(from));
            notifyItemMoved(from, 0);
        }
    }

    public void deleteHistoryItem(String keyWord) {
        int index = keyWords.indexOf(keyWord);
        // Only the first match is removed.
        if (index >= 0) {
            keyWords.remove(index);
            notifyItemRemoved(index);
        }
    }

    public void clearAll() {
        keyWords.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new SearchRecHistoryItemView(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SearchRecHistoryItemView itemView = (SearchRecHistoryItemView) holder.itemView;
        itemView.setPresenter(presenter);
        itemView.bindData(keyWords.get(position));
    }

    @Override
    public int getItemCount() {
        return keyWords.size();
    }
}
