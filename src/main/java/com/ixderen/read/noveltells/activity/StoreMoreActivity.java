/*
 * Lists every book of one store section in a RecyclerView, with an inline adapter over the books
 * list, paged by StoreMorePresenter. Refresh and load-more both call requestMoreData with the
 * section's recommend id. The loadingMore flag, set before each call, tells setStoreData whether
 * to append and advance pageNum or to replace the list. Each row is a StoreMoreItemView tied to
 * the presenter, and the presenter can read the current books back through getBooks.
 */
package com.ixderen.read.noveltells.activity;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StoreMorePresenter;
import com.ixderen.read.noveltells.presenter.ui.StoreMoreUI;
import com.ixderen.read.noveltells.view.common.TitleViewStyle1;
import com.ixderen.read.noveltells.view.store.StoreMoreItemView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import ixderen.read.lib_common.activity.BaseActivity;

/**
 * All books of one store section ("more"), 10 a page. Extras: recommend_id, labelint (the title)
 * and pai (1 shows rank badges).
 */
public class StoreMoreActivity extends BaseActivity implements StoreMoreUI {
    private static final int PAGE_SIZE = 10;
    private TitleViewStyle1 titleView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Backs the adapter. Only setStoreData changes it, and it notifies the adapter afterwards.
     */
    private final ArrayList<StroreBookcLable.Book> books = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private StoreMorePresenter presenter;
    private String recommendId;
    /**
     * The last page loaded. It advances only when a load-more result arrives, so a failed
     * load-more asks again for the same page.
     */
    private int pageNum = 1;
    private boolean loadingMore;

    @Override
    protected int resolveLayout(int appTheme) {
        return R.layout.activity_store_more;
    }

    @Override
    protected void initView() {
        titleView = findViewById(R.id.title_store);
        refreshLayout = findViewById(R.id.more_refresh);
        RecyclerView recyclerView = findViewById(R.id.more_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                StoreMoreItemView itemView = new StoreMoreItemView(parent.getContext());
                // Rows exist only after setStoreData has added books, and initData sets the
                // presenter before any request is made, so it is set by the time a row is created.
                itemView.setPresenter(presenter);
                return new RecyclerView.ViewHolder(itemView) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((StoreMoreItemView) holder.itemView).bindData(books.get(position), position, getIntent().getIntExtra("pai", 0));
            }

            @Override
            public int getItemCount() {
                return books.size();
            }
        };
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        presenter = new StoreMorePresenter(this);
        // Read once, so refresh and load-more both use the same section id.
        recommendId = getIntent().getStringExtra("recommend_id");
        titleView.setTitle(getIntent().getStringExtra("labelint"));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                pageNum = 1;
                loadingMore = false;
                presenter.requestMoreData(pageNum, recommendId);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                loadingMore = true;
                // Asks for pageNum + 1 without moving pageNum.
                presenter.requestMoreData(pageNum + 1, recommendId);
            }
        });
        // The initial load runs with loadingMore false, so its result replaces the empty list.
        presenter.requestMoreData(pageNum, recommendId);
    }

    @Override
    protected void onViewClicked(View view) {
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    public void finshReference() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * The first page replaces the list, later pages are appended.
     */
    @Override
    public void setStoreData(StroreBookcLable data) {
        // Clearing the flag here makes the next result count as a replacement unless another
        // load-more sets it again.
        if (loadingMore) {
            loadingMore = false;
            pageNum++;
        } else {
            books.clear();
        }
        if (data.list != null) {
            books.addAll(data.list);
        }
        // Fewer than 10 books, or no list at all, ends paging: 10 keeps load-more on and 9 turns
        // it off.
        refreshLayout.setEnableLoadMore(data.list != null && data.list.size() >= PAGE_SIZE);
        // A full rebind redraws every row, including the ones already shown.
        adapter.notifyDataSetChanged();
    }

    @Override
    public List<StroreBookcLable.Book> getBooks() {
        // Returns the list itself, so callers see later pages. Changing it would skip the adapter
        // notification.
        return books;
    }
}
