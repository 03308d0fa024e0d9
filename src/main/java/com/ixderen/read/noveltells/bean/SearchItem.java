package com.ixderen.read.noveltells.bean;

import com.ixderen.read.noveltells.book.been.StroreBookcLable;

/**
 * A book found by a search or recommended on the search page.
 */
public class SearchItem extends StroreBookcLable.Book {
}
