/*
 * Binds each category chip of a store section: a rounded cover and the title text, into
 * view_store_style7_item.
 */
package com.ixderen.read.noveltells.book.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.view.BaseRyAdapter;
import com.ixderen.read.noveltells.view.GlideImageLoader;

import java.util.List;

/**
 * Story-category chips (cover and title) of a style 7 store section.
 */
public class BookHorizontaStories extends BaseRyAdapter<StroreBookcLable.Book> {

    public BookHorizontaStories(List<StroreBookcLable.Book> data) {
        super(R.layout.view_store_style7_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StroreBookcLable.Book item, int position) {
        // Uses the uncached setRadiusImage with radius 4, unlike the book cells' cached variant.
        GlideImageLoader.setRadiusImage(getContext(), 4, item.getCover(), (ImageView) helper.getView(R.id.item_stores_img));
        // Shows getTitle, not getName as the book cells do.
        helper.setText(R.id.item_stores_text, item.getTitle());
    }
}
