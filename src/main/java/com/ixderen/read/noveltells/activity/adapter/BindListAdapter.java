/*
 * Fills an item_bind_list row for each bound-account entry with its label and a status icon.
 */
package com.ixderen.read.noveltells.activity.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.bean.UserInfoItem;
import com.ixderen.read.noveltells.view.BaseRyAdapter;

import java.util.List;

public class BindListAdapter extends BaseRyAdapter<UserInfoItem.BindListBean> {

    public BindListAdapter(List<UserInfoItem.BindListBean> data) {
        super(R.layout.item_bind_list, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, UserInfoItem.BindListBean item, int i) {
        holder.setText(R.id.bind_name, item.getLabel());
        ImageView imageView = holder.getView(R.id.bind_state);
        // Only status 1 shows bind_true_img; every other value, 0 included, gets pc_live_bttn_on.
        // Both branches set the image, so a recycled row never keeps a stale icon.
        if (1 == item.getStatus()) {
            imageView.setImageResource(R.mipmap.bind_true_img);
        } else {
            imageView.setImageResource(R.mipmap.pc_live_bttn_on);
        }
    }
}
