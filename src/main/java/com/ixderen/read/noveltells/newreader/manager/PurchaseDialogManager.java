/*
 * Decides, from the server's buy info for one chapter, whether a locked chapter can be unlocked
 * without asking or needs the purchase dialog. showPurchaseDialog shows a loading dialog and posts
 * the book and chapter ids. On reply, BuyInfoListener hides the loading dialog and tries three
 * ways in turn: a plain can-read unlock, an unlock for watched ads, and an auto-buy from the
 * user's balance. Each way hands the chapter to ChapterManager with a ChapterDownload callback
 * that may open the book; when none applies, a fresh PurchaseDialog is shown. The singleton holds
 * the dialog last shown, so a later reply dismisses it before showing its own.
 */
package com.ixderen.read.noveltells.newreader.manager;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.ixderen.read.noveltells.bean.ChapterItem;
import com.ixderen.read.noveltells.bean.PurchaseDialogBean;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.config.AppManager;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.newreader.dialog.PurchaseDialog;
import com.ixderen.read.noveltells.utils.AppPrefs;
import com.ixderen.read.noveltells.utils.HttpUtils;
import com.ixderen.read.noveltells.utils.LocalDataUploadUtils;
import com.ixderen.read.noveltells.utils.Utils;

import java.util.HashMap;

import ixderen.read.lib_common.utils.AppThemesUtils;

/**
 * Asks the server how a locked chapter can be read; BuyInfoListener unlocks it at once or shows
 * the purchase dialog.
 */
public class PurchaseDialogManager {
    /**
     * Created on the first getInstance call and kept afterwards, so purchaseDialog outlives each
     * request.
     */
    private static PurchaseDialogManager instance;
    /**
     * The dialog last shown. BuyInfoListener reads it to dismiss an older dialog and writes it
     * with the new one.
     */
    PurchaseDialog purchaseDialog;

    public static PurchaseDialogManager getInstance() {
        if (instance == null) {
            instance = new PurchaseDialogManager();
        }
        return instance;
    }

    /**
     * book must not be null, since its id is read here. The loading dialog shown here is hidden in
     * both onResponse and onErrorResponse.
     */
    public void showPurchaseDialog(Activity activity, FragmentManager fragmentManager, boolean isOpenChapter, BaseBook book, String chapterId, PurchaseDialogManagerListener listener) {
        Utils.showLoadingDialog(activity);
        ReaderParams params = new ReaderParams(activity);
        params.putExtraParams("book_id", book.getBook_id());
        params.putExtraParams("chapter_id", chapterId);
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.bookapp.example/chapter/buy-info", params.generateParamsJson(), false,
                new BuyInfoListener(this, chapterId, book, isOpenChapter, listener, activity, fragmentManager));
    }

    /**
     * Told false when the chapter was handed to ChapterManager for unlocking, and true just before
     * the purchase dialog is shown.
     */
    public interface PurchaseDialogManagerListener {
        void purchaseDislogIsShowed(boolean isShowed);
    }

    /**
     * Keeps the request's arguments so the ChapterDownload callbacks can reach the book, the
     * chapter id and isOpenChapter after the download.
     */
    static class BuyInfoListener implements HttpUtils.ResponseListener {
        final Activity activity;
        final String chapterId;
        final BaseBook book;
        final FragmentManager fragmentManager;
        final boolean isOpenChapter;
        final PurchaseDialogManager manager;
        final PurchaseDialogManager.PurchaseDialogManagerListener purchaseListener;

        BuyInfoListener(PurchaseDialogManager manager, String chapterId, BaseBook book, boolean isOpenChapter, PurchaseDialogManager.PurchaseDialogManagerListener purchaseListener, Activity activity, FragmentManager fragmentManager) {
            this.manager = manager;
            this.chapterId = chapterId;
            this.book = book;
            this.isOpenChapter = isOpenChapter;
            this.purchaseListener = purchaseListener;
            this.activity = activity;
            this.fragmentManager = fragmentManager;
        }

        @Override
        public void onResponse(String response) {
            ChapterItem chapterItem;
            Utils.hideLoadingDialog();
            PurchaseDialogBean purchaseDialogBean = HttpUtils.getGson().fromJson(response, PurchaseDialogBean.class);
            int appTheme = AppThemesUtils.getInstance().getAppTheme();
            // Under app theme 4, the subscription data's can_read overrides the top-level one when
            // that data is present.
            int can_read = purchaseDialogBean.getCan_read();
            if (appTheme == 4 && purchaseDialogBean.getSubscribe_data() != null) {
                can_read = purchaseDialogBean.getSubscribe_data().getCan_read();
            }
            // can_read 1 unlocks at once. Each unlock branch below needs the chapter known to
            // ChapterManager; if getChapter returns null the branch is skipped and the next way is
            // tried, ending at the dialog.
            if (can_read == 1) {
                if (appTheme == 4) {
                    chapterItem = ChapterManager.getInstance().getChapter(this.chapterId);
                    if (chapterItem != null) {
                        // ChapterManager's book is set only when it has none, so a book already
                        // loaded there is kept.
                        if (ChapterManager.getInstance().mBaseBook == null) {
                            ChapterManager.getInstance().mBaseBook = this.book;
                        }
                        // Subscription data with in_buy 0 selects code 5 for notfindChapter;
                        // otherwise code 0 is passed, as in the other theme.
                        if (purchaseDialogBean.getSubscribe_data() != null && purchaseDialogBean.getSubscribe_data().getIn_buy() == 0) {
                            ChapterManager.getInstance().notfindChapter(true, false, 5, chapterItem, new OpenChapterAfterDownload(this));
                        } else {
                            ChapterManager.getInstance().notfindChapter(true, false, 0, chapterItem, new OpenChapterAfterDownload(this));
                        }
                        // The listener is optional. Either way the method returns here, so the
                        // purchase dialog is not shown.
                        if (this.purchaseListener != null) {
                            this.purchaseListener.purchaseDislogIsShowed(false);
                            return;
                        }
                        return;
                    }
                } else {
                    chapterItem = ChapterManager.getInstance().getChapter(this.chapterId);
                    if (chapterItem != null) {
                        if (ChapterManager.getInstance().mBaseBook == null) {
                            ChapterManager.getInstance().mBaseBook = this.book;
                        }
                        ChapterManager.getInstance().notfindChapter(true, false, 0, chapterItem, new OpenChapterAfterDownload(this));
                        if (this.purchaseListener != null) {
                            this.purchaseListener.purchaseDislogIsShowed(false);
                            return;
                        }
                        return;
                    }
                }
            }
            // Applies only when the ad watch count and watch number are both non-zero and equal.
            // For example, 3 watched of 3 unlocks, while 2 of 3 or 0 of 0 falls through to
            // auto-buy.
            if (purchaseDialogBean.getAd_free_read() != null) {
                PurchaseDialogBean.AdFreeRead adFreeRead = purchaseDialogBean.getAd_free_read();
                if (!(adFreeRead.getAd_watch_num() == 0 || adFreeRead.getAd_watch_count() == 0 || adFreeRead.getAd_watch_count() != adFreeRead.getAd_watch_num())) {
                    chapterItem = ChapterManager.getInstance().getChapter(this.chapterId);
                    if (chapterItem != null) {
                        if (ChapterManager.getInstance().mBaseBook == null) {
                            ChapterManager.getInstance().mBaseBook = this.book;
                        }
                        // Unlike the other branches, the first argument is false. AdUnlockDownload
                        // opens the chapter only when the download succeeds.
                        ChapterManager.getInstance().notfindChapter(false, false, 4, chapterItem, new AdUnlockDownload(this, purchaseDialogBean));
                        if (this.purchaseListener != null) {
                            this.purchaseListener.purchaseDislogIsShowed(false);
                            return;
                        }
                        return;
                    }
                }
            }
            // Auto-buy needs the reader's auto-buy setting at 1 and gold plus silver covering the
            // price; for example, 30 + 20 covers a price of 50. Outside theme 4, books with flag
            // type 1 are excluded; under theme 4, the shared preference show_auto_pay_chapter must
            // be 1 instead.
            if (appTheme != 4) {
                if (1 == ReadSettingManager.getInstance().getAutoChecked()
                        && purchaseDialogBean.getGold_remain() + purchaseDialogBean.getSilver_remain() >= purchaseDialogBean.getChapter_price()
                        && purchaseDialogBean.getBook_flag_type() != 1) {
                    chapterItem = ChapterManager.getInstance().getChapter(this.chapterId);
                    if (chapterItem != null) {
                        if (ChapterManager.getInstance().mBaseBook == null) {
                            ChapterManager.getInstance().mBaseBook = this.book;
                        }
                        ChapterManager.getInstance().notfindChapter(true, false, 0, chapterItem, new AutoBuyDownload(this));
                        if (this.purchaseListener != null) {
                            this.purchaseListener.purchaseDislogIsShowed(false);
                            return;
                        }
                        return;
                    }
                }
            } else if (AppPrefs.getSharedInt(this.activity, "show_auto_pay_chapter") == 1
                    && 1 == ReadSettingManager.getInstance().getAutoChecked()
                    && purchaseDialogBean.getGold_remain() + purchaseDialogBean.getSilver_remain() >= purchaseDialogBean.getChapter_price()) {
                chapterItem = ChapterManager.getInstance().getChapter(this.chapterId);
                if (chapterItem != null) {
                    if (ChapterManager.getInstance().mBaseBook == null) {
                        ChapterManager.getInstance().mBaseBook = this.book;
                    }
                    ChapterManager.getInstance().notfindChapter(true, false, 0, chapterItem, new AutoBuyDownload(this));
                    if (this.purchaseListener != null) {
                        this.purchaseListener.purchaseDislogIsShowed(false);
                        return;
                    }
                    return;
                }
            }
            // Reached when no unlock way applied, or when its chapter was not found in
            // ChapterManager.
            if (this.purchaseListener != null) {
                this.purchaseListener.purchaseDislogIsShowed(true);
            }
            // An earlier dialog still attached is dismissed first. A failing dismiss is ignored so
            // the new dialog can still be shown.
            if (this.manager.purchaseDialog != null && this.manager.purchaseDialog.isAdded()) {
                try {
                    this.manager.purchaseDialog.dismiss();
                } catch (Exception e) {
                }
            }
            // The dialog reads the bean, the book and isOpenChapter from these arguments.
            this.manager.purchaseDialog = new PurchaseDialog();
            Bundle bundle = new Bundle();
            bundle.putSerializable("purchaseDialogBean", purchaseDialogBean);
            bundle.putSerializable("book", this.book);
            bundle.putBoolean("isOpenChapter", this.isOpenChapter);
            this.manager.purchaseDialog.setArguments(bundle);
            // The dialog is shown only while the fragment manager is alive. The show events are
            // uploaded only after showDialog returns, and a failing show clears the field so a
            // later reply won't try to dismiss this dialog.
            if (this.fragmentManager != null && !this.fragmentManager.isDestroyed()) {
                try {
                    this.manager.purchaseDialog.showDialog(this.fragmentManager, null);
                    LocalDataUploadUtils.uploadLocalEvent(AppManager.getCurrentActivity(), "order_pop_show", "");
                    LocalDataUploadUtils.uploadFbEvent("order_pop_show", null);
                } catch (Exception e2) {
                    this.manager.purchaseDialog = null;
                }
            }
        }

        /**
         * Only the loading dialog is hidden; the caller's listener is not called on an error
         * reply.
         */
        @Override
        public void onErrorResponse(String error) {
            Utils.hideLoadingDialog();
        }
    }

    /**
     * Opens the book at the chapter whenever the request asked for it, whatever isSuccess is.
     */
    static class OpenChapterAfterDownload implements ChapterManager.ChapterDownload {
        final BuyInfoListener request;

        OpenChapterAfterDownload(BuyInfoListener request) {
            this.request = request;
        }

        @Override
        public void finish(boolean isSuccess) {
            if (this.request.isOpenChapter) {
                ChapterManager.getInstance().openBook(this.request.book, this.request.chapterId);
            }
        }
    }

    static class AdUnlockDownload implements ChapterManager.ChapterDownload {
        final BuyInfoListener request;
        final PurchaseDialogBean purchaseDialogBean;

        AdUnlockDownload(BuyInfoListener request, PurchaseDialogBean purchaseDialogBean) {
            this.request = request;
            this.purchaseDialogBean = purchaseDialogBean;
        }

        /**
         * Logs the ad unlock with auto_buy 4 and the download's success flag before deciding
         * whether to open the chapter.
         */
        @Override
        public void finish(boolean isSuccess) {
            HashMap<String, String> params = new HashMap<>();
            params.put("id", this.purchaseDialogBean.getBook_id());
            params.put("chapter_id", this.purchaseDialogBean.getChapter_id());
            params.put("auto_buy", "4");
            params.put("unlock_chapter", String.valueOf(isSuccess));
            LocalDataUploadUtils.uploadLocalEvent(AppManager.getCurrentActivity(), "order_pop_click_ad_unlock", params);
            LocalDataUploadUtils.uploadFbEvent("unfree_chapter_unlock", null);
            if (isSuccess && this.request.isOpenChapter) {
                ChapterManager.getInstance().openBook(this.request.book, this.request.chapterId);
            }
        }
    }

    /**
     * Logs the unlock and opens the book when the request asked for it, whatever isSuccess is.
     */
    static class AutoBuyDownload implements ChapterManager.ChapterDownload {
        final BuyInfoListener request;

        AutoBuyDownload(BuyInfoListener request) {
            this.request = request;
        }

        @Override
        public void finish(boolean isSuccess) {
            LocalDataUploadUtils.uploadFbEvent("unfree_chapter_unlock", null);
            if (this.request.isOpenChapter) {
                ChapterManager.getInstance().openBook(this.request.book, this.request.chapterId);
            }
        }
    }
}
