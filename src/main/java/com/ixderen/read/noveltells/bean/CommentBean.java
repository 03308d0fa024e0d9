/*
 * One page of comments and its place in the paging: current_page of total_page. For example, 3 of
 * 3 means there is no further page.
 */
package com.ixderen.read.noveltells.bean;

import java.util.List;

/**
 * One page of comments.
 */
public class CommentBean {
    private List<CommentItemBean> list;
    private int current_page;
    private int total_page;

    public List<CommentItemBean> getList() {
        return list;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public int getTotal_page() {
        return total_page;
    }
}
