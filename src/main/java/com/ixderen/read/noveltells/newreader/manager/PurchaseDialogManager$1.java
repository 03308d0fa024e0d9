package com.ixderen.read.noveltells.newreader.manager;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.ixderen.read.noveltells.bean.ChapterItem;
import com.ixderen.read.noveltells.bean.PurchaseDialogBean;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.config.AppManager;
import com.ixderen.read.noveltells.newreader.dialog.PurchaseDialog;
import com.ixderen.read.noveltells.utils.AppPrefs;
import com.ixderen.read.noveltells.utils.HttpUtils;
import com.ixderen.read.noveltells.utils.LocalDataUploadUtils;
import com.ixderen.read.noveltells.utils.Utils;

import ixderen.read.lib_common.utils.AppThemesUtils;

/**
 * Handles the purchase-info response. It either unlocks the chapter without a dialog or shows the
 * purchase dialog.
 */
class PurchaseDialogManager$1 implements HttpUtils.ResponseListener {
    final Activity val$activity;
    final String val$chapterId;
    final BaseBook val$book;
    final FragmentManager val$fragmentManager;
    final boolean val$isOpenChapter;
    final PurchaseDialogManager val$purchaseDialogManager;
    final PurchaseDialogManager.PurchaseDialogManagerListener val$purchaseListener;

    PurchaseDialogManager$1(PurchaseDialogManager purchaseDialogManager, String str, BaseBook baseBook, boolean z, PurchaseDialogManager.PurchaseDialogManagerListener purchaseDialogManagerListener, Activity activity, FragmentManager fragmentManager) {
        this.val$purchaseDialogManager = purchaseDialogManager;
        this.val$chapterId = str;
        this.val$book = baseBook;
        this.val$isOpenChapter = z;
        this.val$purchaseListener = purchaseDialogManagerListener;
        this.val$activity = activity;
        this.val$fragmentManager = fragmentManager;
    }

    @Override
    public void onResponse(String response) {
        ChapterItem chapterItem;
        // Hides the loading dialog first, on both the success and error paths.
        Utils.hideLoadingDialog();
        PurchaseDialogBean purchaseDialogBean = HttpUtils.getGson().fromJson(response, PurchaseDialogBean.class);
        int appTheme = AppThemesUtils.getInstance().getAppTheme();
        int can_read = purchaseDialogBean.getCan_read();
        // For appTheme 4, the subscription's can_read replaces the top-level one when subscription
        // data is present.
        if (appTheme == 4 && purchaseDialogBean.getSubscribe_data() != null) {
            can_read = purchaseDialogBean.getSubscribe_data().getCan_read();
        }
        // Each unlock branch needs the chapter to be known to ChapterManager. If getChapter
        // returns null, the branch falls through to the next check and finally to the dialog.
        if (can_read == 1) {
            if (appTheme == 4) {
                chapterItem = ChapterManager.getInstance().getChapter(this.val$chapterId);
                if (chapterItem != null) {
                    // Fills mBaseBook only when it is empty and never replaces a book already
                    // held.
                    if (ChapterManager.getInstance().mBaseBook == null) {
                        ChapterManager.getInstance().mBaseBook = this.val$book;
                    }
                    if (purchaseDialogBean.getSubscribe_data() != null && purchaseDialogBean.getSubscribe_data().getIn_buy() == 0) {
                        ChapterManager.getInstance().notfindChapter(true, false, 5, chapterItem, new PurchaseDialogManager$1$1(this));
                    } else {
                        ChapterManager.getInstance().notfindChapter(true, false, 0, chapterItem, new PurchaseDialogManager$1$2(this));
                    }
                    // Returning here skips the dialog. The listener, if any, is told that no
                    // dialog was shown.
                    if (this.val$purchaseListener != null) {
                        this.val$purchaseListener.purchaseDislogIsShowed(false);
                        return;
                    }
                    return;
                }
            } else {
                chapterItem = ChapterManager.getInstance().getChapter(this.val$chapterId);
                if (chapterItem != null) {
                    if (ChapterManager.getInstance().mBaseBook == null) {
                        ChapterManager.getInstance().mBaseBook = this.val$book;
                    }
                    ChapterManager.getInstance().notfindChapter(true, false, 0, chapterItem, new PurchaseDialogManager$1$3(this));
                    if (this.val$purchaseListener != null) {
                        this.val$purchaseListener.purchaseDislogIsShowed(false);
                        return;
                    }
                    return;
                }
            }
        }
        if (purchaseDialogBean.getAd_free_read() != null) {
            PurchaseDialogBean.AdFreeRead adFreeRead = purchaseDialogBean.getAd_free_read();
            // Unlocks only when both counts are non-zero and equal. For example, 3 of 3 ads
            // watched unlocks, while 2 of 3 or 0 of 0 does not.
            if (!(adFreeRead.getAd_watch_num() == 0 || adFreeRead.getAd_watch_count() == 0 || adFreeRead.getAd_watch_count() != adFreeRead.getAd_watch_num())) {
                chapterItem = ChapterManager.getInstance().getChapter(this.val$chapterId);
                if (chapterItem != null) {
                    if (ChapterManager.getInstance().mBaseBook == null) {
                        ChapterManager.getInstance().mBaseBook = this.val$book;
                    }
                    ChapterManager.getInstance().notfindChapter(false, false, 4, chapterItem, new PurchaseDialogManager$1$4(this, purchaseDialogBean));
                    if (this.val$purchaseListener != null) {
                        this.val$purchaseListener.purchaseDislogIsShowed(false);
                        return;
                    }
                    return;
                }
            }
        }
        // Auto-buy needs the auto setting on and enough balance. For example, gold 30 plus silver
        // 20 covers a price of 50 but not 51. Theme 4 also requires the "show_auto_pay_chapter"
        // preference to be 1. Other themes instead exclude books whose book_flag_type is 1.
        if (appTheme != 4) {
            if (1 == ReadSettingManager.getInstance().getAutoChecked()
                    && purchaseDialogBean.getGold_remain() + purchaseDialogBean.getSilver_remain() >= purchaseDialogBean.getChapter_price()
                    && purchaseDialogBean.getBook_flag_type() != 1) {
                chapterItem = ChapterManager.getInstance().getChapter(this.val$chapterId);
                if (chapterItem != null) {
                    if (ChapterManager.getInstance().mBaseBook == null) {
                        ChapterManager.getInstance().mBaseBook = this.val$book;
                    }
                    ChapterManager.getInstance().notfindChapter(true, false, 0, chapterItem, new PurchaseDialogManager$1$6(this));
                    if (this.val$purchaseListener != null) {
                        this.val$purchaseListener.purchaseDislogIsShowed(false);
                        return;
                    }
                    return;
                }
            }
        } else if (AppPrefs.getSharedInt(this.val$activity, "show_auto_pay_chapter") == 1
                && 1 == ReadSettingManager.getInstance().getAutoChecked()
                && purchaseDialogBean.getGold_remain() + purchaseDialogBean.getSilver_remain() >= purchaseDialogBean.getChapter_price()) {
            chapterItem = ChapterManager.getInstance().getChapter(this.val$chapterId);
            if (chapterItem != null) {
                if (ChapterManager.getInstance().mBaseBook == null) {
                    ChapterManager.getInstance().mBaseBook = this.val$book;
                }
                ChapterManager.getInstance().notfindChapter(true, false, 0, chapterItem, new PurchaseDialogManager$1$5(this));
                if (this.val$purchaseListener != null) {
                    this.val$purchaseListener.purchaseDislogIsShowed(false);
                    return;
                }
                return;
            }
        }
        // This point is reached only when no unlock branch returned.
        if (this.val$purchaseListener != null) {
            this.val$purchaseListener.purchaseDislogIsShowed(true);
        }
        // A previously added dialog is dismissed before the reference is replaced. Any failure in
        // doing so is ignored.
        if (this.val$purchaseDialogManager.purchaseDialog != null && this.val$purchaseDialogManager.purchaseDialog.isAdded()) {
            try {
                this.val$purchaseDialogManager.purchaseDialog.dismiss();
            } catch (Exception e) {
            }
        }
        this.val$purchaseDialogManager.purchaseDialog = new PurchaseDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("purchaseDialogBean", purchaseDialogBean);
        bundle.putSerializable("book", this.val$book);
        bundle.putBoolean("isOpenChapter", this.val$isOpenChapter);
        this.val$purchaseDialogManager.purchaseDialog.setArguments(bundle);
        // With a null or destroyed FragmentManager, the new dialog is kept but never shown. The
        // listener has already been told true at that point.
        if (this.val$fragmentManager != null && !this.val$fragmentManager.isDestroyed()) {
            try {
                this.val$purchaseDialogManager.purchaseDialog.showDialog(this.val$fragmentManager, null);
                LocalDataUploadUtils.uploadLocalEvent(AppManager.getCurrentActivity(), "order_pop_show", "");
                LocalDataUploadUtils.uploadFbEvent("order_pop_show", null);
            } catch (Exception e2) {
                // When showing fails, the reference is cleared and the show events are not logged.
                this.val$purchaseDialogManager.purchaseDialog = null;
            }
        }
    }

    @Override
    public void onErrorResponse(String error) {
        // On error, no dialog is shown and the listener is not called.
        Utils.hideLoadingDialog();
    }
}
