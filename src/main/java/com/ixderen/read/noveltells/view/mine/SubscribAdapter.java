/*
 * Shows a list of subscription-plan beans in a RecyclerView, one new SubscribeItemView per row,
 * which gets the adapter's presenter and its bean each time it is bound. The list is stored as
 * passed, not copied, so the caller's later changes to it show up once the adapter is notified.
 */
package com.ixderen.read.noveltells.view.mine;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.bean.SubscribeInfoBean;
import com.ixderen.read.noveltells.presenter.SubscribePresenter;

import java.util.List;

/**
 * One SubscribeItemView card per subscription plan.
 */
public class SubscribAdapter extends RecyclerView.Adapter<SubscribAdapter.Holder> {

    private final List<SubscribeInfoBean.SubscribeDetailInfoBean> list;
    private SubscribePresenter presenter;

    public SubscribAdapter(List<SubscribeInfoBean.SubscribeDetailInfoBean> list) {
        this.list = list;
    }

    /**
     * Only rows bound after this call get the new presenter; rows already on screen keep the old
     * one until they are rebound.
     */
    public void setPresenter(SubscribePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is created or bound.
        return list == null ? 0 : list.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(new SubscribeItemView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // This cast holds because onCreateViewHolder only ever builds holders around a
        // SubscribeItemView.
        SubscribeItemView view = (SubscribeItemView) holder.itemView;
        view.setPresenter(presenter);
        view.bindData(list.get(position));
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(SubscribeItemView view) {
            super(view);
        }
    }
}
