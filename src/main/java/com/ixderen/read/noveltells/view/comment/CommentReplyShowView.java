/*
 * Shows the replies under one parent comment as a themed, padded box with a "view more" button,
 * and loads further pages of replies on demand. bindData fills the box with a first batch and
 * resets paging; each click on the button then fetches the next page through StoreApiLibUtils and
 * appends the rows. Deleting a reply goes through a confirm dialog, a delete request, and then
 * removal of the matching row and list entry. A reply-added event bus message puts a new row at
 * the top. The presenter must be set before any request, because both requests get their CommentUI
 * from it.
 */
package com.ixderen.read.noveltells.view.comment;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.bean.CommentBean;
import com.ixderen.read.noveltells.bean.CommentItemBean;
import com.ixderen.read.noveltells.bean.CommentListBean;
import com.ixderen.read.noveltells.eventbus.BookInfoMessage;
import com.ixderen.read.noveltells.http.BaseObserver;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.StoreApiLibUtils;
import com.ixderen.read.noveltells.presenter.CommentPresenter;
import com.ixderen.read.noveltells.presenter.ui.CommentUI;
import com.ixderen.read.noveltells.view.common.BaseAlertDialog;
import com.rxjava.rxlife.RxLife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.net.BaseResponse;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * 评论更多话题Layout布局
 * */
public class CommentReplyShowView extends BaseViewGroup {
    /**
     * Holds one CommentReplyItemView per shown reply, in display order.
     */
    private LinearLayout layoutReply;
    private View viewLine;
    private TextView textViewAll;
    /**
     * Last page requested. bindData sets it to 0 and each accepted click adds one, so the first
     * click asks for page 1.
     */
    private int currentPage = 0;
    /**
     * Time of the second reply passed to bindData, sent as "ctime" with every later page request.
     */
    private long lastCtime;
    private String pid;
    private String deleteCommentID;
    private BaseAlertDialog dialog;
    private CommentPresenter presenter;
    /**
     * The same list object passed to bindData, not a copy, so removals in deleteChildComment also
     * change the caller's list.
     */
    private List<CommentItemBean> itemBeans;
    private int appTheme;

    public CommentReplyShowView(@NonNull Context context) {
        this(context, null);
    }

    public CommentReplyShowView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentReplyShowView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected int getThemeLayoutRes(int theme) {
        // Stored here because bindViews reads appTheme to pick backgrounds, so that call depends
        // on this one having run first.
        appTheme = theme;
        return R.layout.view_comment_reply;
    }

    @Override
    protected void bindViews(View view) {
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int dip2px = (int) DimensionPixelUtil.dip2px(context, 8);
        this.setPadding(dip2px, dip2px, dip2px, dip2px);
        layoutReply = (LinearLayout) view.findViewById(R.id.layout_reply);
        viewLine = view.findViewById(R.id.view_line);
        textViewAll = (TextView) view.findViewById(R.id.textview_reply_all);
        // Theme 2 and any theme other than 0 or 1 get the dark background; only themes 0 and 1
        // also recolour the divider line.
        if (appTheme == 2) {
            this.setBackgroundResource(R.drawable.bg_3c3c3c_8);
        } else if (appTheme == 1 || appTheme == 0) {
            this.setBackgroundResource(R.drawable.bg_f4f4f4_8);
            viewLine.setBackgroundColor(getResources().getColor(R.color.color_f0f0f0));
        } else {
            this.setBackgroundResource(R.drawable.bg_3c3c3c_8);
        }
        // Built once and reused; confirming deletes whatever id showDeleteDialog stored last, and
        // an empty id does nothing.
        dialog = new BaseAlertDialog(context, 2, "Tips", "Are you sure to delete the comment?", new BaseAlertDialog.OnListener() {
            @Override
            public void onConfirm() {
                if (!TextUtils.isEmpty(deleteCommentID)) {
                    delete(deleteCommentID, 2);
                }
            }

            @Override
            public void onCacel() {

            }
        });
    }

    @Override
    protected void setListeners() {
        textViewAll.setOnClickListener(this);
    }

    @Override
    protected void onViewClick2(View view) {
        // Acts only on the button, and only once a presenter and a parent id are present.
        if (presenter != null && !TextUtils.isEmpty(pid) && view.getId() == R.id.textview_reply_all) {
            String allLoad = textViewAll.getText().toString().trim();
            // The button text doubles as paging state: once it reads "all loaded" no more pages
            // are requested.
            if (!TextUtils.equals(allLoad, getResources().getString(R.string.str_comment_allload))) {
                currentPage++;
                requesChildtCommentListData(pid, lastCtime, currentPage);
            }
        }
    }

    public void setPresenter(CommentPresenter presenter) {
        this.presenter = presenter;
    }

    /*添加第一条引用评论*/
    private void addFirstComment(CommentItemBean commentItemBean) {
        // With rows already shown, the new reply goes in at index 0 above them. Otherwise it goes
        // through buildReplyView as a one-item list. In both cases the itemBeans field is left
        // unchanged.
        if (layoutReply.getChildCount() > 0) {
            CommentReplyItemView itemView = new CommentReplyItemView(context);
            itemView.setShowView(this);
            itemView.setPresenter(presenter);
            itemView.bindData(commentItemBean);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = (int) DimensionPixelUtil.dip2px(context, 10);
            itemView.setLayoutParams(params);
            layoutReply.addView(itemView, 0);
        } else {//如果当前不存在回复。直接显示当前的回复就可以了
            List<CommentItemBean> itemBeans = new ArrayList<>();
            itemBeans.add(commentItemBean);
            buildReplyView(itemBeans, true);
        }
    }

    /*创建引用评论Item view*/
    private void buildReplyView(List<CommentItemBean> itemBeans, boolean clearView) {
        // With clearView false, rows are appended after the existing ones, which is how later
        // pages extend the list.
        if (layoutReply.getChildCount() > 0 && clearView) {
            layoutReply.removeAllViews();
        }
        for (int i = 0; i < itemBeans.size(); i++) {
            CommentItemBean commentItemBean = itemBeans.get(i);
            // Each row gets this view and the presenter so it can call back into this view, for
            // example to open the delete dialog.
            CommentReplyItemView itemView = new CommentReplyItemView(context);
            itemView.setShowView(this);
            itemView.setPresenter(presenter);
            itemView.bindData(commentItemBean);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = (int) DimensionPixelUtil.dip2px(context, 10);
            itemView.setLayoutParams(params);
            layoutReply.addView(itemView);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMessage(BookInfoMessage bookinfoMessage) {
        if (bookinfoMessage == null) {
            return;
        }
        String message = bookinfoMessage.message;
        // Only the reply-added message is handled here; every other message on this bus is
        // ignored.
        if (message.equals("message_add_reply_comment")) {
            CommentItemBean commentItemBean = bookinfoMessage.userComment;
            if (commentItemBean != null) {
                addFirstComment(commentItemBean);
            }
        }
    }

    /*
     * 绑定数据
     * */
    public void bindData(String pid, List<CommentItemBean> beanList, int totalPage) {
        this.pid = pid;
        this.itemBeans = beanList;
        // The button offers more only when totalPage is greater than 2. For example, totalPage 3
        // shows "view more", while totalPage 2 shows "all loaded".
        if (totalPage > 2) {
            textViewAll.setText(getResources().getString(R.string.str_comment_viewmore));
        } else {
            textViewAll.setText(getResources().getString(R.string.str_comment_allload));
        }
        currentPage = 0;
        // lastCtime comes from index 1, not the last item. With a single reply it keeps its
        // earlier value.
        if (beanList.size() > 1) {
            lastCtime = beanList.get(1).time;
        }
        buildReplyView(beanList, true);
        viewLine.setVisibility(VISIBLE);
        textViewAll.setVisibility(VISIBLE);
    }

    public void showDeleteDialog(String id, int type) {
        // The type argument is not used. Showing is skipped if the dialog is already open, but the
        // id is still replaced.
        deleteCommentID = id;
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void delete(final String id, int type) {
        // Returns silently without a CommentUI or activity, so no loading dialog is left open in
        // that case.
        final CommentUI commentUI = presenter.getCommentUI();
        if (commentUI == null) {
            return;
        }
        final Activity activity = commentUI.getActivity();
        if (activity == null) {
            return;
        }
        ReaderParams params = new ReaderParams(activity);
        params.putExtraParams("id", id);
        String paramsJson = params.generateParamsJson();
        commentUI.showLoaddingDialog("");
        // The request runs on the IO scheduler, its result is handled on the main thread, and
        // RxLife ties the subscription to the UI's lifecycle owner.
        StoreApiLibUtils.getInstance()
                .delete(paramsJson)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(commentUI.getLifecycleOwner()))
                .subscribe(new BaseObserver<BaseResponse<Object>>() {
                    @Override
                    protected void onSuccess(BaseResponse<Object> data) {
                        commentUI.hideLoaddingDialog();
                        // Success needs both a response and a non-null data payload; anything else
                        // shows the failure toast and keeps the row.
                        if (data != null) {
                            if (data.getData() != null) {
                                commentUI.showToastMsg(activity.getString(R.string.str_delete_success));
                                deleteChildComment(id);
                            } else {
                                commentUI.showToastMsg(activity.getString(R.string.str_delete_failed));
                            }
                        } else {
                            commentUI.showToastMsg(activity.getString(R.string.str_delete_failed));
                        }
                    }

                    @Override
                    protected void onFailed(Throwable throwable, String errorCode, String errorMsg) {
                        commentUI.hideLoaddingDialog();
                        commentUI.showToastMsg(activity.getString(R.string.str_delete_failed));
                    }
                });
    }

    /*删除引用评论*/
    private void deleteChildComment(String id) {
        int childCount = layoutReply.getChildCount();
        if (childCount <= 0) {
            return;
        }
        // Only the first row whose bean id matches is removed, then the loop stops.
        for (int i = 0; i < childCount; i++) {
            View item = layoutReply.getChildAt(i);
            if (item == null) {
                continue;
            }
            if (item instanceof CommentReplyItemView) {
                CommentReplyItemView reviewItemVie = (CommentReplyItemView) item;
                CommentItemBean itemBean = reviewItemVie.getItemBean();
                if (itemBean != null && itemBean.id.equals(id)) {
                    layoutReply.removeView(item);
                    break;
                }
            }
        }
        // Walks backward so removing an entry does not shift an unvisited one into the current
        // index; every entry with the id is removed.
        for (int i = itemBeans.size() - 1; i >= 0; i--) {
            CommentItemBean ItemBean = itemBeans.get(i);
            if (ItemBean != null && ItemBean.id.equals(id)) {
                itemBeans.remove(ItemBean);
            }
        }
        int restChildCount = layoutReply.getChildCount();
        // When the last row is gone, page 1 is fetched again with ctime 0 so the box refills. If
        // that page is empty, setChildCommentData hides the view.
        if (restChildCount <= 0) {
            currentPage = 1;
            requesChildtCommentListData(pid, 0, 1);
        }
    }

    /*请求小说评论(引用评论)*/
    public void requesChildtCommentListData(String pid, long ctime, int page) {
        final CommentUI commentUI = presenter.getCommentUI();
        if (commentUI == null) {
            return;
        }
        final Activity activity = commentUI.getActivity();
        if (activity == null) {
            return;
        }
        String currentBookID = commentUI.getCurrentBookID();
        // Without a book id nothing is sent and no loading dialog appears.
        if (TextUtils.isEmpty(currentBookID)) {
            return;
        }
        String currentChapterID = commentUI.getCurrentChapterID();
        ReaderParams params = new ReaderParams(activity);
        params.putExtraParams("book_id", currentBookID);
        // The chapter id is optional and is left out when empty.
        if (!TextUtils.isEmpty(currentChapterID)) {
            params.putExtraParams("chapter_id", currentChapterID);
        }
        params.putExtraParams("pid", pid);
        params.putExtraParams("page_num", page + "");
        // Pages hold 10 replies each.
        params.putExtraParams("page_size", 10 + "");
        params.putExtraParams("ctime", ctime + "");
        String paramsJson = params.generateParamsJson();
        commentUI.showLoaddingDialog("");
        StoreApiLibUtils.getInstance()
                .requestCommentListData(paramsJson)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(commentUI.getLifecycleOwner()))
                .subscribe(new BaseObserver<BaseResponse<CommentListBean>>() {
                    @Override
                    protected void onSuccess(BaseResponse<CommentListBean> data) {
                        commentUI.hideLoaddingDialog();
                        if (data != null) {
                            CommentListBean commentListBean = data.getData();
                            if (commentListBean != null) {
                                setChildCommentData(commentListBean);
                            }
                        }
                    }

                    @Override
                    protected void onFailed(Throwable throwable, String errorCode, String errorMsg) {
                        commentUI.hideLoaddingDialog();
                        // Rolls back the page counter so the next click asks for the same page
                        // again. For example, a failed page 2 sets currentPage back to 1, and the
                        // next click requests 2. The check skips the rollback if the counter has
                        // already moved on.
                        if (currentPage == page) {
                            currentPage--;
                        }
                    }
                });
    }

    /*设置评论数据*/
    private void setChildCommentData(CommentListBean commentListBean) {
        CommentBean commentBean = commentListBean.getU_list();
        if (commentBean == null) {
            return;
        }
        // For example, current page 1 of total 3 shows "view more", while 3 of 3 shows "all
        // loaded" and stops further clicks from fetching.
        if (commentBean.getCurrent_page() < commentBean.getTotal_page()) {//新页面加载更多评论
            textViewAll.setText(getResources().getString(R.string.str_comment_viewmore));
        } else {//全部加载完毕
            textViewAll.setText(getResources().getString(R.string.str_comment_allload));
        }
        List<CommentItemBean> itemBeans = commentBean.getList();
        if (itemBeans != null && itemBeans.size() > 0) {
            // Fetched pages are appended below the existing rows. An empty page hides this view
            // only when no reply is left in it.
            buildReplyView(itemBeans, false);
        } else if (layoutReply.getChildCount() == 0) {
            this.setVisibility(View.GONE);//没有了就隐藏当前View
        }
    }
}
