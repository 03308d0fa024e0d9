package com.ixderen.read.noveltells.bean;

/**
 * A book's or comment's comments: the popular ones (p_list) and the latest ones (u_list).
 */
public class CommentListBean {
    private CommentBean p_list;
    private CommentBean u_list;

    public CommentBean getP_list() {
        return p_list;
    }

    public CommentBean getU_list() {
        return u_list;
    }

    public boolean isContainPList() {
        return p_list != null && p_list.getList() != null && p_list.getList().size() > 0;
    }

    public boolean isContainUList() {
        return u_list != null && u_list.getList() != null && u_list.getList().size() > 0;
    }
}
