/*
 * Fills an item_book_store_horizontal row for one book. The cover goes through GlideImageLoader
 * with radius argument 4, and the name, description, author, hot count and flag text are set in
 * one chained call. The flag_type view is then styled or hidden according to the book's flag_type.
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
 * 横向布局的列表适配器
 */

public class BookHorizontalViewAdapter extends BaseRyAdapter<StroreBookcLable.Book> {
    public BookHorizontalViewAdapter(List<StroreBookcLable.Book> data) {
        super(R.layout.item_book_store_horizontal, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StroreBookcLable.Book item, int position) {
        GlideImageLoader.setRadiusCacheImage(getContext(),4,item.getCover(),(ImageView)helper.getView(R.id.horizontal_book_ima));
        helper
                .setText(R.id.horizontal_book_name, item.getName())
                .setText(R.id.horizontal_book_content,item.getDescription())
                .setText(R.id.horizontal_book_ogawa,item.getAuthor())
                .setText(R.id.horizontal_book_hot,item.getHot_num()).setText(R.id.flag_type,item.getFlag());
        // Value 1 shows the flag on the type1_free background and 2 on type1_off; any other value
        // hides it. Visibility is set in every branch, since recycled rows otherwise keep the
        // state left by the previous book.
        int flagType=item.flag_type;
        if(1==flagType){
            helper.getView(R.id.flag_type).setVisibility(View.VISIBLE);
            helper.getView(R.id.flag_type).setBackgroundResource(R.mipmap.type1_free);
        }else if(2==flagType){
            helper.getView(R.id.flag_type).setVisibility(View.VISIBLE);
            helper.getView(R.id.flag_type).setBackgroundResource(R.mipmap.type1_off);
        }else{
            helper.getView(R.id.flag_type).setVisibility(View.GONE);
        }
    }
}
