/*
 * The view side of a chapter catalog. It exposes a FragmentActivity rather than a LifecycleOwner
 * and answers isShowInfo. It takes book info, the chapter list with a chapter id and index, and
 * hide and purchase requests.
 */
package com.ixderen.read.noveltells.presenter.ui;

import androidx.fragment.app.FragmentActivity;

import com.ixderen.read.noveltells.bean.ChapterItem;
import com.ixderen.read.noveltells.newreader.bean.BookChapterCatalog;

import java.util.List;

import ixderen.read.lib_common.presenter.BaseUI;

public interface CatalogUI extends BaseUI {

    FragmentActivity getFragmentActivity();

    boolean isShowInfo();

    void setBookInfoData(BookChapterCatalog book);

    void setChapterInfoData(List<ChapterItem> chapters, String chapterId, int lastIndex);

    void hideDriectSelf();

    void showReaderPurchase();
}
