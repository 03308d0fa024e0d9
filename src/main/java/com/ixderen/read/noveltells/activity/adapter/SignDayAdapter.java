/*
 * Lays out the check-in days of the given list. It picks the view type by position and tells each
 * view its day number, which is the position plus one.
 */
package com.ixderen.read.noveltells.activity.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.bean.SignInfoBean;
import com.ixderen.read.noveltells.view.taskcenter.CheckInDay7View;
import com.ixderen.read.noveltells.view.taskcenter.CheckInDayView;

import java.util.List;

/**
 * The week of check-in days: days 1 to 6 as CheckInDayView, day 7 (position 6) as CheckInDay7View.
 */
public class SignDayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<SignInfoBean.SignDay> list;

    public SignDayAdapter(List<SignInfoBean.SignDay> list) {
        this.list = list;
    }

    @Override
    public int getItemViewType(int position) {
        // Only index 6 gets type 1; in a list longer than seven, the remaining days use the plain
        // day view.
        return position == 6 ? 1 : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = viewType == 1 ? new CheckInDay7View(parent.getContext()) : new CheckInDayView(parent.getContext());
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SignInfoBean.SignDay day = list.get(position);
        // The type is checked on the view itself, so it always matches what onCreateViewHolder
        // built. For example, position 6 binds as day 7.
        if (holder.itemView instanceof CheckInDay7View) {
            ((CheckInDay7View) holder.itemView).bindData(day, position + 1);
        } else {
            ((CheckInDayView) holder.itemView).bindData(day, position + 1);
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows nothing instead of failing.
        return list == null ? 0 : list.size();
    }
}
