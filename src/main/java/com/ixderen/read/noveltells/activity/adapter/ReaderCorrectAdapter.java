/*
 * Binds each tag of the given list to a ReaderCorrectItemView, which is handed this adapter so it
 * can flip its own tag through referenceSelected. The selected flag lives on the tag beans, so the
 * list itself holds the selection state.
 */
package com.ixderen.read.noveltells.activity.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.bean.BookFinishTipBean;
import com.ixderen.read.noveltells.view.reader.ReaderCorrectItemView;

import java.util.List;

/**
 * The tags a text correction can carry, each a chip that a tap selects or unselects.
 */
public class ReaderCorrectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<BookFinishTipBean.RecoverTag> tags;

    public ReaderCorrectAdapter(List<BookFinishTipBean.RecoverTag> tags) {
        this.tags = tags;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new ReaderCorrectItemView(parent.getContext(), this)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ReaderCorrectItemView) holder.itemView).bindData(tags.get(position));
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    /**
     * Toggles the tag's flag and redraws only its row. The row is found by indexOf, so the tag
     * must be an element of the list.
     */
    public void referenceSelected(BookFinishTipBean.RecoverTag tag) {
        tag.setSelected(!tag.isSelected());
        notifyItemChanged(tags.indexOf(tag));
    }
}
