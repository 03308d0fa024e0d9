/*
 * Plugs StoreStyle6ItemView into StoreStyleAdapter. The constructor passes the section's books and
 * the section, createItemView builds a new item view, and bindItemView gives that view the
 * presenter, then the book, its position and the section.
 */
package com.ixderen.read.noveltells.adapter;

import android.content.Context;

import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.ixderen.read.noveltells.view.store.StoreStyle6ItemView;

/**
 * Books of a style 6 section: a 3-column grid.
 */
public class StoreStyle6Adapter extends StoreStyleAdapter<StoreStyle6ItemView> {

    public StoreStyle6Adapter(StroreBookcLable lable, StorePresenter presenter) {
        super(lable.list, lable, presenter);
    }

    @Override
    protected StoreStyle6ItemView createItemView(Context context) {
        return new StoreStyle6ItemView(context);
    }

    @Override
    protected void bindItemView(StoreStyle6ItemView itemView, StroreBookcLable.Book book, int position, StroreBookcLable lable) {
        // The presenter is set on every bind, before the data.
        itemView.setPresenter(presenter);
        itemView.bindData(book, position, lable);
    }
}
