/*
 * Lists the sign-in days of a SignInfoBean, one row per SignDay. The whole bean is kept as well,
 * because TaskSignInItemView rows need it. The app theme, read once, picks the row view: themes 2,
 * 3 and 4 use CheckInDayItemView and any other theme uses TaskSignInItemView. The holder binds
 * whichever view it holds, and each view gets different arguments.
 */
package com.ixderen.read.noveltells.activity.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.bean.SignInfoBean;
import com.ixderen.read.noveltells.view.taskcenter.CheckInDayItemView;
import com.ixderen.read.noveltells.view.taskcenter.TaskSignInItemView;

import java.util.ArrayList;
import java.util.List;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;

public class TaskCenterSignInAdapter extends RecyclerView.Adapter<TaskCenterSignInAdapter.TaskCenterSignInViewHolder> {
    private List<SignInfoBean.SignDay> list;
    private SignInfoBean infoBean;
    /**
     * Read once when the adapter is created, so a later theme change takes effect only in a new
     * adapter.
     */
    private int appTheme = AppThemesUtils.getInstance().getAppTheme();

    /**
     * Copies the sign_day entries into the adapter's own list.
     */
    public TaskCenterSignInAdapter(SignInfoBean infoBean) {
        this.infoBean = infoBean;
        this.list = new ArrayList<>();
        this.list.clear();
        this.list.addAll(infoBean.getSign_day());
    }

    /**
     * The bean is always replaced. When isRefreshData is false, the new days are appended after
     * the old ones. Either way the whole list is redrawn.
     */
    public void addItems(SignInfoBean bean,boolean isRefreshData) {
        this.infoBean = bean;
        if (isRefreshData) {
            list.clear();
        }
        this.list.addAll(bean.getSign_day());
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull TaskCenterSignInViewHolder holder, int i) {
        // Out-of-range positions and null days bind nothing.
        if (i < list.size()) {
            SignInfoBean.SignDay day = list.get(i);
            if (day != null) {
                holder.bindData(infoBean,day, i);
            }
        }
    }

    @NonNull
    @Override
    public TaskCenterSignInViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        BaseViewGroup baseViewGroup = null;
        switch (appTheme){
            case 2:
            case 3:
            case 4:
                baseViewGroup = new CheckInDayItemView(viewGroup.getContext());
                break;
            default:
                baseViewGroup = new TaskSignInItemView(viewGroup.getContext());
                break;
        }

        return new TaskCenterSignInViewHolder(baseViewGroup);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class TaskCenterSignInViewHolder extends RecyclerView.ViewHolder {
        private TaskSignInItemView itemView;
        private CheckInDayItemView dayView;

        /**
         * The view type decides which field is set; the other stays null.
         */
        public TaskCenterSignInViewHolder(@NonNull View itemView) {
            super(itemView);
            if (itemView != null && itemView instanceof TaskSignInItemView) {
                this.itemView = (TaskSignInItemView)itemView;
            }else if (itemView != null && itemView instanceof CheckInDayItemView) {
                dayView = (CheckInDayItemView) itemView;
            }

        }

        public void bindData(SignInfoBean infoBean,SignInfoBean.SignDay dayData, int position) {
            if (itemView != null) {
                itemView.bindData(infoBean,dayData, position);
            }else if (dayView != null) {
                // CheckInDayItemView gets a 1-based day number, so position 0 binds as day 1.
                // TaskSignInItemView gets the 0-based position together with the whole bean.
                dayView.bindData(dayData,position+1);
            }
        }
    }


}
