/*
 * Event that pairs a message string with at most one payload. Each constructor fills the message
 * and one of infoBook, commentId or userComment, or none of them, and leaves the rest null.
 * Subscribers have to know from the message which payload to read.
 */
package com.ixderen.read.noveltells.eventbus;

import com.ixderen.read.noveltells.bean.CommentItemBean;
import com.ixderen.read.noveltells.bean.InfoBook;

public class BookInfoMessage {

    public String message;
    public InfoBook infoBook;
    public String commentId;
    public CommentItemBean userComment;

    public BookInfoMessage(String message) {
        this.message = message;
    }

    public BookInfoMessage(String message, InfoBook infoBook) {
        this.message = message;
        this.infoBook = infoBook;
    }

    /**
     * Two String arguments always pick this overload, so the second string lands in commentId.
     */
    public BookInfoMessage(String message, String commentId) {
        this.message = message;
        this.commentId = commentId;
    }

    public BookInfoMessage(String message, CommentItemBean userComment) {
        this.message = message;
        this.userComment = userComment;
    }
}
