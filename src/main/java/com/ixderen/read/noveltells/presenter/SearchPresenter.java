/*
 * Presenter for the search screen. It loads the search index, runs keyword searches page by page,
 * forwards history edits and visibility changes to SearchUI, and opens a book from either the
 * result list or the recommendation list. Requests follow the same pattern: a ReaderParams JSON
 * body, the io scheduler, delivery on the main thread and RxLife binding to the scope created from
 * the UI's lifecycle owner. The last searched keyword is kept so getCurrentKeyWord and the
 * recommendation click statistics can read it.
 */
package com.ixderen.read.noveltells.presenter;

import com.ixderen.read.noveltells.bean.OptionItem;
import com.ixderen.read.noveltells.bean.SearchItem;
import com.ixderen.read.noveltells.bean.SerachItem;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.http.BaseObserver;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.StoreApiLibUtils;
import com.ixderen.read.noveltells.presenter.ui.SearchUI;
import com.ixderen.read.noveltells.utils.LocalDataUploadUtils;
import com.ixderen.read.noveltells.utils.SystemSettingUtis;
import com.rxjava.rxlife.BaseScope;
import com.rxjava.rxlife.RxLife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

import ixderen.read.lib_common.net.BaseResponse;

public class SearchPresenter extends BaseScope {
    private SearchUI searchUI;

    /**
     * Holds the last keyword passed to searchDataByKeyWord. It starts as an empty string and is
     * set before the request runs, so it changes even when that search fails.
     */
    private String currentKeyWord;

    public SearchPresenter(SearchUI searchUI) {
        super(searchUI.getLifecycleOwner());
        this.searchUI = searchUI;
        this.currentKeyWord = "";
    }

    //请求推荐数据
    public void requestSearchIndex() {
        // The loading dialog is hidden in both callbacks. Index data reaches the UI only when the
        // response holds non-null data.
        searchUI.showLoaddingDialog("");
        String json = new ReaderParams(searchUI.getActivity()).generateParamsJson();
        StoreApiLibUtils.getInstance().requestSearchIndex(json).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(RxLife.as(this)).subscribe(new BaseObserver<BaseResponse<SerachItem>>() {
            @Override
            protected void onSuccess(BaseResponse<SerachItem> rspens) {
                searchUI.hideLoaddingDialog();
                if (rspens != null) {
                    SerachItem data = rspens.getData();
                    if (data != null)
                        searchUI.setSearchIndexData(data);
                }
            }

            @Override
            protected void onFailed(Throwable throwable, String errCode, String errMessage) {
                searchUI.hideLoaddingDialog();
            }
        });
    }

    //根据关键字进行搜索
    public void searchDataByKeyWord(String query, int page, boolean showLoadding) {
        // page is sent as a string in page_num. The loading dialog is shown and hidden only when
        // showLoadding is true, but finshReference runs on every outcome.
        if (showLoadding) searchUI.showLoaddingDialog("");
        currentKeyWord = query;
        String pageNo = page + "";
        ReaderParams params = new ReaderParams(searchUI.getActivity());
        params.putExtraParams("keyword", query);
        params.putExtraParams("page_num", pageNo);
        String json = params.generateParamsJson();
        StoreApiLibUtils.getInstance().searchDataByKeyWord(json).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(RxLife.as(this)).subscribe(new BaseObserver<BaseResponse<OptionItem>>() {
            @Override
            protected void onSuccess(BaseResponse<OptionItem> rspens) {
                if (showLoadding) searchUI.hideLoaddingDialog();
                searchUI.finshReference();
                if (rspens != null) {
                    OptionItem optionItem = rspens.getData();
                    if (optionItem != null)
                        searchUI.setSearchResult(optionItem);
                }
            }

            @Override
            protected void onFailed(Throwable throwable, String errCode, String errMessage) {
                if (showLoadding) searchUI.hideLoaddingDialog();
                searchUI.finshReference();
            }
        });
    }

    //关闭搜索页面
    public void closedSearch() {
        // Closing finishes the hosting activity directly.
        searchUI.getActivity().finish();
    }

    //添加keyword到历史
    public void addKeyWordToHistory(String keyWord, boolean isAdd) {
        searchUI.addKeyWordToHistory(keyWord, isAdd);
    }

    //删除某一条搜索历史
    public void deleteHistoryItem(String keyWord) {
        searchUI.deleteHistoryItem(keyWord);
    }

    //删除所有历史数据
    public void deleteAllHistory() {
        searchUI.deleteAllHistory();
    }

    //是否显示search界面
    public void showSearchUI(boolean status) {
        searchUI.showSearchUI(status);
    }

    public String getCurrentKeyWord() {
        return currentKeyWord;
    }

    /**
     * i indexes the list chosen by isSearchResult. For search results, each SearchItem is added to
     * a StroreBookcLable.Book list, and a null or empty result list returns before anything opens.
     * The click is then logged as search_result_click with the book id.
     */
    public void skipToInfoOrReaderPage(int i, boolean isSearchResult) {
        ArrayList<StroreBookcLable.Book> books = new ArrayList<>();
        if (isSearchResult) {
            ArrayList<SearchItem> searchResultBooks = searchUI.getSearchResultBooks();
            if (searchResultBooks == null || searchResultBooks.size() <= 0) return;
            for (StroreBookcLable.Book book : searchResultBooks) {
                books.add(book);
            }
            SystemSettingUtis.getInstance().jumpToBookinfoOrRead(searchUI.getActivity(), i, books);
            //搜索结果点击统计
            HashMap<String, String> uploadMaps = new HashMap<>();
            uploadMaps.put("bookId", searchResultBooks.get(i).getBook_id());
            LocalDataUploadUtils.uploadLocalEvent(searchUI.getActivity(), "search_result_click", uploadMaps);
        } else {
            // For recommendations, the list from getRecBooks is copied and the click is logged as
            // search_item_click with type book, the current keyword and the book id. For example,
            // after searching "sea" with i = 2, the event carries name "sea" and the third book's
            // id.
            for (StroreBookcLable.Book book : searchUI.getRecBooks()) {
                books.add(book);
            }
            SystemSettingUtis.getInstance().jumpToBookinfoOrRead(searchUI.getActivity(), i, books);
            //模糊结果点击统计
            HashMap<String, String> uploadMaps = new HashMap<>();
            uploadMaps.put("type", "book");
            uploadMaps.put("name", currentKeyWord);
            uploadMaps.put("bid", books.get(i).book_id);
            LocalDataUploadUtils.uploadLocalEvent(searchUI.getActivity(), "search_item_click", uploadMaps);

        }
    }
}
