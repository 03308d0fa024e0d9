/*
 * Holds the chosen picture strings, never more than maxPicNum of them. While room is left, it
 * shows one extra row as the add slot, and that slot is bound with null instead of a string.
 */
package com.ixderen.read.noveltells.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.presenter.FeedBackPresenter;
import com.ixderen.read.noveltells.view.mine.FeedBackImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The feedback pictures, then one add slot while fewer than maxPicNum are chosen.
 */
public class FeedBackImageAdapter extends RecyclerView.Adapter<FeedBackImageAdapter.Holder> {

    private final int maxPicNum;
    private final List<String> imageStrs = new ArrayList<>();
    private FeedBackPresenter presenter;

    public FeedBackImageAdapter(int maxPicNum) {
        this.maxPicNum = maxPicNum;
    }

    public List<String> getImageStrs() {
        return imageStrs;
    }

    /**
     * How many more pictures may be picked.
     */
    public int getMaxPicNum() {
        // For example, maxPicNum 3 with one picture gives 2.
        return maxPicNum - imageStrs.size();
    }

    public int getRealImageCount() {
        return imageStrs.size();
    }

    public void addItems(List<String> items, boolean clear) {
        if (clear) {
            imageStrs.clear();
        }
        for (String item : items) {
            // Nulls are skipped and items past the cap are dropped. With maxPicNum 3, two pictures
            // held and three given, only the first one given is added.
            if (item != null && imageStrs.size() < maxPicNum) {
                imageStrs.add(item);
            }
        }
        notifyDataSetChanged();
    }

    public void removeItem(String item) {
        // Removes only the first equal string.
        imageStrs.remove(item);
        notifyDataSetChanged();
    }

    public void setPresenter(FeedBackPresenter presenter) {
        this.presenter = presenter;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // For example, maxPicNum 3 with two pictures gives three rows, the last being the add
        // slot; three pictures give three rows and no slot.
        return imageStrs.size() < maxPicNum ? imageStrs.size() + 1 : imageStrs.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(new FeedBackImageView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        FeedBackImageView view = (FeedBackImageView) holder.itemView;
        view.setPresenter(presenter);
        // Positions past the pictures are the add slot.
        view.bindData(position < imageStrs.size() ? imageStrs.get(position) : null);
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(FeedBackImageView view) {
            super(view);
        }
    }
}
