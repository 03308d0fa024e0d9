/*
 * Adds nothing to the parent: same layout, same cover, name and flag binding, under its own class
 * name.
 */
package com.ixderen.read.noveltells.book.adapter;

import com.ixderen.read.noveltells.book.been.StroreBookcLable;

import java.util.List;

/**
 * Book cells of a style 2 store section.
 */
public class BookHorizontalRollRecyclerViewAdapter2 extends BookHorizontalRollRecyclerViewAdapter {

    public BookHorizontalRollRecyclerViewAdapter2(List<StroreBookcLable.Book> data) {
        super(data);
    }
}
