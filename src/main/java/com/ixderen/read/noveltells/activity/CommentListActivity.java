/*
 * Requests pages of comments through CommentPresenter, keyed by pid, and receives them in
 * setCommentList. There, the page number the server returns picks how the adapter is updated and
 * limits loading more. The adapter is created lazily by the first page or the first new comment,
 * whichever comes first, so each callback that touches it checks for it or creates it. Comments
 * the user sends arrive as BookInfoMessage events and are added without a reload. bookId and
 * chapterId are only handed out through the CommentUI getters.
 */
package com.ixderen.read.noveltells.activity;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.activity.adapter.CommentListAdapter;
import com.ixderen.read.noveltells.bean.CommentBean;
import com.ixderen.read.noveltells.bean.CommentListBean;
import com.ixderen.read.noveltells.eventbus.BookInfoMessage;
import com.ixderen.read.noveltells.presenter.CommentPresenter;
import com.ixderen.read.noveltells.presenter.ui.CommentUI;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ixderen.read.lib_common.activity.BaseActivity;

/**
 * The popular and latest comments of a book, or of one chapter (extras "book_id",
 * "chapter_id", "pid"), a page at a time. The user's own comments and replies are added as they
 * are sent.
 */
public class CommentListActivity extends BaseActivity implements CommentUI {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private CommentListAdapter adapter;
    private CommentPresenter presenter;
    private String bookId;
    private String chapterId;
    private String pid;
    /**
     * The page of latest comments last received; 1 also stands for a reply with no latest list.
     */
    private int currentPage = 1;

    @Override
    protected int resolveLayout(int appTheme) {
        return R.layout.activity_comment_list;
    }

    @Override
    protected boolean isEventBusEnabled() {
        // Enabled because this screen has the @Subscribe method onBookInfoMessage.
        return true;
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    protected void initView() {
        refreshLayout = findViewById(R.id.comment_refresh);
        recyclerView = findViewById(R.id.comment_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.comment_back).setOnClickListener(this);
        findViewById(R.id.comment_write).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        bookId = getIntent().getStringExtra("book_id");
        chapterId = getIntent().getStringExtra("chapter_id");
        pid = getIntent().getStringExtra("pid");
        presenter = new CommentPresenter(this);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refresh) {
                // Refresh always asks for page 1, which setCommentList treats as a rebuild.
                presenter.requestCommentListData(pid, 1);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refresh) {
                presenter.requestCommentListData(pid, currentPage + 1);
            }
        });
        presenter.requestCommentListData(pid, 1);
    }

    /**
     * Page 1 rebuilds the list, later pages add latest comments to it.
     */
    @Override
    public void setCommentList(CommentListBean commentListBean) {
        CommentBean latest = commentListBean.getU_list();
        // A missing latest list counts as page 1, so such a reply takes the rebuild path.
        currentPage = latest == null ? 1 : latest.getCurrent_page();
        if (adapter == null) {
            adapter = new CommentListAdapter(commentListBean, presenter);
            recyclerView.setAdapter(adapter);
        } else if (currentPage == 1) {
            adapter.addCommentListBean(commentListBean);
        } else if (commentListBean.isContainUList()) {
            // A later page without a latest list changes nothing.
            adapter.addUlistBean(commentListBean);
        }
        // For example, page 2 of 5 keeps loading more on; page 5 of 5, or a reply with no latest
        // list, turns it off.
        refreshLayout.setEnableLoadMore(latest != null && currentPage < latest.getTotal_page());
    }

    @Override
    public void finshRefersh() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void deleteComment(String commentId) {
        // A delete may be reported before any page has built the adapter.
        if (adapter != null) {
            adapter.deleteComment(commentId);
        }
    }

    /**
     * The rows show their own like taps.
     */
    @Override
    public void updateLikeStatus(String commentId) {
    }

    @Override
    public String getCurrentBookID() {
        return bookId;
    }

    @Override
    public String getCurrentChapterID() {
        return chapterId;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBookInfoMessage(BookInfoMessage message) {
        if ("message_add_comment".equals(message.message)) {
            if (adapter == null) {
                // A comment sent before the first page arrives gets an empty adapter, and the
                // first page then goes through addCommentListBean instead of creating a new
                // adapter.
                adapter = new CommentListAdapter(new CommentListBean(), presenter);
                recyclerView.setAdapter(adapter);
            }
            adapter.addUlistItemBean(message.userComment);
        } else if ("message_add_reply_comment".equals(message.message) && adapter != null) {
            adapter.addUlistChildItemBean(message.userComment);
        }
    }

    @Override
    protected void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.comment_back) {
            finish();
        } else if (id == R.id.comment_write) {
            // Nothing is added to the list here; new comments enter the list only through
            // onBookInfoMessage.
            presenter.sendComment("0", "0", "");
        }
    }
}
