/*
 * Lists other books by the same author on a book's end page, using item_end_author rows. Each row
 * shows a cover, the name and a flag label. Unlike the other adapters here, it loads covers with
 * the Context given to its constructor rather than getContext().
 */
package com.ixderen.read.noveltells.book.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.bean.BookEndAuthorBean;
import com.ixderen.read.noveltells.view.BaseRyAdapter;
import com.ixderen.read.noveltells.view.GlideImageLoader;

import java.util.List;

/**
 * 书籍尾页作者的其他作品
 */
public class EndBookAuthor extends BaseRyAdapter<BookEndAuthorBean.AuthorBooks> {
    /**
     * Stored from the constructor and passed to GlideImageLoader on every bind.
     */
    Context context;
    public EndBookAuthor(Context c,List<BookEndAuthorBean.AuthorBooks> data) {
        super(R.layout.item_end_author, data);
        this.context=c;
    }

    @Override
    protected void convert(BaseViewHolder helper, BookEndAuthorBean.AuthorBooks item, int position) {
        GlideImageLoader.setRadiusCacheImage(context,4,item.getCover(),(ImageView)helper.getView(R.id.end_book_author_img));
        helper.setText(R.id.end_book_author_text,item.getName())
                .setText(R.id.end_book_author_flag_type,item.getFlag());
        // Reads flag_type through the getter: 1 gives type1_free, 2 gives type1_off, and anything
        // else hides the label. Visibility is set on every bind because rows are recycled.
        if(1==item.getFlag_type()){
            helper.getView(R.id.end_book_author_flag_type).setVisibility(View.VISIBLE);
            helper.getView(R.id.end_book_author_flag_type).setBackgroundResource(R.mipmap.type1_free);
        }else if(2==item.getFlag_type()){
            helper.getView(R.id.end_book_author_flag_type).setVisibility(View.VISIBLE);
            helper.getView(R.id.end_book_author_flag_type).setBackgroundResource(R.mipmap.type1_off);
        }else{
            helper.getView(R.id.end_book_author_flag_type).setVisibility(View.GONE);
        }
    }
}
