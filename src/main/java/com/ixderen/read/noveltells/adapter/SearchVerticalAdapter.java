/*
 * Fills a vertical store tile with a cover image and book name. It also shows a flag badge whose
 * image depends on the flag type, or hides the badge.
 */
package com.ixderen.read.noveltells.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.bean.SearchItem;
import com.ixderen.read.noveltells.view.BaseRyAdapter;
import com.ixderen.read.noveltells.view.GlideImageLoader;

import java.util.List;

public class SearchVerticalAdapter extends BaseRyAdapter<SearchItem> {

    public SearchVerticalAdapter(List<SearchItem> data) {
        super(R.layout.item_store_label_male_vertical, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchItem item, int position) {
        GlideImageLoader.setRadiusCacheImage(getContext(), 4, item.getCover(), (ImageView) helper.getView(R.id.item_store_label_male_vertical_img));
        // The flag label text is set before the visibility check, so it is already in place
        // whenever the badge is shown.
        helper.setText(R.id.item_store_label_male_vertical_text, item.getName()).setText(R.id.flag_type, item.getFlag());
        // Types 1 and 2 select different badge images; every other value hides the badge entirely.
        if (1 == item.getFlag_type()) {
            helper.getView(R.id.flag_type).setVisibility(View.VISIBLE);
            helper.getView(R.id.flag_type).setBackgroundResource(R.mipmap.type1_free);
        } else if (2 == item.getFlag_type()) {
            helper.getView(R.id.flag_type).setVisibility(View.VISIBLE);
            helper.getView(R.id.flag_type).setBackgroundResource(R.mipmap.type1_off);
        } else {
            helper.getView(R.id.flag_type).setVisibility(View.GONE);
        }
    }
}
