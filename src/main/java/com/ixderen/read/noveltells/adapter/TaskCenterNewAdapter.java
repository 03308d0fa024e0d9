/*
 * Renders one task in the task centre list. The task state picks the button's look and label, and
 * an action of "ad_explorer" shows a progress counter. It then fills the title, reward and
 * description text.
 */
package com.ixderen.read.noveltells.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.bean.TaskCenterBean;
import com.ixderen.read.noveltells.view.BaseRyAdapter;

import java.util.List;

public class TaskCenterNewAdapter extends BaseRyAdapter<TaskCenterBean.TaskMenuBean.TaskListBean> {
    public TaskCenterNewAdapter(List<TaskCenterBean.TaskMenuBean.TaskListBean> data) {
        super(R.layout.task_center_recycler_item_view, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskCenterBean.TaskMenuBean.TaskListBean item, int position) {
        TextView go = helper.getView(R.id.task_center_btn);
        // State 0 shows "Go", state 1 shows "Claim", and any other value, negative ones included,
        // falls through to the grey "Claimed" style.
        int task_state = item.task_state;
        if (task_state == 0) {
            go.setBackgroundResource(R.drawable.bg_649afb_7164fb);
            go.setText("Go");
            go.setTextColor(getContext().getResources().getColor(R.color.mainBgColor));
        } else if (1 == task_state) {
            go.setBackgroundResource(R.drawable.bg_7656ff_7164fb);
            go.setText("Claim");
            go.setTextColor(getContext().getResources().getColor(R.color.mainBgColor));
        } else {
            go.setBackgroundResource(R.drawable.bg_f1f1f1_i);
            go.setText("Claimed");
            go.setTextColor(getContext().getResources().getColor(R.color.color_AA9AAF));
        }

        // The progress counter is shown only for the ad action; all other tasks hide it so a
        // reused row does not keep it.
        if ("ad_explorer".equals(item.task_action)) {
            helper.getView(R.id.ad_num).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.ad_num).setVisibility(View.GONE);
        }

        // The reward gets a suffix, so an award of 20 reads "20 Coupons". Progress is finished
        // over total times, so 1 and 3 give "Done (1/3)". The counter text is set even when the
        // view is hidden.
        helper.setText(R.id.task_title, item.task_label).
                setText(R.id.task_add_gold_num, item.task_award + " Coupons").
                setText(R.id.task_des, item.task_desc).
                setText(R.id.ad_num, "Done (" + item.fi_times + "/" + item.to_times + ")");
    }
}
