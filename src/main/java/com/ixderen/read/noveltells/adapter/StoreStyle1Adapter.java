/*
 * Plugs StoreStyle1ItemView into StoreStyleAdapter. The constructor passes the section's own book
 * list plus the section, createItemView makes a fresh item view, and bindItemView hands that view
 * the presenter, then the book with its position and the section.
 */
package com.ixderen.read.noveltells.adapter;

import android.content.Context;

import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.ixderen.read.noveltells.view.store.StoreStyle1ItemView;

/**
 * Books of a style 1 section: a vertical list.
 */
public class StoreStyle1Adapter extends StoreStyleAdapter<StoreStyle1ItemView> {

    public StoreStyle1Adapter(StroreBookcLable lable, StorePresenter presenter) {
        super(lable.list, lable, presenter);
    }

    @Override
    protected StoreStyle1ItemView createItemView(Context context) {
        return new StoreStyle1ItemView(context);
    }

    @Override
    protected void bindItemView(StoreStyle1ItemView itemView, StroreBookcLable.Book book, int position, StroreBookcLable lable) {
        // The presenter is set before bindData on every bind.
        itemView.setPresenter(presenter);
        itemView.bindData(book, position, lable);
    }
}
