/*
 * Renders one fan-ranking row per entry: a circle-cropped avatar, then the rank, nickname and
 * score texts.
 */
package com.ixderen.read.noveltells.activity.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.bean.FansListBean;
import com.ixderen.read.noveltells.utils.StringUtil;
import com.ixderen.read.noveltells.view.BaseRyAdapter;

import java.util.List;

public class FansListAdapter extends BaseRyAdapter<FansListBean.Ranking.List> {

    public FansListAdapter(List<FansListBean.Ranking.List> data) {
        super(R.layout.item_fans_list, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, FansListBean.Ranking.List item, int i) {
        ImageView mImageView = holder.getView(R.id.fans_ava);

        // An empty or null avatar URL uses the default head image instead of a Glide request.
        // Setting that image explicitly also replaces an avatar left over in a recycled row.
        if (StringUtil.isNotEmpty(item.getAvatar())) {
            Glide.with(getAdapterContext()).load(item.getAvatar())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(mImageView);
        } else {
            mImageView.setImageResource(R.mipmap.icon_def_head);
        }

        // The rank text comes from the entry's listorder as the data supplies it, not from the
        // adapter position i.
        holder.setText(R.id.fans_top, item.getListorder())
                .setText(R.id.fans_name, item.getNickname())
                .setText(R.id.fans_num, item.getScore());
    }
}
