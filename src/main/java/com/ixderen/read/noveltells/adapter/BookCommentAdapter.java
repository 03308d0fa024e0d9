/*
 * Keeps its own copy of the comment list and changes it through addItem, addItems and
 * deleteComment, each of which redraws all cards. updateLikeStatus redraws only the cards of one
 * comment, whose bean has been changed elsewhere. Every bind hands the card the comment presenter.
 */
package com.ixderen.read.noveltells.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.bean.CommentItemBean;
import com.ixderen.read.noveltells.presenter.CommentPresenter;
import com.ixderen.read.noveltells.view.comment.CommentItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * The detail page's comment cards (CommentItemView in compact mode 1). The user's own new
 * comments go in front.
 */
public class BookCommentAdapter extends RecyclerView.Adapter<BookCommentAdapter.CommentViewHolder> {

    private List<CommentItemBean> list;
    private CommentPresenter presenter;

    public BookCommentAdapter(List<CommentItemBean> list, CommentPresenter presenter) {
        // The list is copied, so later edits here never touch the caller's list and the caller's
        // edits never reach here.
        this.list = new ArrayList<>(list);
        this.presenter = presenter;
    }

    /**
     * isRefreshData clears the cards first.
     */
    public void addItem(CommentItemBean bean, boolean isRefreshData) {
        if (isRefreshData) {
            list.clear();
        }
        // Index 0 puts the new comment above the others. After a refresh, it is the only card.
        list.add(0, bean);
        notifyDataSetChanged();
    }

    public void addItems(List<CommentItemBean> items, boolean isRefreshData) {
        if (isRefreshData) {
            list.clear();
        }
        list.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * True when a card came from the server, not only from this session's sending.
     */
    public boolean contailServerComment() {
        // An empty list gives false.
        for (CommentItemBean bean : list) {
            if (!bean.isSendComment) {
                return true;
            }
        }
        return false;
    }

    public void deleteComment(String commentId) {
        // Walking from the end lets remove(i) run without skipping the element that slides into i,
        // so every card with this id is removed. commentId must not be null, because equals is
        // called on it.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (commentId.equals(list.get(i).id)) {
                list.remove(i);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Redraws the card of that comment from its bean.
     */
    public void updateLikeStatus(String commentId) {
        for (int i = 0; i < list.size(); i++) {
            if (commentId.equals(list.get(i).id)) {
                // Each matching card is rebound, so onBindViewHolder reads the bean's current
                // state.
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new CommentViewHolder(new CommentItemView(viewGroup.getContext(), 1));
    }

    @Override
    public void onBindViewHolder(@NonNull CommentViewHolder holder, int i) {
        // The presenter is set on each bind because a reused card may come from any position.
        holder.commentView.setPresenter(presenter);
        holder.commentView.bindData(list.get(i));
    }

    class CommentViewHolder extends RecyclerView.ViewHolder {
        private CommentItemView commentView;

        public CommentViewHolder(@NonNull CommentItemView commentView) {
            super(commentView);
            this.commentView = commentView;
        }
    }
}
