/*
 * Binds each recommended book to a SearchRecBookView and passes the presenter and the book's
 * position on every bind. getDatas hands out the very list the rows are drawn from.
 */
package com.ixderen.read.noveltells.activity.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.bean.SearchItem;
import com.ixderen.read.noveltells.presenter.SearchPresenter;
import com.ixderen.read.noveltells.view.store.SearchRecBookView;

import java.util.ArrayList;

/**
 * Recommended books of the search page.
 */
public class SearchNovelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final ArrayList<SearchItem> books;
    private final SearchPresenter presenter;

    public SearchNovelAdapter(ArrayList<SearchItem> books, SearchPresenter presenter) {
        this.books = books;
        this.presenter = presenter;
    }

    /**
     * Returns the live list, not a copy. A caller that changes it must notify this adapter for the
     * rows to follow.
     */
    public ArrayList<SearchItem> getDatas() {
        return books;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new SearchRecBookView(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SearchRecBookView itemView = (SearchRecBookView) holder.itemView;
        itemView.setPresenter(presenter);
        // The position goes with the book, so a reused view is told its current slot each time it
        // is bound.
        itemView.bindData(books.get(position), position);
    }

    @Override
    public int getItemCount() {
        return books.size();
    }
}
