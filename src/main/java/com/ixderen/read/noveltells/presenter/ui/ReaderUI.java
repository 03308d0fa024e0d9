/*
 * The view side of the reader. Unlike its siblings, it hands the caller the BaseBook and the
 * PageLoader. It takes catalog, menu, night mode and ad background changes, a load status as an
 * int vip value, end-of-book recommendations, and data for the bulk purchase and recharge dialogs.
 * hideReadSetting answers with a boolean.
 */
package com.ixderen.read.noveltells.presenter.ui;

import androidx.lifecycle.LifecycleOwner;

import com.ixderen.read.noveltells.bean.BookFinishTipBean;
import com.ixderen.read.noveltells.bean.PurchaseDialogBean;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.newreader.bean.BulkPurchaseBean;
import com.ixderen.read.noveltells.newreader.page.PageLoader;
import com.ixderen.read.noveltells.newreader.page.PageStyle;

import java.util.List;

import ixderen.read.lib_common.presenter.BaseUI;

public interface ReaderUI extends BaseUI {

    LifecycleOwner getLifecycleOwner();

    BaseBook getBaseBook();

    PageLoader getPageLoader();

    boolean hideReadSetting();

    void showCatalogView();

    void setExtendViewStatus(boolean show);

    void showSetMenuView();

    void modifyNightMode();

    void modifyAdBackColor(PageStyle pageStyle, boolean check);

    void finshSelf();

    void referenceChapterLike();

    void setLoadStatus(int isVip);

    void setRecommendBookDialog(List<BookFinishTipBean.BookItems> bookItems);

    void showBatchPurchaseDialog(BulkPurchaseBean bean);

    void showRechargeDialog(PurchaseDialogBean bean);
}
