/*
 * Adds nothing to the parent: same layout and the same cover, name and flag binding, under another
 * class name.
 */
package com.ixderen.read.noveltells.book.adapter;

import com.ixderen.read.noveltells.book.been.StroreBookcLable;

import java.util.List;

/**
 * Book cells of a style 6 store section.
 */
public class BookHorizontalRollRecyclerViewAdapter6 extends BookHorizontalRollRecyclerViewAdapter {

    public BookHorizontalRollRecyclerViewAdapter6(List<StroreBookcLable.Book> data) {
        super(data);
    }
}
