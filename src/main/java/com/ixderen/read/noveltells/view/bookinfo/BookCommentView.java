/*
 * Shows a book's comments in a horizontal, snapping RecyclerView, or a lone send-comment prompt
 * when there are none. bindData stores the book id and seeds the list. addUserComment appends one
 * comment. deleteComment and updateLikeStatus forward to the adapter. The adapter is built by
 * whichever of bindData or addUserComment runs first, and showCommentView and showSendCommentView
 * switch between the two states. Clicks on the send and view-all texts reach the CommentPresenter
 * only once both a presenter and a book id are set.
 */
package com.ixderen.read.noveltells.view.bookinfo;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.adapter.BookCommentAdapter;
import com.ixderen.read.noveltells.bean.CommentItemBean;
import com.ixderen.read.noveltells.presenter.CommentPresenter;
import com.ixderen.read.noveltells.view.MySnapHelper;

import java.util.ArrayList;
import java.util.List;

import ixderen.read.lib_common.activity.BaseViewGroup;

public class BookCommentView extends BaseViewGroup {
    /**
     * Set only by bindData with a non-empty id; both click branches do nothing while it is null or
     * empty.
     */
    private String book_id;
    private TextView textViewMore, textViewSend;
    private RecyclerView recyclerView;
    private BookCommentAdapter adapter;
    private CommentPresenter presenter;
    private int appTheme;
    private View view;

    /**
     * Only theme 3 recolors the send text, and it reads textViewSend, so it is called from
     * bindViews after the lookups.
     */
    private void setAppTheme() {
        if (appTheme == 3) {
            textViewSend.setTextColor(getResources().getColor(R.color.color_b348fe));
        }
    }

    public BookCommentView(@NonNull Context context) {
        this(context, null);
    }

    public BookCommentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookCommentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected int getThemeLayoutRes(int appTheme) {
        // Every theme inflates the same layout. The value is kept for setAppTheme, which bindViews
        // calls, so this must run before bindViews for the theme 3 tint to apply.
        this.appTheme = appTheme;
        return R.layout.view_book_comment_heynovel;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void bindViews(View view) {
        textViewMore = view.findViewById(R.id.textview_viewall);
        textViewSend = view.findViewById(R.id.textview_comment);
        recyclerView = view.findViewById(R.id.recyclerview);
        this.view = view.findViewById(R.id.view_dis);
        recyclerView.setLayoutManager(new LinearLayoutManager(context,
                RecyclerView.HORIZONTAL, false));
        new MySnapHelper(2).attachToRecyclerView(recyclerView);
        setAppTheme();
    }


    /**
     * Appends a comment, or builds the adapter from a one-item list when none exists yet. The
     * adapter receives whatever presenter is held at that moment, so setPresenter should come
     * first.
     */
    public void addUserComment(CommentItemBean commentItemBean) {
        if (adapter != null) {
            adapter.addItem(commentItemBean, false);
        } else {
            List<CommentItemBean> list = new ArrayList<>();
            list.add(commentItemBean);
            adapter = new BookCommentAdapter(list, presenter);
            recyclerView.setAdapter(adapter);
        }
        if (adapter.getItemCount() > 0) {
            showCommentView();
        } else {
            showSendCommentView();
        }

        // This runs after showCommentView has made view-all visible, so it has the last word:
        // view-all stays shown only when the adapter reports a server comment.
        if (adapter.contailServerComment()) {
            textViewMore.setVisibility(VISIBLE);
        } else {
            textViewMore.setVisibility(GONE);
        }
    }

    /**
     * An empty bookId returns before any state changes. With isHasComment false the list is
     * ignored and only the send prompt shows, even if the list has items. With true, the first
     * call builds the adapter and later calls pass the list to addItems with true.
     */
    public void bindData(String bookId, boolean isHasComment, List<CommentItemBean> list) {
        if (TextUtils.isEmpty(bookId)) {
            return;
        }
        book_id = bookId;
        if (isHasComment) {
            if (adapter == null) {
                adapter = new BookCommentAdapter(list, presenter);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.addItems(list, true);
            }
            showCommentView();
        } else {
            showSendCommentView();
        }
    }

    public void deleteComment(String comment_id) {
        if (adapter != null) {
            adapter.deleteComment(comment_id);
        }
    }

    @Override
    protected void setListeners() {
        textViewSend.setOnClickListener(this);
        textViewMore.setOnClickListener(this);
    }

    @Override
    protected void onViewClick2(View v) {
        switch (v.getId()) {
            case R.id.textview_comment:
                if (presenter != null && !TextUtils.isEmpty(book_id)) {
                    presenter.sendComment("0", "0", "");
                }
                break;
            case R.id.textview_viewall:
                if (presenter != null && !TextUtils.isEmpty(book_id)) {
                    presenter.skipToCommentListPage(book_id);
                }
                break;
            default:
                break;
        }
    }

    /**
     * In both states view_dis follows the list's visibility, and the send prompt takes the
     * opposite one.
     */
    private void showCommentView() {
        textViewSend.setVisibility(GONE);
        textViewMore.setVisibility(VISIBLE);
        recyclerView.setVisibility(VISIBLE);
        view.setVisibility(VISIBLE);
    }

    private void showSendCommentView() {
        textViewSend.setVisibility(VISIBLE);
        textViewMore.setVisibility(GONE);
        recyclerView.setVisibility(GONE);
        view.setVisibility(GONE);
    }

    public void setPresenter(CommentPresenter commentPresenter) {
        presenter = commentPresenter;
    }

    public void updateLikeStatus(String comment_id) {
        if (adapter != null) {
            adapter.updateLikeStatus(comment_id);
        }
    }

    public int getItemCount() {
        // No adapter yet when the book had no comments
        if (adapter == null) {
            return 0;
        }
        return adapter.getItemCount();
    }
}
