/*
 * Binds each book in an author's works list into an item_author_works row. It loads the cover with
 * a corner radius of 6, fills the flag, name, hot-count and description texts, then shows or hides
 * the flag badge according to flag_type.
 */
package com.ixderen.read.noveltells.activity.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.bean.AuthorInfoBean;
import com.ixderen.read.noveltells.view.BaseRyAdapter;
import com.ixderen.read.noveltells.view.GlideImageLoader;

import java.util.List;

public class AuthorListAdapter extends BaseRyAdapter<AuthorInfoBean.BookList.List> {

    public AuthorListAdapter(List<AuthorInfoBean.BookList.List> data) {
        super(R.layout.item_author_works, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, AuthorInfoBean.BookList.List item, int i) {
        // The cover is loaded on every bind, so a recycled row always gets this item's image.
        GlideImageLoader.setRadiusCacheImage(getAdapterContext(), 6, item.getCover(), (ImageView) holder.getView(R.id.author_works_book_ima));
        holder.setText(R.id.author_works_flag_type, item.getFlag())
                .setText(R.id.author_works_book_name, item.getName())
                .setText(R.id.author_works_book_hot, item.getHot_num())
                .setText(R.id.author_works_book_content, item.getDescription());

        // flag_type 1 and 2 pick different badge backgrounds, and any other value hides the flag
        // view. Every branch sets visibility, so a recycled row that showed a badge is reset for
        // an item that has none.
        if (1 == item.getFlag_type()) {
            holder.getView(R.id.author_works_flag_type).setVisibility(View.VISIBLE);
            holder.getView(R.id.author_works_flag_type).setBackgroundResource(R.mipmap.type1_free);
        } else if (2 == item.getFlag_type()) {
            holder.getView(R.id.author_works_flag_type).setVisibility(View.VISIBLE);
            holder.getView(R.id.author_works_flag_type).setBackgroundResource(R.mipmap.type1_off);
        } else {
            holder.getView(R.id.author_works_flag_type).setVisibility(View.GONE);
        }

    }
}
