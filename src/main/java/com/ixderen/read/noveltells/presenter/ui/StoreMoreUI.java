/*
 * The view side of a store section's full list: StroreBookcLable data in, refresh end, and its
 * Book list back out.
 */
package com.ixderen.read.noveltells.presenter.ui;

import androidx.lifecycle.LifecycleOwner;

import com.ixderen.read.noveltells.book.been.StroreBookcLable;

import java.util.List;

import ixderen.read.lib_common.presenter.BaseUI;

public interface StoreMoreUI extends BaseUI {

    LifecycleOwner getLifecycleOwner();

    void finshReference();

    void setStoreData(StroreBookcLable data);

    List<StroreBookcLable.Book> getBooks();
}
