/*
 * Holds its own copy of the books, filled through addItem. Each book is bound to an
 * EndRecommendItemView together with the presenter, its index and the adapter's list.
 */
package com.ixderen.read.noveltells.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.BookEndPresenter;
import com.ixderen.read.noveltells.view.bookinfo.EndRecommendItemView;

import java.util.ArrayList;

/**
 * Book-end recommendations, one EndRecommendItemView per book; a tap goes to the presenter with
 * the whole list.
 */
public class EndRecommendAdapter extends RecyclerView.Adapter<EndRecommendAdapter.ItemViewHolder> {

    private ArrayList<StroreBookcLable.Book> list;
    private BookEndPresenter presenter;

    public EndRecommendAdapter(ArrayList<StroreBookcLable.Book> list, BookEndPresenter presenter) {
        // The list is copied, so addItem never changes the caller's list.
        this.list = new ArrayList<>(list);
        this.presenter = presenter;
    }

    /**
     * Takes effect at the next bind; rows already on screen keep the old presenter until they are
     * redrawn.
     */
    public void setPresenter(BookEndPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * isRefreshData replaces the books instead of adding to them.
     */
    public void addItem(ArrayList<StroreBookcLable.Book> items, boolean isRefreshData) {
        if (isRefreshData) {
            list.clear();
        }
        // For example, with three books held, a refresh call with two books leaves two, while a
        // plain call leaves five. Every row is redrawn either way.
        list.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ItemViewHolder(new EndRecommendItemView(viewGroup.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int i) {
        holder.bookView.setPresenter(presenter);
        // The view gets this adapter's own list, not a snapshot, so it also sees later addItem
        // calls.
        holder.bookView.bindData(list.get(i), i, list);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private EndRecommendItemView bookView;

        public ItemViewHolder(@NonNull EndRecommendItemView bookView) {
            super(bookView);
            this.bookView = bookView;
        }
    }
}
