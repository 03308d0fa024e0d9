/*
 * Binds each recommended book to item_read_book_finish through BaseQuickAdapter, which holds the
 * list given to the constructor.
 */
package com.ixderen.read.noveltells.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.bean.BookFinishTipBean;

import java.util.List;

/**
 * The books recommended when the reader closes.
 */
public class ReadBookFinishDialogAdapter extends BaseQuickAdapter<BookFinishTipBean.BookItems, BaseViewHolder> {

    public ReadBookFinishDialogAdapter(Context context, List<BookFinishTipBean.BookItems> data) {
        super(R.layout.item_read_book_finish, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, BookFinishTipBean.BookItems item) {
        // Only the name is set from the item; any other view in the layout keeps what the layout
        // gives it.
        holder.setText(R.id.book_name, item.getName());
    }
}
