/*
 * Binds each hot word of the given list to a SearchRecWordItemView and hands it the search
 * presenter on every bind, because a recycled view may have been bound before. The list is kept by
 * reference, so changes to it show only after a notify.
 */
package com.ixderen.read.noveltells.activity.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.bean.SerachItem;
import com.ixderen.read.noveltells.presenter.SearchPresenter;
import com.ixderen.read.noveltells.view.store.SearchRecWordItemView;

import java.util.ArrayList;

/**
 * Hot-word chips of the search page.
 */
public class SearchHotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This list is held, not copied, and its size is the row count.
     */
    private final ArrayList<SerachItem.HotWord> hotWords;
    private final SearchPresenter presenter;

    public SearchHotAdapter(ArrayList<SerachItem.HotWord> hotWords, SearchPresenter presenter) {
        this.hotWords = hotWords;
        this.presenter = presenter;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new SearchRecWordItemView(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SearchRecWordItemView itemView = (SearchRecWordItemView) holder.itemView;
        // The presenter goes in before the word, so the view already has it when bindData runs.
        itemView.setPresenter(presenter);
        itemView.bindData(hotWords.get(position));
    }

    @Override
    public int getItemCount() {
        return hotWords.size();
    }
}
