/*
 * Lists chapters with CatalogItemView, giving each view its chapter, its index and the first
 * chapter of the list. The presenter, the book-info flag and the current chapter id are set once
 * when a view is made, not on each bind.
 */
package com.ixderen.read.noveltells.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.bean.ChapterItem;
import com.ixderen.read.noveltells.presenter.CatalogPresenter;
import com.ixderen.read.noveltells.view.common.CatalogItemView;

import java.util.ArrayList;

/**
 * Chapter rows of CatalogView; the first chapter gives every row the book id.
 */
public class CatalogAdapter extends RecyclerView.Adapter<CatalogAdapter.CatalogViewHolder> {
    private boolean isShowBookInfo;
    private ArrayList<ChapterItem> list;
    private String currentChapterId;
    private CatalogPresenter presenter;

    public CatalogAdapter(boolean isShowBookInfo, ArrayList<ChapterItem> list, String currentChapterId, CatalogPresenter presenter) {
        this.isShowBookInfo = isShowBookInfo;
        this.list = list;
        this.currentChapterId = currentChapterId;
        this.presenter = presenter;
    }

    @NonNull
    @Override
    public CatalogViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // These are set here rather than in onBindViewHolder because all rows share the same
        // values. The fields have no setters, so a different current chapter needs a new adapter.
        CatalogItemView itemView = new CatalogItemView(viewGroup.getContext());
        itemView.setPresenter(presenter);
        itemView.setShowInfo(isShowBookInfo);
        itemView.setCurrentChapterID(currentChapterId);
        return new CatalogViewHolder(itemView);
    }

    /**
     * list.get(0) is reached only when the count is above zero, so an empty list binds nothing.
     */
    @Override
    public void onBindViewHolder(@NonNull CatalogViewHolder holder, int i) {
        ((CatalogItemView) holder.itemView).bindData(list.get(i), i, list.get(0));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class CatalogViewHolder extends RecyclerView.ViewHolder {
        CatalogViewHolder(@NonNull CatalogItemView itemView) {
            super(itemView);
        }
    }
}
