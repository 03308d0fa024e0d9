/*
 * Binds one fan avatar per item into item_fans_head, falling back to a bundled default head when
 * the avatar string is empty.
 */
package com.ixderen.read.noveltells.book.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.bean.FansBean;
import com.ixderen.read.noveltells.utils.StringUtil;
import com.ixderen.read.noveltells.view.BaseRyAdapter;
import com.ixderen.read.noveltells.view.GlideImageLoader;

import java.util.List;

/**
 * The book-end page's row of fan avatars.
 */
public class FansHeadApdapter extends BaseRyAdapter<FansBean.List> {
    /**
     * The Context passed in, used for image loading instead of the adapter's own getContext.
     */
    Context context;

    public FansHeadApdapter(Context c, List<FansBean.List> data) {
        super(R.layout.item_fans_head, data);
        this.context = c;
    }

    @Override
    protected void convert(BaseViewHolder helper, FansBean.List item, int position) {
        ImageView head = helper.getView(R.id.fans_head);
        if (StringUtil.isNotEmpty(item.getAvatar())) {
            GlideImageLoader.setHeadImage(context, item.getAvatar(), head);
        } else {
            // The default is set explicitly because views are recycled; without it, a fan with no
            // avatar could show the previous fan's picture.
            head.setImageResource(R.mipmap.icon_def_head);
        }
    }
}
