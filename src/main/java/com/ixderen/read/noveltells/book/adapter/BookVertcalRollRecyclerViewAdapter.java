/*
 * Binds books to item_book_vertical_recycler rows for a vertically scrolling list. It loads the
 * cover with radius argument 4 and sets the name, author, description, hot count and flag text. It
 * then decides from flag_type whether the flag label shows and with which background.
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
 * 纵向滚动的适配器
 */

public class BookVertcalRollRecyclerViewAdapter extends BaseRyAdapter<StroreBookcLable.Book> {
    public BookVertcalRollRecyclerViewAdapter(List<StroreBookcLable.Book> data) {
        super(R.layout.item_book_vertical_recycler, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StroreBookcLable.Book item, int position) {
       GlideImageLoader.setRadiusCacheImage(getContext(),4,item.getCover(),(ImageView)helper.getView(R.id.book_ima) );
        helper.setText(R.id.book_name,item.getName())
               .setText(R.id.book_ogawa,item.getAuthor())
              .setText(R.id.book_content,item.getDescription())
              .setText(R.id.book_hot,item.getHot_num())
               .setText(R.id.flag_type,item.getFlag());
        // The same flag rule as the other book adapters: 1 gives type1_free, 2 gives type1_off,
        // and anything else, including 0, hides the label. Each bind sets visibility explicitly,
        // so a reused row never keeps a stale flag.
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
