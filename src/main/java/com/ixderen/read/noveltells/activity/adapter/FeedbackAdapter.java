/*
 * Shows each feedback entry as an item_feedback_list row with its creation time, the user's
 * content and the reply text.
 */
package com.ixderen.read.noveltells.activity.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.bean.FeedbackListBean;
import com.ixderen.read.noveltells.view.BaseRyAdapter;

import java.util.List;

public class FeedbackAdapter extends BaseRyAdapter<FeedbackListBean.DataDTO.ListDTO> {

    public FeedbackAdapter(List<FeedbackListBean.DataDTO.ListDTO> data) {
        super(R.layout.item_feedback_list,data);
    }

    @Override
    protected void convert(BaseViewHolder holder,FeedbackListBean.DataDTO.ListDTO item, int p) {
        // The three strings are bound as received, with no formatting or empty-value handling.
        holder.setText(R.id.time_te,item.getCreated_at())
                .setText(R.id.content_te,item.getContent())
                .setText(R.id.reply_te,item.getReply())
        ;
    }
}
