/*
 * Fills a book list row with cover, name, description, author, hot count and flag label. It shows
 * a badge whose image is chosen by the numeric flag type, and it always hides the rank number
 * view.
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

public class OptionRecyclerViewAdapter extends BaseRyAdapter<SearchItem> {

    public OptionRecyclerViewAdapter(List<SearchItem> data) {
        super(R.layout.item_categorylist, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchItem item, int position) {
        // Loads the cover through the shared image helper into the row's image view, passing 4 as
        // its radius argument.
        GlideImageLoader.setRadiusCacheImage(getContext(), 4, item.getCover(), (ImageView) helper.getView(R.id.book_ima));
        // The flag text is set even when the badge is hidden below, so the text is ready if a
        // later item makes it visible.
        helper.setText(R.id.book_name, item.getName()).setText(R.id.book_content, item.getDescription()).setText(R.id.book_ogawa, item.getAuthor()).setText(R.id.book_hot, item.getHot_num()).
                setText(R.id.flag_type, item.getFlag());
        // Flag type 1 and 2 each pick a badge image; any other value, including 0, hides the
        // badge.
        if (1 == item.getFlag_type()) {
            helper.getView(R.id.flag_type).setVisibility(View.VISIBLE);
            helper.getView(R.id.flag_type).setBackgroundResource(R.mipmap.type1_free);
        } else if (2 == item.getFlag_type()) {
            helper.getView(R.id.flag_type).setVisibility(View.VISIBLE);
            helper.getView(R.id.flag_type).setBackgroundResource(R.mipmap.type1_off);
        } else {
            helper.getView(R.id.flag_type).setVisibility(View.GONE);
        }
        // The rank view is hidden on every bind, so this list never shows a position number.
        helper.getView(R.id.top_num).setVisibility(View.GONE);
    }
}
