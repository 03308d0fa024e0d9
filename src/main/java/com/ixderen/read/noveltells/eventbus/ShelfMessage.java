/*
 * Event that pairs a message string with a BaseBook. Its only constructor sets both, and nothing
 * rejects null.
 */
package com.ixderen.read.noveltells.eventbus;

import com.ixderen.read.noveltells.book.been.BaseBook;

public class ShelfMessage {

    public String message;
    public BaseBook baseBook;

    public ShelfMessage(String message, BaseBook baseBook) {
        this.message = message;
        this.baseBook = baseBook;
    }
}
