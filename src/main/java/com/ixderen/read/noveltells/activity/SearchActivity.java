/*
 * Runs the search screen as the SearchUI side of SearchPresenter. Fields are bound by ButterKnife,
 * and two custom views, the title and the recommendation panel, are wired to the presenter. At
 * start the presenter loads the index of hot words and recommended books. Results come back
 * through setSearchResult, where the loadingMore flag decides whether to start a new result list
 * or append the next page. showSearchUI switches between the results pane and the keyword panel,
 * and history changes are forwarded to the recommendation view.
 */
package com.ixderen.read.noveltells.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.activity.adapter.SearchResultAdapter;
import com.ixderen.read.noveltells.bean.OptionItem;
import com.ixderen.read.noveltells.bean.SearchItem;
import com.ixderen.read.noveltells.bean.SerachItem;
import com.ixderen.read.noveltells.presenter.SearchPresenter;
import com.ixderen.read.noveltells.presenter.ui.SearchUI;
import com.ixderen.read.noveltells.view.ObservableScrollView;
import com.ixderen.read.noveltells.view.store.SearchRecView;
import com.ixderen.read.noveltells.view.store.SearchTitleView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;

import ixderen.read.lib_common.activity.BaseActivity;

/**
 * Search page: the title bar, the hot words, recommended books and history panel, and the paged
 * results, which replace the panel while the search box holds text.
 */
public class SearchActivity extends BaseActivity implements SearchUI {
    /**
     * A page shorter than this is taken as the last page, and load-more is turned off.
     */
    private static final int PAGE_SIZE = 10;

    @BindView(R.id.close_et)
    ImageView closeEt;
    @BindView(R.id.activity_search_keywords_listview)
    RecyclerView fragment_option_listview;
    @BindView(R.id.search_re)
    SmartRefreshLayout searchRe;
    @BindView(R.id.activity_search_keywords)
    EditText activity_search_keywords;
    @BindView(R.id.activity_search_cancel)
    TextView activity_search_cancel;
    @BindView(R.id.activity_search_hotwords_grid)
    RecyclerView activity_search_hotwords_grid;
    @BindView(R.id.activity_search_book_grid)
    RecyclerView activity_search_book_grid;
    @BindView(R.id.search_history_re)
    RecyclerView searchHistoryRe;
    @BindView(R.id.delete_img)
    RelativeLayout deleteImg;
    @BindView(R.id.activity_search_keywords_scrollview)
    ObservableScrollView activity_search_keywords_scrollview;

    private SearchTitleView titleView;
    private SearchRecView recView;
    private SearchPresenter presenter;
    private SearchResultAdapter resultAdapter;
    /**
     * The last page loaded for the current keyword. It grows only when an appended page arrives.
     */
    private int page = 1;
    /**
     * True from a load-more request until its result is handled. It is cleared at the end of
     * setSearchResult and by addKeyWordToHistory.
     */
    private boolean loadingMore;

    @Override
    protected int resolveLayout(int appTheme) {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        // Must run before any bound field is used, including the list set up just below.
        ButterKnife.bind(this);
        titleView = findViewById(R.id.search_title);
        recView = findViewById(R.id.search_rec);
        fragment_option_listview.setLayoutManager(new LinearLayoutManager(this));
        // Results only page forward; pull to refresh is off.
        searchRe.setEnableRefresh(false);
    }

    @Override
    protected void initData() {
        presenter = new SearchPresenter(this);
        titleView.setPresenter(presenter);
        recView.setPresenter(presenter);
        // The adapter starts empty and check mode is off. setSearchIndexData later gives it the
        // hot words.
        resultAdapter = new SearchResultAdapter(new ArrayList<SearchItem>(), presenter);
        resultAdapter.setCheckMode(false);
        fragment_option_listview.setAdapter(resultAdapter);
        searchRe.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadingMore = true;
                // Searches the presenter's current keyword, not the box text, at page + 1. page
                // itself moves only once the result arrives.
                presenter.searchDataByKeyWord(presenter.getCurrentKeyWord(), page + 1, false);
            }
        });
        // Loads only the hot words and recommended books; no search runs yet.
        presenter.requestSearchIndex();
    }

    @OnClick({R.id.activity_search_cancel, R.id.delete_img})
    public void getEvent(View view) {
        switch (view.getId()) {
            case R.id.activity_search_cancel:
                presenter.closedSearch();
                break;
            case R.id.delete_img:
                presenter.deleteAllHistory();
                break;
        }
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
        searchRe.finishLoadMore();
    }

    @Override
    public void setSearchIndexData(SerachItem data) {
        if (data.getHot_word() != null) {
            recView.bindHotData(data.getHot_word());
            // Hot words go both to the panel and to the results adapter.
            resultAdapter.addHotWords(data.getHot_word());
        }
        if (data.getList() != null) {
            recView.bindNovelData(data.getList());
        }
    }

    /**
     * A first page replaces the results (a hot-word or history search also fills the search box);
     * a loaded page is appended.
     */
    @Override
    public void setSearchResult(OptionItem optionItem) {
        // A null list counts as an empty page.
        ArrayList<SearchItem> list = optionItem.getList() == null ? new ArrayList<SearchItem>() : optionItem.getList();
        if (loadingMore) {
            page++;
        } else {
            page = 1;
            String keyWord = presenter.getCurrentKeyWord();
            // When the keyword did not come from typing, the box text differs. The keyword is then
            // copied into the title view and the cursor set at an index equal to the keyword's
            // length. Typed searches already match and are left alone.
            if (!keyWord.equals(activity_search_keywords.getText().toString())) {
                titleView.setEditText(keyWord);
                activity_search_keywords.setSelection(keyWord.length());
            }
            showSearchUI(true);
            // The empty flag is set only for a first page, so an empty appended page leaves it
            // unchanged.
            resultAdapter.setHasEmpty(list.isEmpty());
        }
        // loadingMore is read before it is reset below, so a first page passes true for both flags
        // and an appended page passes false for both.
        resultAdapter.addItems(list, !loadingMore, !loadingMore);
        // A page of 10 keeps load-more on, and a page of 7 turns it off.
        searchRe.setEnableLoadMore(list.size() >= PAGE_SIZE);
        // The next result counts as a first page unless another load-more sets the flag again.
        loadingMore = false;
    }

    @Override
    public void addKeyWordToHistory(String keyWord, boolean isAdd) {
        // Every search the page's views start comes here first: its result is a first page.
        loadingMore = false;
        recView.addKeyWordToHistory(keyWord);
    }

    @Override
    public void deleteHistoryItem(String keyWord) {
        recView.deleteHistoryItem(keyWord);
    }

    @Override
    public void deleteAllHistory() {
        recView.deleteAllHistory();
    }

    @Override
    public void showSearchUI(boolean status) {
        // Exactly one of the results pane and the keyword panel is visible at a time.
        searchRe.setVisibility(status ? View.VISIBLE : View.GONE);
        activity_search_keywords_scrollview.setVisibility(status ? View.GONE : View.VISIBLE);
    }

    @Override
    public ArrayList<SearchItem> getSearchResultBooks() {
        return resultAdapter.getDatas();
    }

    @Override
    public ArrayList<SearchItem> getRecBooks() {
        return recView.getRecBooks();
    }
}
