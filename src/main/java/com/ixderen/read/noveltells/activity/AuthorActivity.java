/*
 * Loads an author's profile and books through AuthorPresenter and receives the results through the
 * AuthorUI callbacks setAuthorData and finshRefersh. The page number the server returns is kept in
 * currentPage. That number drives both load-more requests and whether loading more stays enabled.
 * Book taps and the follow tap are handed to the presenter, and skipToInfoOrReaderPage opens a
 * book from the adapter's current list.
 */
package com.ixderen.read.noveltells.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.activity.adapter.AuthorListAdapter;
import com.ixderen.read.noveltells.bean.AuthorInfoBean;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.AuthorPresenter;
import com.ixderen.read.noveltells.presenter.ui.AuthorUI;
import com.ixderen.read.noveltells.utils.StringUtil;
import com.ixderen.read.noveltells.utils.SystemSettingUtis;
import com.ixderen.read.noveltells.view.GlideImageLoader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

import ixderen.read.lib_common.activity.BaseActivity;

/**
 * An author's page: the author's name and avatar, a follow button and the author's books, a page at a
 * time. Opened with the extra "authorId".
 */
public class AuthorActivity extends BaseActivity implements AuthorUI {

    private ImageView imageViewAvatar;
    private TextView textViewName;
    private TextView textViewFollow;
    private SmartRefreshLayout refreshLayout;
    private AuthorListAdapter adapter;
    private AuthorPresenter presenter;
    private String authorId;
    /**
     * The last page the server reported, not a count of requests; it is 1 before any reply.
     */
    private int currentPage = 1;

    @Override
    protected int resolveLayout(int appTheme) {
        return R.layout.activity_author;
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    protected void initView() {
        imageViewAvatar = findViewById(R.id.author_avatar);
        textViewName = findViewById(R.id.author_name);
        textViewFollow = findViewById(R.id.author_follow);
        refreshLayout = findViewById(R.id.author_refresh);
        RecyclerView recyclerView = findViewById(R.id.author_works);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty; rows come only from setAuthorData.
        adapter = new AuthorListAdapter(null);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.author_back).setOnClickListener(this);
        textViewFollow.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        authorId = getIntent().getStringExtra("authorId");
        presenter = new AuthorPresenter(this);
        // A tap passes only the row position to the presenter.
        adapter.setOnItemClickListener((a, view, position) -> presenter.skipToInfoOrReaderPage(position));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refresh) {
                // Pull-to-refresh always asks for page 1, so its reply replaces the list.
                presenter.requestAuthorData(authorId, "1");
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refresh) {
                // Asks for the page after the last one received, as a string: after page 2
                // arrives, this requests "3".
                presenter.requestAuthorData(authorId, (currentPage + 1) + "");
            }
        });
        presenter.requestAuthorData(authorId, "1");
    }

    /**
     * Page 1 replaces the books, later pages add to them.
     */
    @Override
    public void setAuthorData(AuthorInfoBean bean) {
        textViewName.setText(bean.getUsername());
        if (StringUtil.isNotEmpty(bean.getAvatar())) {
            GlideImageLoader.setHeadImage(this, bean.getAvatar(), imageViewAvatar);
        }
        // Following is final here: the button only follows.
        textViewFollow.setSelected(bean.getIs_follow() == 1);
        textViewFollow.setText(bean.getIs_follow() == 1 ? "Following" : "Follow");
        AuthorInfoBean.BookList books = bean.getBook_list();
        // The server's page number, not the request made, decides between replace and append.
        currentPage = books.getCurrent_page();
        if (currentPage == 1) {
            adapter.setDatas(books.getList());
        } else {
            adapter.addData(books.getList());
        }
        // Loading more stays on only while pages remain: page 2 of 3 keeps it on, page 3 of 3
        // turns it off.
        refreshLayout.setEnableLoadMore(currentPage < books.getTotal_page());
    }

    @Override
    public void finshRefersh() {
        refreshLayout.finishRefresh();
        // Both are finished because one callback ends refresh and load more alike.
        refreshLayout.finishLoadMore();
    }

    @Override
    public void skipToInfoOrReaderPage(int operType) {
        // Passes operType through unchanged, with a new list holding the adapter's books at this
        // moment.
        SystemSettingUtis.getInstance().jumpToBookinfoOrRead(this, operType, new ArrayList<StroreBookcLable.Book>(adapter.getData()));
    }

    @Override
    protected void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.author_back) {
            finish();
        } else if (id == R.id.author_follow && !textViewFollow.isSelected()) {
            presenter.followAuthor(authorId);
        }
    }
}
