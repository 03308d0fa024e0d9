/*
 * Shows a paywall dialog for one locked chapter and unlocks it by coins, by rewarded ads or by
 * sending the user to recharge. onCreate reads a PurchaseDialogBean, a BaseBook and an
 * open-chapter flag from the fragment arguments, getLayoutId picks a layout and stores the theme,
 * and initViews uses the bean's book_flag_type and the gold-plus-silver balance to choose which
 * buttons and price text appear. onClick throttles taps and routes them to ChapterManager
 * purchase, RechargeDialog, other screens, or an ad shown through AdMaxCoreManager after a consent
 * check. Ad progress lives in adNum and adCount, is refreshed from server replies, and the counted
 * unlock only runs once the two are equal and nonzero. Success paths dismiss the dialog and, when
 * the open-chapter flag is set, reopen the book at that chapter.
 */
package com.ixderen.read.noveltells.newreader.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.facebook.FacebookActivity;
import com.google.gson.Gson;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.lihang.ShadowLayout;
import com.ixderen.read.lib_admax.AdMaxCoreManager;
import com.ixderen.read.lib_admax.ad.MaxAdsManager;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.book.bookinfo.NewBookInfoActivity;
import com.ixderen.read.noveltells.activity.NewTaskCenterActivity;
import com.ixderen.read.noveltells.newreader.ReadActivity;
import com.ixderen.read.noveltells.activity.TopUpActivity;
import com.ixderen.read.noveltells.activity.adapter.MainPageAdapter;
import com.ixderen.read.noveltells.activity.adapter.RechargPayInfoDialogFragment;
import com.ixderen.read.noveltells.bean.ChapterItem;
import com.ixderen.read.noveltells.bean.PurchaseDialogBean;
import com.ixderen.read.noveltells.bean.ReaderAdFinshBean;
import com.ixderen.read.noveltells.bean.SubscribeInfoBean;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.config.AppManager;
import com.ixderen.read.noveltells.dialog.BaseDialogFragment;
import com.ixderen.read.noveltells.eventbus.ReaderMessgae;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.newreader.manager.ChapterManager;
import com.ixderen.read.noveltells.newreader.manager.ReadSettingManager;
import com.ixderen.read.noveltells.pay.PayManager;
import com.ixderen.read.noveltells.presenter.ui.SubscribeUI;
import com.ixderen.read.noveltells.utils.AppPrefs;
import com.ixderen.read.noveltells.utils.HttpUtils;
import com.ixderen.read.noveltells.utils.LocalDataUploadUtils;
import com.ixderen.read.noveltells.utils.StringUtil;
import com.ixderen.read.noveltells.utils.ToastUtil;
import com.ixderen.read.noveltells.utils.UMPSdkUtils;
import com.ixderen.read.noveltells.utils.Utils;
import com.ixderen.read.noveltells.view.MyViewPager;
import com.ixderen.read.noveltells.view.SlidingTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ixderen.read.lib_common.eventbus.EventBusUtils;
import ixderen.read.lib_common.utils.AppThemesUtils;

/**
 * Also implements SubscribeUI, so a presenter can drive its loading indicator, toasts and closing
 * through the overrides at the bottom of the class.
 */
public class PurchaseDialog extends BaseDialogFragment implements View.OnClickListener, SubscribeUI {

    /**
     * Mirrors the stored auto-buy setting: 2 shows it unchecked, any other value shows it checked,
     * and toggling it writes 1 or 2 back.
     */
    private CheckBox autoCheckBox;
    /**
     * Time of the last accepted click in epoch milliseconds; onClick ignores taps that come 500 ms
     * or less after it.
     */
    private long lastClickTime = 0;
    /**
     * Set in onCreate from the arguments; initViews and most handlers read it with no null check,
     * so it must be present before the view is built.
     */
    private PurchaseDialogBean purchaseDialogBean;
    private BaseBook book;
    private boolean isOpenChapter;
    /**
     * Theme value read in getLayoutId; initViews, setAdViewData and setAdViewStatus compare it
     * against 0 to 4 to pick layouts, colors and backgrounds.
     */
    private int appTheme;
    /**
     * Ads already watched toward the counted unlock (the server's ad_watch_num), shown as the
     * first number of "(watched/required)".
     */
    private int adNum;
    /**
     * Ads required for the counted unlock (the server's ad_watch_count); unLockChapterByAd
     * proceeds only when this equals adNum and neither is zero.
     */
    private int adCount;
    private View layoutAd;
    /**
     * Starts from the reader's night setting but initViews may override it when the dialog is
     * shown outside the reader screen.
     */
    private boolean isNightMode;
    private TextView textViewAd;
    private TextView textViewAdNum;
    private TextView textViewTomorrow;
    private ImageView earnCoupons;

    /**
     * Reports a finished ad with ad_type "3", then unlocks the chapter through ChapterManager with
     * code 5 and dismisses the dialog once the download finishes, whatever its outcome. Called
     * only from the reward callback of openWatchAdByMax when the theme is 4; opening the book is
     * left to that listener's onDismiss.
     */
    private void adReportByReadFun(){
        // The loading dialog is hidden in both the error and success callbacks, so every request
        // path clears it.
        Utils.showLoadingDialog(getContext());
        ReaderParams readerParams = new ReaderParams(getContext());
        readerParams.putExtraParams("ad_type", "3");
        if (purchaseDialogBean != null) {
            readerParams.putExtraParams("book_id", purchaseDialogBean.getBook_id());
            readerParams.putExtraParams("chapter_id", purchaseDialogBean.getChapter_id());
        }
        String data = readerParams.generateParamsJson();
        String url = "https://api.reader-app.example/task/ad-finish";
        // On error the server's message is shown as a toast only when non-empty; on success the
        // fragment must still be attached before it touches ChapterManager or dismisses itself.
        HttpUtils.getInstance().sendRequestRequestParams3(url, data, true, new HttpUtils.ResponseListener() {
            @Override
            public void onErrorResponse(String data) {
                Utils.hideLoadingDialog();
                if (StringUtil.isNotEmpty(data)) {
                    ToastUtil.showToast(getContext(), data);
                }
            }

            @Override
            public void onResponse(String data) {
                Utils.hideLoadingDialog();
                if (data != null) {
                    // The response can arrive after the dialog was closed; returning here avoids
                    // working on a detached fragment.
                    if (!isAdded()) {
                        return;
                    }
                    ChapterItem chapter = ChapterManager.getInstance().getChapter(purchaseDialogBean.getChapter_id());
                    // If the chapter is not cached in ChapterManager nothing is unlocked and the
                    // dialog stays open.
                    if ((chapter != null)) {
                        ChapterManager.getInstance().notfindChapter(false,false,5, chapter, new ChapterManager.ChapterDownload(){

                            @Override
                            public void finish(boolean success) {
                                disMissSelf();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Dismisses with dismissAllowingStateLoss so closing still works after the host has saved its
     * state; it does nothing when the activity is gone or finishing.
     */
    private void disMissSelf(){
        Activity activity = getActivity();
        if (activity!=null && !activity.isFinishing()) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * Spends coins on the current chapter through ChapterManager with code 0 and both flags true,
     * then dismisses and, if isOpenChapter is set, opens the book at that chapter on success.
     */
    private void onPurchase() {
        // A checked box only turns an unset value (-1) into 1; an existing 1 or 2 is left as it
        // is.
        if (autoCheckBox.isChecked()) {
            if (ReadSettingManager.getInstance().getAutoChecked() == -1) {
                ReadSettingManager.getInstance().setAutoChecked(1);
            }
        }
        ChapterItem chapter = ChapterManager.getInstance().getChapter(purchaseDialogBean.getChapter_id());
        // When the chapter is not known to ChapterManager, no event is logged and nothing is
        // bought; on a failed unlock the callback does nothing further.
        if ((chapter != null)) {
            LocalDataUploadUtils.uploadFbEvent("unfree_chapter_unlock", null);
            ChapterManager.getInstance().notfindChapter(true,true,0, chapter, new ChapterManager.ChapterDownload(){

                @Override
                public void finish(boolean success) {
                    if (success) {
                        disMissSelf();
                        if (isOpenChapter) {
                            ChapterManager.getInstance().openBook(book,chapter.getChapter_id());
                        }
                    }
                }
            });
        }
    }

    /**
     * Opens RechargeDialog on the parent fragment manager with the bean, so the user can buy
     * coins; nothing happens without a bean.
     */
    private void onTopUp() {
        if (purchaseDialogBean != null) {
            // This local reads the reader's raw night setting rather than the field adjusted in
            // initViews, so the recharge dialog follows the reader setting.
            boolean isNightMode = ReadSettingManager.getInstance().isNightMode();
            RechargeDialog.showDialog(getParentFragmentManager(),isNightMode,purchaseDialogBean);
        }

    }

    /**
     * Entry point for the free-with-ad unlock (book_flag_type 1); the ad is opened straight away
     * when the consent check has been done before.
     */
    private void onWatchAd() {
        // Uses the app's current activity, not getActivity(), as the host for the ad and loading
        // dialog; with no current activity the tap is dropped.
        Activity currentActivity = AppManager.getCurrentActivity();
        if (currentActivity == null) {
            return;
        }
        if (UMPSdkUtils.getInstance().isCheckUMP()){
            openWatchAdByMax(currentActivity);
        }else {
            Utils.showLoadingDialog(currentActivity);
            // The ad is opened after both a dismissed and a failed consent check, so the flow
            // continues either way once the loading dialog is hidden.
            UMPSdkUtils.getInstance().umpSdkCheck(currentActivity, new UMPSdkUtils.UMPDismissListener() {
                @Override
                public void onUmpDismiss() {
                    Utils.hideLoadingDialog();
                    openWatchAdByMax(currentActivity);
                }

                @Override
                public void onUmpError() {
                    Utils.hideLoadingDialog();
                    openWatchAdByMax(currentActivity);
                }
            });
        }
    }

    /**
     * Reopens the book at the bean's chapter only when the caller asked for it through the
     * isOpenChapter argument.
     */
    private void openCurrentBook() {
        if (isOpenChapter) {
            ChapterManager.getInstance().openBook(book,purchaseDialogBean.getChapter_id());
        }
    }

    /**
     * Shows a rewarded ad for the counted unlock behind the ad row: each reward is reported to the
     * server to raise the watched count, and onDismiss or a successful load may then unlock once
     * watched equals required.
     */
    private void openUnLockAdByMax(Activity currentActivity){
        //unlock chapter
        ChapterItem purrentChapterItem = ChapterManager.getInstance().getChapter(purchaseDialogBean.getChapter_id());
        // An empty title is logged when the chapter is not cached in ChapterManager.
        String chapterTitle = "";
        if (purrentChapterItem != null) {
            chapterTitle = purrentChapterItem.getChapter_title();
        }

        uploadReaderEventByMax("read_ads_click",purchaseDialogBean.getBook_id(),
                purchaseDialogBean.getChapter_id(),chapterTitle);

        // The trailing arguments pass the book id, chapter id and title to the ad manager so its
        // own event callbacks below receive them back.
        AdMaxCoreManager.getInstance().showAd(currentActivity, new MaxAdsManager.ReadAsFinishListener() {
            @Override
            public void onEarnedReward() {
                //上传数据给后台，计算广告次数
                HashMap<String, String> localHashMap = new HashMap();
                // Logs the same watch event as onLoadAd, then reports with reportnow false, which
                // refreshes the counters on screen without attempting the unlock.
                localHashMap.put("id", purchaseDialogBean.getBook_id());
                localHashMap.put("chapter_id", purchaseDialogBean.getChapter_id());
                LocalDataUploadUtils.uploadLocalEvent(getActivity(), "order_pop_click_ad_watch", localHashMap);
                reportAdToServer(false);
            }

            @Override
            public void onDismiss() {
                // Runs after the ad closes; the unlock only goes ahead if the counters already
                // match, for example 3 of 3.
                unLockChapterByAd();
            }

            @Override
            public void onLoadAd(boolean isValid) {
                // A valid load reports with reportnow true, so the unlock is attempted as soon as
                // the server returns updated counters.
                HashMap<String, String> localHashMap = new HashMap();
                localHashMap.put("id", purchaseDialogBean.getBook_id());
                localHashMap.put("chapter_id", purchaseDialogBean.getChapter_id());
                LocalDataUploadUtils.uploadLocalEvent(getActivity(), "order_pop_click_ad_watch", localHashMap);
                if (currentActivity != null) {
                    if (isValid) {
                        //上传数据给后台，计算广告次数
                        reportAdToServer(true);
                        ToastUtil.showToast(currentActivity, currentActivity.getString(R.string.str_adloadsuccess_prompt));
                    } else {
                        ToastUtil.showToast(currentActivity, currentActivity.getString(R.string.str_adloadfailed_prompt));
                    }
                }
            }

            @Override
            public void operLoaddingEmpty(boolean empty) {
                // Grants the reward on a no-fill a limited number of times: with an allowed count
                // of 2 and a current count of 0 the reward is granted and 1 is stored, then 2 is
                // stored, and the third no-fill only shows the failure toast.
                int ad_jlsp_failed_count = AppPrefs.getSharedInt(currentActivity, "ad_jlsp_failed_count");
                int ad_jlsp_failed_current_count = AppPrefs.getSharedInt(currentActivity, "ad_jlsp_failed_current_count");
                if (ad_jlsp_failed_current_count < ad_jlsp_failed_count) {
                    // Calling onLoadAd(true) here runs the same report-and-unlock path as a real
                    // successful load.
                    onLoadAd(true);
                    AppPrefs.putSharedInt(currentActivity, "ad_jlsp_failed_current_count", ad_jlsp_failed_current_count + 1);
                } else {
                    ToastUtil.showToast(currentActivity, "No AD fill, Reward claim failure.");
                }
            }

            @Override
            public void onLoaddingShow() {
                Utils.showLoadingDialog(currentActivity);
            }

            @Override
            public void onLoaddingHide() {
                Utils.hideLoadingDialog();
            }

            @Override
            public void uploadFbEvent() {
                LocalDataUploadUtils.uploadFbEvent("ads_complete",null);
                LocalDataUploadUtils.uploadEventToWeb2App("ads_complete");
            }

            @Override
            public void uploadReaderEvent(String type, String bookId, String chapterId,String chaptername,String code) {
                // Collects the ad manager's event fields; the code key is added only when the
                // manager supplies a non-empty one.
                HashMap<String, String> localHashMap = new HashMap();
                localHashMap.put("bookId",bookId);
                localHashMap.put("chapterId",chapterId);
                localHashMap.put("adstype",AdMaxCoreManager.getInstance().getAdType());
                localHashMap.put("chaptername",chaptername);
                if (!TextUtils.isEmpty(code)){
                    localHashMap.put("code",code);
                }
                LocalDataUploadUtils.uploadLocalEvent(currentActivity,type,localHashMap);
            }

            @Override
            public void uploadTaskEvent(String enter_award_chapter, String bookid) {

            }
        },purchaseDialogBean.getBook_id(), purchaseDialogBean.getChapter_id(),chapterTitle,0, -10);

    }

    /**
     * Shows a rewarded ad for a free-with-ad chapter: a reward or a valid load unlocks it through
     * ChapterManager, while theme 4 instead reports to the server first via adReportByReadFun.
     */
    private void openWatchAdByMax(Activity currentActivity){

        //unlock chapter
        ChapterItem purrentChapterItem = ChapterManager.getInstance().getChapter(purchaseDialogBean.getChapter_id());
        // As in the counted flow, a missing cached chapter leaves the logged title empty.
        String chapterTitle = "";
        if (purrentChapterItem != null) {
            chapterTitle = purrentChapterItem.getChapter_title();
        }

        uploadReaderEventByMax("read_ads_click",purchaseDialogBean.getBook_id(),
                purchaseDialogBean.getChapter_id(),chapterTitle);

        AdMaxCoreManager.getInstance().showAd(currentActivity, new MaxAdsManager.ReadAsFinishListener() {
            @Override
            public void onEarnedReward() {
                //上传数据给后台，计算广告次数
                LocalDataUploadUtils.uploadFbEvent("unfree_chapter_unlock", null);
                // Theme 4 goes through the server report (code 5 unlock); other themes unlock
                // right away with code 3 and dismiss once the download finishes, without opening
                // the book.
                if (appTheme==4){
                    adReportByReadFun();
                }else {
                    ChapterItem purrentChapterItem = ChapterManager.getInstance().getChapter(purchaseDialogBean.getChapter_id());
                    if ((purrentChapterItem != null)) {
                        ChapterManager.getInstance().notfindChapter(false,false,3, purrentChapterItem, new ChapterManager.ChapterDownload(){

                            @Override
                            public void finish(boolean success) {
                                disMissSelf();
                            }
                        });
                    }
                }

            }

            @Override
            public void onDismiss() {
                // Only theme 4 reopens the book here, because its reward path above dismisses but
                // never opens the chapter.
                if (appTheme==4) {
                    ChapterItem purrentChapterItem = ChapterManager.getInstance().getChapter(purchaseDialogBean.getChapter_id());
                    if ((purrentChapterItem != null)) {
                        if (isOpenChapter) {
                            ChapterManager.getInstance().openBook(book,purrentChapterItem.getChapter_id());
                        }
                    }
                }
            }

            @Override
            public void onLoadAd(boolean isValid) {
                // Unlike the reward callback this one re-reads the current activity, since the ad
                // screen may have changed it.
                Activity activity = AppManager.getCurrentActivity();
                if (activity != null) {
                    if (isValid) {
                        LocalDataUploadUtils.uploadFbEvent("unfree_chapter_unlock", null);
                        ChapterItem purrentChapterItem = ChapterManager.getInstance().getChapter(purchaseDialogBean.getChapter_id());
                        if ((purrentChapterItem != null)) {
                            // Code 3 unlock; on finish the dialog is dismissed and the book opened
                            // when requested, whatever the success flag.
                            ChapterManager.getInstance().notfindChapter(false,false,3, purrentChapterItem, new ChapterManager.ChapterDownload(){

                                @Override
                                public void finish(boolean success) {
                                    disMissSelf();
                                    if (isOpenChapter) {
                                        ChapterManager.getInstance().openBook(book,purrentChapterItem.getChapter_id());
                                    }
                                }
                            });
                        }
                        // The success toast appears at once, before the asynchronous unlock above
                        // finishes.
                        ToastUtil.showToast(activity, activity.getString(R.string.str_adloadsuccess_prompt));
                    } else {
                        ToastUtil.showToast(activity, activity.getString(R.string.str_adloadfailed_prompt));
                    }
                }
            }

            @Override
            public void operLoaddingEmpty(boolean empty) {
                // Same limited no-fill allowance as the counted flow, but once it is used up the
                // dialog is also dismissed before the failure toast.
                int ad_jlsp_failed_count = AppPrefs.getSharedInt(currentActivity, "ad_jlsp_failed_count");
                int ad_jlsp_failed_current_count = AppPrefs.getSharedInt(currentActivity, "ad_jlsp_failed_current_count");
                if (ad_jlsp_failed_current_count < ad_jlsp_failed_count) {
                    onLoadAd(true);
                    AppPrefs.putSharedInt(currentActivity, "ad_jlsp_failed_current_count", ad_jlsp_failed_current_count + 1);
                } else {
                    disMissSelf();
                    ToastUtil.showToast(currentActivity, "No AD fill, Reward claim failure.");
                }
            }

            @Override
            public void onLoaddingShow() {
                Utils.showLoadingDialog(currentActivity);
            }

            @Override
            public void onLoaddingHide() {
                Utils.hideLoadingDialog();
            }

            @Override
            public void uploadFbEvent() {
                LocalDataUploadUtils.uploadFbEvent("ads_complete",null);
                LocalDataUploadUtils.uploadEventToWeb2App("ads_complete");
            }

            @Override
            public void uploadReaderEvent(String type, String bookId, String chapterId,String chaptername,String code) {
                HashMap<String, String> localHashMap = new HashMap();
                localHashMap.put("bookId",bookId);
                localHashMap.put("chapterId",chapterId);
                localHashMap.put("adstype",AdMaxCoreManager.getInstance().getAdType());
                localHashMap.put("chaptername",chaptername);
                if (!TextUtils.isEmpty(code)) {
                    localHashMap.put("code", code);
                }
                LocalDataUploadUtils.uploadLocalEvent(currentActivity,type,localHashMap);
            }

            @Override
            public void uploadTaskEvent(String enter_award_chapter, String bookid) {

            }
        },purchaseDialogBean.getBook_id(), purchaseDialogBean.getChapter_id(),chapterTitle,0, -10);

    }

    /**
     * Builds the dialog from the bean: decides night mode, wires click targets, fills the ad row,
     * chooses the button layout for the book_flag_type and balance, applies theme colors, and
     * creates one recharge tab per pay option.
     */
    @Override
    protected void initViews(final View view, Bundle savedInstanceState) {
        // Inside the reader the reader's night setting is used as is; elsewhere themes 2, 3 and 4
        // are dark only on NewBookInfoActivity or FacebookActivity and every other case is light,
        // e.g. theme 3 on another screen gives day colors.
        isNightMode = ReadSettingManager.getInstance().isNightMode();
        Activity activity = AppManager.getCurrentActivity();
        if (!(activity instanceof ReadActivity)) {
            if (appTheme == 2 || appTheme == 3 || appTheme == 4) {
                if (activity instanceof NewBookInfoActivity || activity instanceof FacebookActivity) {
                    isNightMode = true;
                } else {
                    isNightMode = false;
                }
            } else {
                isNightMode = false;
            }
        }
        // Loads the animated coupon image into the view right after it is found, since
        // showEarnCoupons needs the field set.
        earnCoupons = view.findViewById(R.id.earn_coupon);
        showEarnCoupons();
        final ImageView closeImage = (ImageView) view.findViewById(R.id.purchase_dialog_close);
        closeImage.setOnClickListener(this);
        final LinearLayout taskContainer = (LinearLayout) view.findViewById(R.id.purchase_dialog_task);
        taskContainer.setOnClickListener(this);
        final LinearLayout viewAllContainer = (LinearLayout) view.findViewById(R.id.purchase_dialog_view_all);
        viewAllContainer.setOnClickListener(this);
        LinearLayout autoLinearLayout = (LinearLayout) view.findViewById(R.id.purchase_dialog_auto);
        autoLinearLayout.setOnClickListener(this);

        final TextView priceTip = (TextView) view.findViewById(R.id.purchase_dialog_price_tip);
        final TextView priceText = (TextView) view.findViewById(R.id.purchase_dialog_price_text);
        final TextView balanceTip = (TextView) view.findViewById(R.id.purchase_dialog_balance_tip);
        final TextView balanceTipText = (TextView) view.findViewById(R.id.purchase_dialog_balance_tip_text);
        final LinearLayout rechargeContainer = (LinearLayout) view.findViewById(R.id.subscribe_dialog_page);
        final LinearLayout bottomContainer = (LinearLayout) view.findViewById(R.id.purchase_dialog_bottom_container);
        final ShadowLayout rechargeItemContainer = (ShadowLayout) view.findViewById(R.id.subscribe_dialog_page_bg);
        final LinearLayout buyContainer = (LinearLayout) view.findViewById(R.id.purchase_dialog_buy_container);
        final ImageView buyImg = (ImageView) view.findViewById(R.id.purchase_dialog_buy_img);
        final TextView unlockTextView = (TextView) view.findViewById(R.id.unlock_with_coins_text);
        final TextView buyText = (TextView) view.findViewById(R.id.purchase_dialog_buy_text);
        final View taskLine = view.findViewById(R.id.purchase_dialog_task_line);
        final TextView autoText = (TextView) view.findViewById(R.id.auto_text);
        // Kept as a field because onPurchase and the auto-buy row read and toggle it after the
        // view is built.
        autoCheckBox = (CheckBox) view.findViewById(R.id.purchase_dialog_auto_check);
        buyText.setOnClickListener(this);
        unlockTextView.setOnClickListener(this);

        layoutAd = view.findViewById(R.id.layout_ad);
        textViewAd = view.findViewById(R.id.textview_ad);
        // Theme 0 gets its own ad-row background up front; setAdViewStatus may set it again when
        // the row is active.
        if (appTheme==0){
            layoutAd.setBackgroundResource(R.drawable.bg_686bfb_21_strock);
        }
        layoutAd.setOnClickListener(this);
        textViewAdNum = view.findViewById(R.id.textview_ad_num);
        textViewTomorrow = view.findViewById(R.id.textview_ad_tomorrow);
        // Without ad_free_read data the ad row is hidden entirely, adNum and adCount stay 0, and
        // the counted unlock cannot start.
        PurchaseDialogBean.AdFreeRead adFreeRead = purchaseDialogBean.getAd_free_read();
        if (adFreeRead!=null){
            setAdViewStatus(adFreeRead.getBtn());
            setAdViewData(adFreeRead.getAd_watch_num(),adFreeRead.getAd_watch_count());
        }else {
            layoutAd.setVisibility(View.GONE);
        }

        //皮肤设置
        setAppTheme();
        // Free-with-ad chapters (book_flag_type 1): the price is shown struck through next to
        // FREE, the main button becomes the watch-ad action, and a separate button offers to pay
        // with coins instead; the auto-buy row appears only on theme 4.
        if (purchaseDialogBean.getBook_flag_type() == 1) {
            viewAllContainer.setVisibility(View.GONE);
            rechargeContainer.setVisibility(View.GONE);
            buyContainer.setVisibility(View.VISIBLE);
            buyImg.setVisibility(View.GONE);
            unlockTextView.setVisibility(View.VISIBLE);
            if (appTheme == 4) {
                autoCheckBox.setVisibility(View.VISIBLE);
                autoText.setVisibility(View.VISIBLE);
                bottomContainer.setVisibility(View.VISIBLE);
            } else {
                autoCheckBox.setVisibility(View.GONE);
                autoText.setVisibility(View.GONE);
                bottomContainer.setVisibility(View.GONE);
            }

            //内容设置
            String html1 = "<font font color=\"#343434\"><s>" + purchaseDialogBean.getChapter_price() +
                    getResources().getString(R.string.purchase_dialog_coins_right) +
                    "</s> </font> " + "<font color=\"#FF0000\">FREE</font>";
            // Night mode changes only the color of the struck price; the FREE label stays red in
            // both.
            priceText.setText(Html.fromHtml(isNightMode?"<font font color=\"#D4CFCF\"><s>" + purchaseDialogBean.getChapter_price() +
                    getResources().getString(R.string.purchase_dialog_coins_right) +
                    "</s> </font> " + "<font color=\"#FF0000\">FREE</font>":html1));
            unlockTextView.setText("Unlock with "+purchaseDialogBean.getChapter_price() +" Coins");
            // On theme 4 the watch-ad button is active only when subscribe_data exists with
            // readfun_show_ad 0; otherwise, including when subscribe_data is null, it shows the
            // come-back-tomorrow text and stops taking clicks.
            if (appTheme == 4) {
                if (purchaseDialogBean.getSubscribe_data() != null && purchaseDialogBean.getSubscribe_data().getReadfun_show_ad() == 0) {
                    buyText.setText(getResources().getString(R.string.purchase_dialog_watch_ad));
                    buyText.setClickable(true);
                } else {
                    if (isNightMode){
                        buyText.setBackgroundResource(R.drawable.bg_2b2435_4);
                        buyText.setTextColor(getResources().getColor(R.color.color_7b7c80));
                        buyText.setText(getResources().getString(R.string.str_ad_tomorrow2));
                        // Set after the click listener, because setOnClickListener makes a view
                        // clickable again.
                        buyText.setClickable(false);
                    }else {
                        buyText.setBackgroundResource(R.drawable.bg_f1f2f3_4);
                        buyText.setTextColor(getResources().getColor(R.color.color_7b7c80));
                        buyText.setText(getResources().getString(R.string.str_ad_tomorrow2));
                        buyText.setClickable(false);
                    }
                }
            } else {
                buyText.setText(getResources().getString(R.string.purchase_dialog_watch_ad));
            }
        } else {
            // Type 2 shows the old price struck through next to the current one, type 0 shows only
            // the current price, and any other type leaves the price text as the layout defines
            // it.
            if (purchaseDialogBean.getBook_flag_type() == 2) {
                String html = "<font font color=\"#343434\"><s>" + purchaseDialogBean.getOld_chapter_price() +
                        getResources().getString(R.string.purchase_dialog_coins_right) +
                        "</s> </font> " + "<font color=\"#FF0000\">" + purchaseDialogBean.getChapter_price() +
                        getResources().getString(R.string.purchase_dialog_coins_right) + "</font>";
                priceText.setText(Html.fromHtml(isNightMode?"<font font color=\"#D4CFCF\"><s>" + purchaseDialogBean.getOld_chapter_price() +
                        getResources().getString(R.string.purchase_dialog_coins_right) +
                        "</s> </font> " + "<font color=\"#FF0000\">" + purchaseDialogBean.getChapter_price() +
                        getResources().getString(R.string.purchase_dialog_coins_right) + "</font>":html));
            } else if (purchaseDialogBean.getBook_flag_type() == 0) {
                priceText.setText(purchaseDialogBean.getChapter_price() +
                        getResources().getString(R.string.purchase_dialog_coins_right));
            }
            // The two balances are added before comparing: gold 30 plus silver 20 covers a price
            // of 40, showing the buy button with continue-reading text, while a price of 60 shows
            // the recharge tabs and view-all link instead.
            if (purchaseDialogBean.getGold_remain() + purchaseDialogBean.getSilver_remain() >= purchaseDialogBean.getChapter_price()) {
                viewAllContainer.setVisibility(View.GONE);
                rechargeContainer.setVisibility(View.GONE);
                buyContainer.setVisibility(View.VISIBLE);
                buyImg.setVisibility(View.VISIBLE);
                unlockTextView.setVisibility(View.GONE);
                buyText.setText(getResources().getString(R.string.purchase_dialog_continue_reading));
            } else {
                viewAllContainer.setVisibility(View.VISIBLE);
                rechargeContainer.setVisibility(View.VISIBLE);
                buyContainer.setVisibility(View.GONE);
                buyText.setText(getResources().getString(R.string.purchase_dialog_top_up));
            }
        }

        RelativeLayout container = (RelativeLayout) view.findViewById(R.id.purchase_dialog_container);

        // Picks background, shadow, text and icon colors from the night flag and theme; in night
        // mode themes 2 and 3 share one scheme, theme 4 has its own, and all other themes fall to
        // the black scheme.
        if (isNightMode) {
            // 夜间模式颜色方案

            if (appTheme == 2 ||
                    appTheme == 3) {
                container.setBackgroundColor(getContext().getResources().getColor(R.color.color_2a2c33));
                rechargeItemContainer.setShadowColor(getContext().getResources().getColor(R.color.color_21272e));
                rechargeItemContainer.setStrokeColor(getContext().getResources().getColor(R.color.color_45485b));
                priceTip.setTextColor(getContext().getResources().getColor(R.color.color_90_ffffff));
                priceText.setTextColor(getContext().getResources().getColor(R.color.color_90_ffffff));
                balanceTip.setTextColor(getContext().getResources().getColor(R.color.color_90_ffffff));
                balanceTipText.setTextColor(getContext().getResources().getColor(R.color.color_90_ffffff));
                rechargeContainer.setBackgroundColor(getContext().getResources().getColor(R.color.color_21272e));
                buyContainer.setBackgroundColor(getContext().getResources().getColor(R.color.color_21272e));
                bottomContainer.setBackgroundColor(getContext().getResources().getColor(R.color.color_21272e));
                closeImage.setImageResource(R.mipmap.purchase_dialog_close_night);
                buyImg.setImageResource(R.mipmap.thank_you_white);
                taskLine.setBackgroundColor(getContext().getResources().getColor(R.color.color_1A1A1A));
            } else if (appTheme == 4) {
                container.setBackgroundColor(getContext().getResources().getColor(R.color.color_1e1033));
                rechargeItemContainer.setShadowColor(getContext().getResources().getColor(R.color.color_1e1033));
                rechargeItemContainer.setStrokeColor(getContext().getResources().getColor(R.color.color_1e1033));
                priceTip.setTextColor(getContext().getResources().getColor(R.color.color_7b7c80));
                priceText.setTextColor(getContext().getResources().getColor(R.color.color_90_ffffff));
                balanceTip.setTextColor(getContext().getResources().getColor(R.color.color_7b7c80));
                balanceTipText.setTextColor(getContext().getResources().getColor(R.color.color_90_ffffff));
                rechargeContainer.setBackgroundColor(getContext().getResources().getColor(R.color.color_1e1033));
                buyContainer.setBackgroundColor(getContext().getResources().getColor(R.color.color_1e1033));
                bottomContainer.setBackgroundColor(getContext().getResources().getColor(R.color.color_1e1033));
                closeImage.setImageResource(R.mipmap.purchase_dialog_close_night);
                buyImg.setImageResource(R.mipmap.thank_you_white);
                taskLine.setBackgroundColor(getContext().getResources().getColor(R.color.color_1A1A1A));
            } else {
                container.setBackgroundColor(getContext().getResources().getColor(R.color.color_000000));
                rechargeItemContainer.setShadowColor(getContext().getResources().getColor(R.color.color_EDEDED));
                rechargeItemContainer.setStrokeColor(getContext().getResources().getColor(R.color.color_1A1A1A));
                priceTip.setTextColor(getContext().getResources().getColor(R.color.color_D4CFCF));
                priceText.setTextColor(getContext().getResources().getColor(R.color.color_D4CFCF));
                balanceTip.setTextColor(getContext().getResources().getColor(R.color.color_D4CFCF));
                balanceTipText.setTextColor(getContext().getResources().getColor(R.color.color_D4CFCF));
                rechargeContainer.setBackgroundColor(getContext().getResources().getColor(R.color.color_1A1A1A));
                buyContainer.setBackgroundColor(getContext().getResources().getColor(R.color.color_1A1A1A));
                bottomContainer.setBackgroundColor(getContext().getResources().getColor(R.color.color_1A1A1A));
                closeImage.setImageResource(R.mipmap.purchase_dialog_close_night);
                buyImg.setImageResource(R.mipmap.thank_you_white);
                taskLine.setBackgroundColor(getContext().getResources().getColor(R.color.color_1A1A1A));
            }

        } else {
            // 白天模式颜色方案
            if (appTheme == 4) {
                container.setBackgroundColor(getContext().getResources().getColor(R.color.color_FCFAFF));
                rechargeItemContainer.setShadowColor(getContext().getResources().getColor(R.color.color_FCFAFF));
                rechargeItemContainer.setStrokeColor(getContext().getResources().getColor(R.color.color_FCFAFF));
                priceTip.setTextColor(getContext().getResources().getColor(R.color.color_7b7c80));
                priceText.setTextColor(getContext().getResources().getColor(R.color.color_000000));
                balanceTip.setTextColor(getContext().getResources().getColor(R.color.color_7b7c80));
                balanceTipText.setTextColor(getContext().getResources().getColor(R.color.color_000000));
                rechargeContainer.setBackgroundColor(getContext().getResources().getColor(R.color.color_FCFAFF));
                buyContainer.setBackgroundColor(getContext().getResources().getColor(R.color.color_FCFAFF));
                bottomContainer.setBackgroundColor(getContext().getResources().getColor(R.color.color_FCFAFF));
                closeImage.setImageResource(R.mipmap.purchase_dialog_close);
                buyImg.setImageResource(R.mipmap.thank_you_black);
                taskLine.setBackgroundColor(getContext().getResources().getColor(R.color.color_EDEDED));
            } else {
                container.setBackgroundColor(getContext().getResources().getColor(R.color.color_FAFAFA));
                rechargeItemContainer.setShadowColor(getContext().getResources().getColor(R.color.color_EDEDED));
                rechargeItemContainer.setStrokeColor(getContext().getResources().getColor(R.color.color_ffffff));
                priceTip.setTextColor(getContext().getResources().getColor(R.color.color_343434));
                priceText.setTextColor(getContext().getResources().getColor(R.color.color_343434));
                balanceTip.setTextColor(getContext().getResources().getColor(R.color.color_343434));
                balanceTipText.setTextColor(getContext().getResources().getColor(R.color.color_343434));
                rechargeContainer.setBackgroundColor(getContext().getResources().getColor(R.color.color_ffffff));
                buyContainer.setBackgroundColor(getContext().getResources().getColor(R.color.color_ffffff));
                bottomContainer.setBackgroundColor(getContext().getResources().getColor(R.color.color_ffffff));
                closeImage.setImageResource(R.mipmap.purchase_dialog_close);
                buyImg.setImageResource(R.mipmap.thank_you_black);
                taskLine.setBackgroundColor(getContext().getResources().getColor(R.color.color_EDEDED));
            }
        }


        // Only an explicit 2 unchecks the box; 1, an unset value or anything else shows it
        // checked.
        int autoStatus = ReadSettingManager.getInstance().getAutoChecked();
        if (autoStatus == 2) {
            autoCheckBox.setChecked(false);
        } else {
            autoCheckBox.setChecked(true);
        }

        // Shows the balance as gold coins plus silver coupons, each followed by its unit string.
        balanceTipText.setText(purchaseDialogBean.getGold_remain() +
                getResources().getString(R.string.purchase_dialog_coins_right) + "+" + purchaseDialogBean.getSilver_remain() +
                getResources().getString(R.string.purchase_dialog_coupons_right));
        // This local hides the field for the rest of the method and is read again from
        // AppThemesUtils.
        int appTheme = AppThemesUtils.getInstance().getAppTheme();
        TextView textViewAll = view.findViewById(R.id.textview_all);
        ImageView imageView = view.findViewById(R.id.imageview_right);
        // Theme 1 recolors the view-all arrow, link text and both action buttons in its pink
        // accent.
        if (appTheme == 1) {
            imageView.setImageResource(R.mipmap.read_right_fornovel);
            textViewAll.setTextColor(getResources().getColor(R.color.color_FA7199));
            buyText.setBackgroundResource(R.drawable.bg_fa7199_24);
            unlockTextView.setBackgroundResource(R.drawable.bg_fa7199_24_stroke);
            unlockTextView.setTextColor(getResources().getColor(R.color.color_FA7199));

        } else if (appTheme == 4) {
            // Theme 4 reads a stored flag for the auto-buy row: 1 shows it, 2 hides it, and any
            // other value keeps the layout's default visibility.
            int showAutoByChapter = AppPrefs.getSharedInt(activity, "show_auto_pay_chapter");
            if (showAutoByChapter == 1) {
                autoLinearLayout.setVisibility(View.VISIBLE);
            } else if (showAutoByChapter == 2) {
                autoLinearLayout.setVisibility(View.GONE);
            }
        }

        // Builds one recharge tab per pay option; titles and badge arrays are sized to the full
        // list so index i matches tab i.
        if (purchaseDialogBean.getPay_info() != null && purchaseDialogBean.getPay_info().size() > 0) {
            int size = purchaseDialogBean.getPay_info().size();
            String[] titles = new String[size];
            int[] recommended = new int[purchaseDialogBean.getPay_info().size()];
            String[] recommeded_text = new String[purchaseDialogBean.getPay_info().size()];
            SlidingTabLayout mTabLayout_2 = (SlidingTabLayout) view.findViewById(R.id.purchase_dialog_tablayout);
            if (isNightMode) {
                mTabLayout_2.setTextUnselectColor(getContext().getResources().getColor(R.color.color_D4CFCF));
            } else {
                mTabLayout_2.setTextUnselectColor(getContext().getResources().getColor(R.color.color_000000));
            }
            if (appTheme == 1) {
                mTabLayout_2.setIndicatorColor(getResources().getColor(R.color.color_FA7199));
                mTabLayout_2.setTextSelectColor(getResources().getColor(R.color.color_FA7199));
            }
            MyViewPager mViewPager = view.findViewById(R.id.purchase_dialog_viewpager);
            ArrayList<PurchaseDialogBean.PayInfo> payInfos = purchaseDialogBean.getPay_info();
            if (payInfos != null && payInfos.size() > 0) {
                ArrayList<Fragment> mFragmentList = new ArrayList<>();
                for (int i = 0; i < payInfos.size(); i++) {
                    PurchaseDialogBean.PayInfo payInfo = payInfos.get(i);
                    if (payInfo != null) {
                        RechargPayInfoDialogFragment rechargPayInfoDialogFragment = new RechargPayInfoDialogFragment();
                        // Tapping a recharge item closes the dialog first, then hands the item and
                        // its pay channel id to PayManager.
                        Fragment fragment = rechargPayInfoDialogFragment.getiniturl(payInfo, new OnItemClickListener() {
                            @Override
                            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                                PurchaseDialogBean.PayInfo.Items payItem = payInfo.getItems().get(position);
                                disMissSelf();
                                PayManager.jumtToPayment(payItem,payInfo.getPay_id());
                            }
                        });
                        mFragmentList.add(fragment);

                        titles[i] = purchaseDialogBean.getPay_info().get(i).getPay_title();

                        recommended[i] = purchaseDialogBean.getPay_info().get(i).getRecommend();
                        recommeded_text[i] = purchaseDialogBean.getPay_info().get(i).getRecommend_text();
                    }
                }


                // The pager and tabs are wired only when every pay option produced a fragment; a
                // null entry leaves a gap in the title arrays, so the tabs stay unset.
                if (size == mFragmentList.size()) {
                    MainPageAdapter mAdapter = new MainPageAdapter(getChildFragmentManager(), mFragmentList);
                    mViewPager.setAdapter(mAdapter);
                    mViewPager.setScanScroll(true);
                    mTabLayout_2.setViewPager(mViewPager, titles, recommended,recommeded_text);
                    mTabLayout_2.setCurrentTab(0);
                }
            }
        }
    }

    private void setAppTheme() {
    }

    /**
     * Stores the watched and required counts and renders them: with aw 1 and ac 3 the row reads
     * "Watch 3 ads unlock" and "(1/3)", with 3 and 1 in the theme's accent color.
     */
    private void setAdViewData(int aw, int ac) {
        adNum = aw;
        adCount = ac;
        String textAd = String.format(getString(R.string.str_purchase_dialog_ad), ac);
        int color_not_select = getResources().getColor(R.color.color_7b7c80);
        int color_select = getResources().getColor(R.color.color_fa6894);
        // The accent is pink by default, with its own color for themes 0, 3 and 4.
        if (appTheme == 0) {
            color_select = getResources().getColor(R.color.color_686BFB);
        } else if (appTheme == 3) {
            color_select = getResources().getColor(R.color.color_b348fe);
        } else if (appTheme == 4) {
            color_select = getResources().getColor(R.color.color_9300FF);
        }
        // Themes 0 to 4 all take the colored-span path; the underlined format-string text is used
        // only for other theme values.
        if (appTheme == 2 || appTheme == 1 || appTheme == 0 ||
                appTheme == 3 || appTheme == 4){
            if (isNightMode){
                SpanUtils.with(textViewAd)
                        .append("Watch ")
                        .setForegroundColor(Color.WHITE)
                        .append(ac+" ")
                        .setForegroundColor(color_select)
                        .append("ads unlock")
                        .setForegroundColor(Color.WHITE)
                        .create();
            }else {
                SpanUtils.with(textViewAd)
                        .append("Watch ")
                        .setForegroundColor(Color.BLACK)
                        .append(ac+" ")
                        .setForegroundColor(color_select)
                        .append("ads unlock")
                        .setForegroundColor(Color.BLACK)
                        .create();
            }
        }else {
            textViewAd.setText(Html.fromHtml("<u>" + textAd + "</u>"));
        }


        // This plain string with full-width brackets is shown only when the theme falls outside 0
        // to 4.
        String textAdNum = "";

        textAdNum = "（" + aw + "/" + ac + "）";
        if (appTheme == 2 || appTheme == 1 || appTheme == 0 ||
                appTheme == 3 || appTheme == 4){
            SpanUtils.with(textViewAdNum)
                    .append("(")
                    .setForegroundColor(color_not_select)
                    .append(aw+"").setForegroundColor(color_select)
                    .append("/")
                    .setForegroundColor(color_not_select)
                    .append(""+ac)
                    .setForegroundColor(color_not_select)
                    .append(")")
                    .setForegroundColor(color_not_select)
                    .create();
        }else {
            textViewAdNum.setText(textAdNum);
        }


    }

    /**
     * Applies the server's button state to the ad row: 0 hides it, 1 shows the count and enables
     * it, 2 shows the tomorrow text on a gray disabled background; any other value changes
     * nothing.
     */
    private void setAdViewStatus(int btn) {
        if (btn == 0) {
            layoutAd.setVisibility(View.GONE);
        } else if (btn == 1) {
            textViewTomorrow.setVisibility(View.GONE);
            textViewAd.setVisibility(View.VISIBLE);
            textViewAdNum.setVisibility(View.VISIBLE);
            layoutAd.setEnabled(true);
            // Themes 3 and 4 keep whatever background the row already has when it becomes active.
            if (appTheme == 0){
                layoutAd.setBackgroundResource(R.drawable.bg_686bfb_21_strock);
            }else if (appTheme == 1 || appTheme == 2){
                layoutAd.setBackgroundResource(R.drawable.bg_fa6894_21);
            }
            layoutAd.setVisibility(View.VISIBLE);
        } else if (btn == 2) {
            textViewAd.setVisibility(View.GONE);
            textViewAdNum.setVisibility(View.GONE);
            textViewTomorrow.setVisibility(View.VISIBLE);
            layoutAd.setEnabled(false);
            layoutAd.setBackgroundResource(R.drawable.bg_7b7c80_21);
            layoutAd.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the animated coupon resource with Glide bound to this fragment, so the load follows
     * the dialog's lifecycle; a failed load shows the system error icon.
     */
    private void showEarnCoupons(){
        RequestOptions requestOptions = new RequestOptions()
                .fitCenter()
                .error(android.R.drawable.stat_notify_error)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        Glide.with(this)
                .load(R.drawable.gif_earn_coupon)
                .apply(requestOptions)
                .into(earnCoupons);
    }

    /**
     * Unlocks the chapter once all required ads are watched: counts of 3 and 3 proceed, 2 and 3 do
     * nothing, and a zero on either side returns early so missing data never counts as complete.
     */
    private void unLockChapterByAd(){
        if (adNum==0 || adCount==0) {
            return;
        }
        if (adCount==adNum){
            Activity currentActivity = AppManager.getCurrentActivity();
            if (currentActivity == null) {
                return;
            }
            // The dialog is dismissed before the download, so the loading indicator is attached to
            // the current activity instead.
            disMissSelf();
            Utils.showLoadingDialog(currentActivity);
            ChapterItem curring_item = ChapterManager.getInstance().getChapter(purchaseDialogBean.getChapter_id());
            if ((curring_item != null)) {
                // Code 4 unlock; the result is logged with auto_buy "4", the loader hidden, and
                // the book opened only on success.
                ChapterManager.getInstance().notfindChapter(false ,false,4, curring_item, new ChapterManager.ChapterDownload(){

                    @Override
                    public void finish(boolean success) {
                        HashMap<String, String> localHashMap = new HashMap();
                        localHashMap.put("id", purchaseDialogBean.getBook_id());
                        localHashMap.put("chapter_id", purchaseDialogBean.getChapter_id());
                        localHashMap.put("auto_buy", "4");
                        localHashMap.put("unlock_chapter", String.valueOf(success));
                        LocalDataUploadUtils.uploadLocalEvent(getActivity(), "order_pop_click_ad_unlock", localHashMap);
                        LocalDataUploadUtils.uploadFbEvent("unfree_chapter_unlock", null);
                        Utils.hideLoadingDialog();
                        if (success) {
                            //加载阅读界面
                            openCurrentBook();
                        }
                    }
                });
            }
        }
    }


    /**
     * Chooses the layout for the current theme and also stores that theme in the appTheme field,
     * which initViews and the ad helpers read later.
     */
    @Override
    protected int getLayoutId() {
        appTheme = AppThemesUtils.getInstance().getAppTheme();
        if (appTheme == 2) {
            return R.layout.purchase_dialog_heynovel;
        } else if (appTheme == 3) {
            return R.layout.purchase_dialog_bounovel;
        }  else if (appTheme == 4) {
            return R.layout.purchase_dialog_readfun;
        } else {
            return R.layout.purchase_dialog;
        }
    }

    /**
     * The back key cannot cancel this dialog; it closes only through its own buttons or success
     * paths.
     */
    @Override
    protected boolean isBackCancelable() {
        return false;
    }

    /**
     * Accepts a tap only if more than 500 ms passed since the last accepted one: taps at 1000 and
     * 1300 ms leave the second ignored, and ignored taps do not move the timer.
     */
    @Override
    public void onClick(View v) {
        long curClickTime = System.currentTimeMillis();
        if (curClickTime - lastClickTime > 500) {
            lastClickTime = curClickTime;

            Activity activity = AppManager.getCurrentActivity();
            switch (v.getId()) {
                // Closing also posts an event so other listeners learn the purchase dialog was
                // dismissed.
                case R.id.purchase_dialog_close:
                    disMissSelf();
                    EventBusUtils.getInstanse().postEvent(new ReaderMessgae("reader_message_closed_purchase_dialog"));
                    break;

                case R.id.layout_ad:
                    // With equal counters the unlock runs directly, which also covers 0 of 0,
                    // where unLockChapterByAd returns without doing anything.
                    if (adCount==adNum){
                        unLockChapterByAd();
                    }else {
                        // Otherwise another ad is needed, opened after the same consent check as
                        // onWatchAd.
                        if (activity==null) return;
                        if (UMPSdkUtils.getInstance().isCheckUMP()){
                            openUnLockAdByMax(activity);
                        }else {
                            Utils.showLoadingDialog(activity);
                            UMPSdkUtils.getInstance().umpSdkCheck(activity, new UMPSdkUtils.UMPDismissListener() {
                                @Override
                                public void onUmpDismiss() {
                                    Utils.hideLoadingDialog();
                                    openUnLockAdByMax(activity);
                                }

                                @Override
                                public void onUmpError() {
                                    Utils.hideLoadingDialog();
                                    openUnLockAdByMax(activity);
                                }
                            });
                        }
                    }
                    break;
                case R.id.purchase_dialog_auto:
                    // Flips the box and stores the choice at once as 1 for on or 2 for off.
                    autoCheckBox.setChecked(!autoCheckBox.isChecked());
                    if (autoCheckBox.isChecked()) {
                        ReadSettingManager.getInstance().setAutoChecked(1);
                    } else {
                        ReadSettingManager.getInstance().setAutoChecked(2);
                    }
                    break;
                // Closes the dialog, logs the tap and opens the task center on the current
                // activity.
                case R.id.purchase_dialog_task:
                    disMissSelf();
                    LocalDataUploadUtils.uploadLocalEvent(activity, "order_pop_task_click", "");
                    activity.startActivity(new Intent(activity, NewTaskCenterActivity.class));
                    break;
                // Closes the dialog and opens the full top-up screen with isRead set to 1.
                case R.id.purchase_dialog_view_all:
                    disMissSelf();
                    activity.startActivity(new Intent(AppManager.getCurrentActivity(), TopUpActivity.class)
                            .putExtra("isRead",1));

                    LocalDataUploadUtils.uploadLocalEvent(AppManager.getCurrentActivity(), "order_pop_click_all", "");
                    break;
                case R.id.purchase_dialog_buy_text:
                    // For free-with-ad chapters the dialog stays open so the ad callbacks can
                    // dismiss it; for paid ones it closes first and then buys or recharges based
                    // on the combined balance.
                    if (purchaseDialogBean.getBook_flag_type() == 1) {
                        onWatchAd();
                    } else {
                        disMissSelf();
                        if (purchaseDialogBean.getGold_remain() + purchaseDialogBean.getSilver_remain() >=
                                purchaseDialogBean.getChapter_price()) {
                            onPurchase();
                        } else {
                            onTopUp();
                        }
                    }
                    break;
                // The coins button uses the same balance test, so a short balance leads to the
                // recharge dialog instead of a purchase.
                case R.id.unlock_with_coins_text:
                    disMissSelf();
                    if (purchaseDialogBean.getGold_remain() + purchaseDialogBean.getSilver_remain() >=
                            purchaseDialogBean.getChapter_price()) {
                        onPurchase();
                    } else {
                        onTopUp();
                    }
                    break;
            }
        }
    }

    /**
     * 后台上报
     * @param reportnow
     */
    private void reportAdToServer(boolean reportnow) {
        // Reports a watched ad with ad_type "2" and refreshes the ad row from the reply; when
        // reportnow is true it then tries the unlock with the new counters, e.g. 2 of 3 before and
        // 3 of 3 after unlocks.
        Utils.showLoadingDialog(getContext());
        ReaderParams readerParams = new ReaderParams(getContext());
        readerParams.putExtraParams("ad_type", "2");
        if (purchaseDialogBean != null) {
            readerParams.putExtraParams("book_id", purchaseDialogBean.getBook_id());
            readerParams.putExtraParams("chapter_id", purchaseDialogBean.getChapter_id());
        }
        String data = readerParams.generateParamsJson();
        String url = "https://api.reader-app.example/task/ad-finish";
        HttpUtils.getInstance().sendRequestRequestParams3(url, data, true, new HttpUtils.ResponseListener() {
            @Override
            public void onErrorResponse(String data) {
                Utils.hideLoadingDialog();
                if (StringUtil.isNotEmpty(data)) {
                    ToastUtil.showToast(getContext(), data);
                }
            }

            @Override
            public void onResponse(String data) {
                Utils.hideLoadingDialog();
                if (data != null) {
                    // Views are touched below, so a reply for a detached fragment is dropped.
                    if (!isAdded()) {
                        return;
                    }
                    Gson gson = new Gson();
                    // The reply is parsed with Gson into ReaderAdFinshBean, whose btn, watch count
                    // and required count replace the ones shown.
                    ReaderAdFinshBean readerAdFinshBean = gson.fromJson(data, ReaderAdFinshBean.class);
                    if (readerAdFinshBean != null) {
                        setAdViewStatus(readerAdFinshBean.getBtn());
                        setAdViewData(readerAdFinshBean.getAd_watch_num(), readerAdFinshBean.getAd_watch_count());
                        if (reportnow){
                            unLockChapterByAd();
                        }
                    }
                }
            }
        });
    }

    /**
     * max 上报数据
     * @param name
     * @param book_id
     * @param chapter_id
     * @param chaptertitle
     */
    private void uploadReaderEventByMax(String name,String book_id,String chapter_id,String chaptertitle){
        // Logs two events for the ad attempt: the given name with book, chapter and ad type, and a
        // load-finished event that adds the ad manager's load time.
        HashMap<String, String> localHashMap = new HashMap();
        localHashMap.put("bookId", book_id);
        localHashMap.put("chapterId", chapter_id);
        localHashMap.put("chaptername", chaptertitle);
        localHashMap.put("adstype", AdMaxCoreManager.getInstance().getAdType());
        LocalDataUploadUtils.uploadLocalEvent(AppManager.getCurrentActivity(),name,localHashMap);


        //统计广告load时间
        HashMap<String, String> hashMap1 = new HashMap();
        hashMap1.put("bookId", book_id);
        hashMap1.put("chapterId",chapter_id);
        hashMap1.put("chaptername",chaptertitle);
        hashMap1.put("adstype",AdMaxCoreManager.getInstance().getAdType());
        hashMap1.put("time",""+AdMaxCoreManager.getInstance().getAdLoadTime());
        LocalDataUploadUtils.uploadLocalEvent(AppManager.getCurrentActivity(),"read_ads_load_finished",hashMap1);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any failure reading the arguments, such as missing arguments, dismisses the dialog at
        // once and leaves the fields at their defaults.
        try {
            purchaseDialogBean = getArguments().getParcelable("purchaseDialogBean");
            book = (BaseBook) getArguments().getSerializable("book");
            isOpenChapter = getArguments().getBoolean("isOpenChapter");
        }catch (Exception e){
            disMissSelf();
        }

    }


    /**
     * After closing, if the reader is in front, its bars are hidden again with dark icons so the
     * reader returns to full screen.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        Activity activity = AppManager.getCurrentActivity();
        if (activity instanceof ReadActivity) {
            ImmersionBar.with(activity)
                    .hideBar(BarHide.FLAG_HIDE_BAR)
                    .statusBarDarkFont(true)
                    .navigationBarDarkIcon(true)
                    .init();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
    }

    /**
     * Only delegates to the base class; callers show the dialog through this method.
     */
    @Override
    public void showDialog(@NonNull FragmentManager manager, @Nullable String tag) {
        super.showDialog(manager, tag);
    }

    /**
     * Lets the subscribe presenter close the dialog.
     */
    @Override
    public void closedSubscribeView() {
        disMissSelf();
    }

    @Override
    public void showSubscribeView(List<SubscribeInfoBean.SubscribeDetailInfoBean> books) {

    }

    /**
     * The tip text is not shown; a loader appears only while the fragment is attached to an
     * activity.
     */
    @Override
    public void showLoaddingDialog(String tip) {
        Context context = getActivity();
        if (context != null) {
            Utils.showLoadingDialog(context);
        }
    }

    @Override
    public void hideLoaddingDialog() {
        Utils.hideLoadingDialog();
    }

    @Override
    public void showToastMsg(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void showToastMsg(int res) {
        ToastUtils.showShort(res);
    }

    /**
     * Tells SubscribeUI users this view belongs to the reader.
     */
    @Override
    public boolean isReaderDialog() {
        return true;
    }

    @Override
    public void delayHideLoaddingDialog(long time) {

    }

    @Override
    public Context getActivityContext() {
        return getActivity();
    }

    /**
     * Returns the view's lifecycle owner, which the fragment only has while its view exists.
     */
    @Override
    public LifecycleOwner getLifecycleOwner() {
        return getViewLifecycleOwner();
    }

    /**
     * Callback contract for the dialog's actions, including recharge item clicks tagged with a
     * payment channel.
     */
    public interface PurchaseDialogListener {
        void onCloseClick(PurchaseDialog dialog);

        void onTaskClick(PurchaseDialog dialog);

        void onViewAllClick(PurchaseDialog dialog);

        void onPurchase(PurchaseDialog dialog, String chapterId);

        void onTopUp(PurchaseDialog dialog);

        void onWatchAd(PurchaseDialog dialog, String chapterId);

        void onAutoClick(PurchaseDialog dialog, boolean isChecked);

        void onRechargeItemClick(PurchaseDialog dialog, PurchaseDialogBean.PayInfo.Items itemBean, RechargeType type);

        /**
         * Maps numeric payment channel ids to constants: 1, 2 and 9.
         */
        public enum RechargeType {
            PAYPAL(1),
            GOOGLE(2),
            STRIPE(9);

            private int mValue;

            private RechargeType(int value) {
                mValue = value;
            }

            /**
             * Scans every constant for a matching id and falls back to GOOGLE for any unknown id,
             * so fromId(9) gives STRIPE and fromId(5) gives GOOGLE.
             */
            public static RechargeType fromId(int v) {
                for (RechargeType type : RechargeType.values()) {
                    if (type.id() == v) {
                        return type;
                    }
                }
                return RechargeType.GOOGLE;
            }

            public int id() {
                return mValue;
            }
        }
    }
}
