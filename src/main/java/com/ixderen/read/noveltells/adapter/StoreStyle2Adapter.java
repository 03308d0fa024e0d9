/*
 * Plugs StoreStyle2Or3ItemView into StoreStyleAdapter. createItemView makes a fresh item view, and
 * bindItemView hands it the presenter, then the book with its position and the section.
 */
package com.ixderen.read.noveltells.adapter;

import android.content.Context;

import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.ixderen.read.noveltells.view.store.StoreStyle2Or3ItemView;

import java.util.List;

/**
 * Books of a style 2 section, and the row under a style 3 section's featured book.
 */
public class StoreStyle2Adapter extends StoreStyleAdapter<StoreStyle2Or3ItemView> {

    /**
     * Uses the section's own books as the rows.
     */
    public StoreStyle2Adapter(StroreBookcLable lable, StorePresenter presenter) {
        super(lable.list, lable, presenter);
    }

    /**
     * Takes the books apart from the section, so the rows can be any list, such as part of a
     * section, while binding still gets the section.
     */
    public StoreStyle2Adapter(List<StroreBookcLable.Book> list, StroreBookcLable lable, StorePresenter presenter) {
        super(list, lable, presenter);
    }

    @Override
    protected StoreStyle2Or3ItemView createItemView(Context context) {
        return new StoreStyle2Or3ItemView(context);
    }

    @Override
    protected void bindItemView(StoreStyle2Or3ItemView itemView, StroreBookcLable.Book book, int position, StroreBookcLable lable) {
        itemView.setPresenter(presenter);
        itemView.bindData(book, position, lable);
    }
}
