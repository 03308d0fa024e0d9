/*
 * The view side of the bookshelf. It returns all its BaseBook data and takes shelf refreshes with
 * an isImmediately flag, bookmarks, empty view show and hide, and edit mode with a position. It
 * also takes item selection, and deletion split into a request call and a success call.
 */
package com.ixderen.read.noveltells.presenter.ui;

import androidx.lifecycle.LifecycleOwner;

import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.book.been.BookMarkBean;

import java.util.ArrayList;
import java.util.List;

import ixderen.read.lib_common.presenter.BaseUI;

public interface ShelfUI extends BaseUI {

    LifecycleOwner getLifecycleOwner();

    List<BaseBook> getAllBooKData();

    void referenceShelf(List<BaseBook> books, boolean isImmediately);

    void referenceShelfMarks(ArrayList<BookMarkBean> marks);

    void showEmptyView();

    void hideEmptyView();

    void setShelfEditMode(boolean isEditMode, int position);

    void setSelectItem(BaseBook book);

    void deleteSelectedItems();

    void deleteBooksSuccess();

    void isShowEditView();
}
