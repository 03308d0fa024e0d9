/*
 * The view side of a category book list: it takes StoriescateBean data and the end of a refresh,
 * and returns its current StroreBookcLable.Book list to the caller.
 */
package com.ixderen.read.noveltells.presenter.ui;

import androidx.lifecycle.LifecycleOwner;

import com.ixderen.read.noveltells.book.been.StoriescateBean;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;

import java.util.List;

import ixderen.read.lib_common.presenter.BaseUI;

public interface StoreCategoryListUI extends BaseUI {

    LifecycleOwner getLifecycleOwner();

    void finshReference();

    void setStoreCategoryListData(StoriescateBean storiescate);

    List<StroreBookcLable.Book> getBooks();
}
