/*
 * Binds store book cells: it loads the cover with rounded corners, sets the name and the flag
 * text, and shows the flag badge only for the two flag types it draws.
 */
package com.ixderen.read.noveltells.book.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.view.BaseRyAdapter;
import com.ixderen.read.noveltells.view.GlideImageLoader;

import java.util.List;

/**
 * Book cells (cover, name and flag badge) of the store's rows and grids.
 */
public class BookHorizontalRollRecyclerViewAdapter extends BaseRyAdapter<StroreBookcLable.Book> {

    public BookHorizontalRollRecyclerViewAdapter(List<StroreBookcLable.Book> data) {
        super(R.layout.item_store_label_male_vertical, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StroreBookcLable.Book item, int position) {
        GlideImageLoader.setRadiusCacheImage(getContext(), 4, item.getCover(), (ImageView) helper.getView(R.id.item_store_label_male_vertical_img));
        helper.setText(R.id.item_store_label_male_vertical_text, item.getName()).setText(R.id.flag_type, item.getFlag());
        View flag = helper.getView(R.id.flag_type);
        // Example: flag_type 0 hides the badge, while 1 or 2 shows it.
        flag.setVisibility(item.flag_type == 1 || item.flag_type == 2 ? View.VISIBLE : View.GONE);
        // Type 2 takes the type1_off background and every other value takes type1_free; the
        // background is set on each bind, even when the badge is hidden, so a recycled view gets a
        // defined state.
        flag.setBackgroundResource(item.flag_type == 2 ? R.mipmap.type1_off : R.mipmap.type1_free);
    }
}
