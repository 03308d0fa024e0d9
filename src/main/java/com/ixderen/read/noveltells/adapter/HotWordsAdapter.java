/*
 * Shows one search hot word as a chip, and restyles the chip by its hot flag. A flag of 1 shows
 * the hot icon with the highlighted background and text colour; any other value uses the plain
 * style.
 */
package com.ixderen.read.noveltells.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.bean.SerachItem;
import com.ixderen.read.noveltells.view.BaseRyAdapter;

import java.util.List;

public class HotWordsAdapter extends BaseRyAdapter<SerachItem.HotWord> {

    public HotWordsAdapter(List<SerachItem.HotWord> data) {
        super(R.layout.item_hot_words2, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SerachItem.HotWord item, int position) {
        helper.setText(R.id.item_hot_word_content, item.getKeyword());
        LinearLayout hotLl = helper.getView(R.id.hot_ll);
        TextView hotContent = helper.getView(R.id.item_hot_word_content);

        // Both branches set the icon, background and colour together, so a reused chip switches
        // style completely in either direction.
        if (1 == item.getHotsign()) {
            helper.getView(R.id.hot_img).setVisibility(View.VISIBLE);
            hotLl.setBackgroundResource(R.drawable.search_hot_word_bg2);
            hotContent.setTextColor(getContext().getResources().getColor(R.color.color_7362FA));
        } else {
            helper.getView(R.id.hot_img).setVisibility(View.GONE);
            hotLl.setBackgroundResource(R.drawable.search_hot_word_bg1);
            hotContent.setTextColor(getContext().getResources().getColor(R.color.color_8C8C8C));
        }
    }
}
