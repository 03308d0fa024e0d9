/*
 * Plugs StoreStyle7ItemView into StoreStyleAdapter. The constructor passes the section's list and
 * the section, createItemView builds a new item view, and bindItemView gives that view the
 * presenter, then the entry, its position and the section.
 */
package com.ixderen.read.noveltells.adapter;

import android.content.Context;

import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.ixderen.read.noveltells.view.store.StoreStyle7ItemView;

/**
 * Story categories of a style 7 section: horizontal chips.
 */
public class StoreStyle7Adapter extends StoreStyleAdapter<StoreStyle7ItemView> {

    public StoreStyle7Adapter(StroreBookcLable lable, StorePresenter presenter) {
        super(lable.list, lable, presenter);
    }

    @Override
    protected StoreStyle7ItemView createItemView(Context context) {
        return new StoreStyle7ItemView(context);
    }

    @Override
    protected void bindItemView(StoreStyle7ItemView itemView, StroreBookcLable.Book book, int position, StroreBookcLable lable) {
        // The presenter is set on every bind, before the data.
        itemView.setPresenter(presenter);
        itemView.bindData(book, position, lable);
    }
}
