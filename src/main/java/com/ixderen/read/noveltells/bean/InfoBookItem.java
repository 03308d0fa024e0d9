package com.ixderen.read.noveltells.bean;

import java.util.List;

/**
 * A book's detail page: the book, its fans and its latest comments.
 */
public class InfoBookItem {
    public InfoBook book;
    private FansBean fans;
    private List<CommentItemBean> commentList;

    public FansBean getFans() {
        return fans;
    }

    public List<CommentItemBean> getCommentList() {
        return commentList;
    }

    public boolean isContailComment() {
        return commentList != null && commentList.size() > 0;
    }
}
