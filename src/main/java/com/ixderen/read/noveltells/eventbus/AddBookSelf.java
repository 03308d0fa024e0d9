/*
 * Event carrying one BaseBook, which the constructor sets in a public field.
 */
package com.ixderen.read.noveltells.eventbus;

import com.ixderen.read.noveltells.book.been.BaseBook;

public class AddBookSelf {

    public BaseBook baseBook;

    public AddBookSelf(BaseBook baseBook) {
        this.baseBook = baseBook;
    }
}
