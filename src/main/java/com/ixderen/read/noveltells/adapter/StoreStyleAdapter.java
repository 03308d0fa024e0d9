package com.ixderen.read.noveltells.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StorePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the store section adapters: one item view per book, bound with its position, the
 * section and the presenter. The books are copied, so a caller's list is never changed.
 */
public abstract class StoreStyleAdapter<V extends View> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final StorePresenter presenter;
    private final List<StroreBookcLable.Book> books = new ArrayList<>();
    private StroreBookcLable lable;

    StoreStyleAdapter(List<StroreBookcLable.Book> books, StroreBookcLable lable, StorePresenter presenter) {
        this.presenter = presenter;
        addItem(books, lable, false);
    }

    /**
     * isRefresh replaces the books, otherwise they are appended.
     */
    public void addItem(List<StroreBookcLable.Book> list, StroreBookcLable lable, boolean isRefresh) {
        this.lable = lable;
        if (isRefresh) {
            books.clear();
        }
        books.addAll(list);
        notifyDataSetChanged();
    }

    protected abstract V createItemView(Context context);

    protected abstract void bindItemView(V itemView, StroreBookcLable.Book book, int position, StroreBookcLable lable);

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(createItemView(parent.getContext())) {
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItemView((V) holder.itemView, books.get(position), position, lable);
    }

    @Override
    public int getItemCount() {
        return books.size();
    }
}
