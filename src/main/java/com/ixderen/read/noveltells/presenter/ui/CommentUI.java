/*
 * The view side of comments. It reports the current book and chapter ids, and takes the list, the
 * end of a refresh, and a comment id to delete or to update its like status.
 */
package com.ixderen.read.noveltells.presenter.ui;

import androidx.lifecycle.LifecycleOwner;

import com.ixderen.read.noveltells.bean.CommentListBean;

import ixderen.read.lib_common.presenter.BaseUI;

public interface CommentUI extends BaseUI {

    LifecycleOwner getLifecycleOwner();

    String getCurrentBookID();

    String getCurrentChapterID();

    void finshRefersh();

    void setCommentList(CommentListBean commentListBean);

    void deleteComment(String commentId);

    void updateLikeStatus(String commentId);
}
