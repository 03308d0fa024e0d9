/*
 * Handles comment actions for a CommentUI: delete, like, loading pages of comments, and opening
 * the compose and full-list screens. Each request builds a JSON body with ReaderParams and runs on
 * the io scheduler. Results come back on the main thread. RxLife.as(this) ties each request to
 * this scope. Every public method reads the activity from the UI first and returns without doing
 * anything when it is null.
 */
package com.ixderen.read.noveltells.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.activity.CommentListActivity;
import com.ixderen.read.noveltells.activity.SendCommentActivity;
import com.ixderen.read.noveltells.bean.CommentListBean;
import com.ixderen.read.noveltells.eventbus.BookInfoMessage;
import com.ixderen.read.noveltells.http.BaseObserver;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.StoreApiLibUtils;
import com.ixderen.read.noveltells.presenter.ui.CommentUI;
import com.rxjava.rxlife.BaseScope;
import com.rxjava.rxlife.RxLife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import ixderen.read.lib_common.eventbus.EventBusUtils;
import ixderen.read.lib_common.net.BaseResponse;

public class CommentPresenter extends BaseScope {

    private CommentUI commentUI;

    public CommentPresenter(CommentUI ui) {
        // Binds this scope to the UI's lifecycle owner, which is the owner that RxLife.as(this)
        // ties subscriptions to.
        super(ui.getLifecycleOwner());
        this.commentUI = ui;
    }

    public CommentUI getCommentUI() {
        return commentUI;
    }

    /**
     * 删除评论
     *
     * @param deleteType 0评论列表  1详情
     */
    public void delete(final String commentId, final int deleteType) {
        // Kept final because the callbacks use it later to load toast strings.
        final Activity activity = commentUI.getActivity();
        if (activity == null) return;
        ReaderParams reader = new ReaderParams(activity);
        reader.putExtraParams("id", commentId);
        String json = reader.generateParamsJson();

        // Only delete shows a loading dialog, and both of its callbacks hide it.
        commentUI.showLoaddingDialog("");
        StoreApiLibUtils.getInstance().delete(json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<Object>>() {
                    @Override
                    protected void onSuccess(BaseResponse<Object> objectBaseResponse) {
                        commentUI.hideLoaddingDialog();
                        if (objectBaseResponse != null) {
                            Object data = objectBaseResponse.getData();
                            // Success requires both a response and non-null data. A reply with
                            // null data still shows the failure toast.
                            if (data != null) {
                                commentUI.showToastMsg(activity.getString(R.string.str_delete_success));
                                // Type 0 removes the comment only from this UI. Type 1 also posts
                                // a "message_delete_comment" event with the id for other screens.
                                // Any other type shows the success toast but removes nothing.
                                if (deleteType == 0) {
                                    commentUI.deleteComment(commentId);
                                } else if (deleteType == 1) {
                                    commentUI.deleteComment(commentId);
                                    EventBusUtils.getInstanse().postEvent(new BookInfoMessage("message_delete_comment", commentId));
                                }
                            } else {
                                commentUI.showToastMsg(activity.getString(R.string.str_delete_failed));
                            }
                        } else {
                            commentUI.showToastMsg(activity.getString(R.string.str_delete_failed));
                        }
                    }

                    @Override
                    protected void onFailed(Throwable e, String code, String msg) {
                        commentUI.hideLoaddingDialog();
                        commentUI.showToastMsg(activity.getString(R.string.str_delete_failed));
                    }
                });
    }

    /**
     * 赞评论
     *
     * @param commentId 评论id
     * @param likestate 点赞状态
     */
    public void like(final String commentId, final int likestate) {
        final Activity activity = commentUI.getActivity();
        if (activity == null) return;
        ReaderParams reader = new ReaderParams(activity);
        reader.putExtraParams("id", commentId);
        // The like state travels as a string under "status", so 1 becomes "1". The reply data is
        // read and thrown away, and failures are ignored, so the UI gets no callback in either
        // case.
        reader.putExtraParams("status", likestate + "");
        String json = reader.generateParamsJson();
        StoreApiLibUtils.getInstance().like(json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<Object>>() {
                    @Override
                    protected void onSuccess(BaseResponse<Object> objectBaseResponse) {
                        if (objectBaseResponse != null) {
                            objectBaseResponse.getData();
                        }
                    }

                    @Override
                    protected void onFailed(Throwable e, String code, String msg) {
                    }
                });
    }

    /**
     * 请求评论数据列表
     */
    public void requestCommentListData(final String pid, final int pageCount) {
        final Activity activity = commentUI.getActivity();
        if (activity == null) return;
        // A book id is required. The chapter id is optional and is left out when empty, which
        // makes the request cover the whole book.
        final String currentBookID = commentUI.getCurrentBookID();
        if (TextUtils.isEmpty(currentBookID)) return;
        final String currentChapterID = commentUI.getCurrentChapterID();
        ReaderParams reader = new ReaderParams(activity);
        reader.putExtraParams("book_id", currentBookID);
        if (!TextUtils.isEmpty(currentChapterID)) {
            reader.putExtraParams("chapter_id", currentChapterID);
        }
        reader.putExtraParams("pid", pid);
        reader.putExtraParams("page_num", pageCount + "");
        // The page size is fixed at 10, the page number comes from the caller, and ctime is sent
        // empty.
        reader.putExtraParams("page_size", 10 + "");
        reader.putExtraParams("ctime", "");
        String json = reader.generateParamsJson();
        StoreApiLibUtils.getInstance().requestCommentListData(json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<CommentListBean>>() {
                    @Override
                    protected void onSuccess(BaseResponse<CommentListBean> commentListBeanBaseResponse) {
                        // The refresh indicator is stopped before the data is checked, and also on
                        // failure. Null data leaves the current list unchanged.
                        commentUI.finshRefersh();
                        if (commentListBeanBaseResponse != null) {
                            CommentListBean data = commentListBeanBaseResponse.getData();
                            if (data != null) {
                                commentUI.setCommentList(data);
                            }
                        }
                    }

                    @Override
                    protected void onFailed(Throwable e, String code, String msg) {
                        commentUI.finshRefersh();
                    }
                });
    }

    /**
     * 发表评论
     */
    public void sendComment(final String pid, final String ppid, final String nickname) {
        final Activity activity = commentUI.getActivity();
        if (activity == null) return;
        final String currentBookID = commentUI.getCurrentBookID();
        if (TextUtils.isEmpty(currentBookID)) return;
        final String currentChapterID = commentUI.getCurrentChapterID();
        Intent intent = new Intent();
        intent.setClass(activity, SendCommentActivity.class);
        intent.putExtra("book_id", currentBookID);
        // The chapter id is passed even when it is empty or null. SendCommentActivity gets the ids
        // and nickname as extras.
        intent.putExtra("chapter_id", currentChapterID);
        intent.putExtra("pid", pid);
        intent.putExtra("ppid", ppid);
        intent.putExtra("ppid", ppid);
        intent.putExtra("nickname", nickname);
        intent.putExtra("show_loadding", true);
        activity.startActivity(intent);
        // Must run right after startActivity to take effect. The new screen slides in from the
        // bottom, and the 0 leaves the current screen with no exit animation.
        activity.overridePendingTransition(R.anim.slide_in_bottom, 0);
    }

    /**
     * 跳转到评论列表页面
     */
    public void skipToCommentListPage(String bookId) {
        Activity activity = commentUI.getActivity();
        if (activity == null) return;
        Intent intent = new Intent();
        intent.setClass(activity, CommentListActivity.class);
        intent.putExtra("book_id", bookId);
        // Always passes pid "0", whereas sendComment forwards whatever pid it was given.
        intent.putExtra("pid", "0");
        activity.startActivity(intent);
    }

}
