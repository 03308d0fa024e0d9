/*
 * The view side of search. It takes index data as SerachItem, results as OptionItem, history adds,
 * single deletes and a full clear, a show toggle and the end of a refresh. It returns its current
 * result and recommended lists as ArrayLists of SearchItem.
 */
package com.ixderen.read.noveltells.presenter.ui;

import androidx.lifecycle.LifecycleOwner;

import com.ixderen.read.noveltells.bean.OptionItem;
import com.ixderen.read.noveltells.bean.SearchItem;
import com.ixderen.read.noveltells.bean.SerachItem;

import java.util.ArrayList;

import ixderen.read.lib_common.presenter.BaseUI;

public interface SearchUI extends BaseUI {

    LifecycleOwner getLifecycleOwner();

    void finshReference();

    void setSearchIndexData(SerachItem data);

    void setSearchResult(OptionItem optionItem);

    void addKeyWordToHistory(String keyWord, boolean isAdd);

    void deleteHistoryItem(String keyWord);

    void deleteAllHistory();

    void showSearchUI(boolean status);

    ArrayList<SearchItem> getSearchResultBooks();

    ArrayList<SearchItem> getRecBooks();
}
