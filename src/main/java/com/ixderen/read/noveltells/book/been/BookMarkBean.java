package com.ixderen.read.noveltells.book.been;

/**
 * A reading mark of one shelf book, parsed from the shelf sync response.
 */
public class BookMarkBean {
}
