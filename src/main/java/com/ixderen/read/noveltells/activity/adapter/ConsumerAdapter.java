/*
 * Adapts CoinsBean records to a RecyclerView with two view types: 0 for a record row and 1 for a
 * single footer text. The caller pages data in through addItems and calls setHasMoreData(false)
 * after the last page, which adds the footer after the records.
 */
package com.ixderen.read.noveltells.activity.adapter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.bean.CoinsBean;
import com.ixderen.read.noveltells.view.mine.ConsumerItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Coin and coupon records, one ConsumerItemView a row; once the last page is in, a closing row
 * says there is no more.
 */
public class ConsumerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The adapter keeps its own list, filled from the constructor argument, so later changes to
     * the caller's list do not reach it.
     */
    private final List<CoinsBean.ListBean> list = new ArrayList<>();
    /**
     * Starts true, so no footer shows until the caller reports that the last page is in.
     */
    private boolean hasMoreData = true;

    public ConsumerAdapter(List<CoinsBean.ListBean> list) {
        this.list.addAll(list);
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
        notifyDataSetChanged();
    }

    /**
     * isRefreshData replaces the rows (page 1); otherwise the page is appended.
     */
    public void addItems(List<CoinsBean.ListBean> items, boolean isRefreshData) {
        if (isRefreshData) {
            list.clear();
        }
        list.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the records belong to the footer. With 5 records and no more data,
        // position 5 is the footer.
        return position < list.size() ? 0 : 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == 0) {
            view = new ConsumerItemView(parent.getContext());
        } else {
            TextView textView = new TextView(parent.getContext());
            textView.setGravity(Gravity.CENTER);
            // The padding is in raw pixels, 30 above and 30 below.
            textView.setPadding(0, 30, 0, 30);
            textView.setText(R.string.str_no_more_data);
            textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view = textView;
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The footer holder is not a ConsumerItemView, so it is skipped; its text was set when it
        // was created.
        if (holder.itemView instanceof ConsumerItemView) {
            ((ConsumerItemView) holder.itemView).bindData(list.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // 5 records give 5 items while more data may come, and 6 after setHasMoreData(false).
        return list.size() + (hasMoreData ? 0 : 1);
    }
}
