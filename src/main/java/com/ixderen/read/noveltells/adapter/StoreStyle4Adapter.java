/*
 * Plugs StoreStyle4ItemView into StoreStyleAdapter. The constructor passes the section's books and
 * the section, createItemView builds a new item view, and bindItemView gives that view the
 * presenter, then the book, its position and the section.
 */
package com.ixderen.read.noveltells.adapter;

import android.content.Context;

import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.ixderen.read.noveltells.view.store.StoreStyle4ItemView;

/**
 * Books of a style 4 section: a horizontal grid of 3 rows.
 */
public class StoreStyle4Adapter extends StoreStyleAdapter<StoreStyle4ItemView> {

    public StoreStyle4Adapter(StroreBookcLable lable, StorePresenter presenter) {
        super(lable.list, lable, presenter);
    }

    @Override
    protected StoreStyle4ItemView createItemView(Context context) {
        return new StoreStyle4ItemView(context);
    }

    @Override
    protected void bindItemView(StoreStyle4ItemView itemView, StroreBookcLable.Book book, int position, StroreBookcLable lable) {
        // The presenter is set on every bind, before the data.
        itemView.setPresenter(presenter);
        itemView.bindData(book, position, lable);
    }
}
