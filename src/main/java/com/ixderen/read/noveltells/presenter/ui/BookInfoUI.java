package com.ixderen.read.noveltells.presenter.ui;

import androidx.lifecycle.LifecycleOwner;

import com.ixderen.read.noveltells.bean.BookEndAuthorBean;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;

import java.util.ArrayList;

import ixderen.read.lib_common.presenter.BaseUI;

public interface BookInfoUI extends BaseUI {

    LifecycleOwner getLifecycleOwner();

    void setBookDatas(ArrayList<StroreBookcLable.Book> bookList, int position);

    void showGiftDialog(String json);

    void showCopyRightDialog();

    void showCatalogView(BaseBook book, String chapterId, int lastIndex);

    void setSpecialBooks(BookEndAuthorBean bean);
}
