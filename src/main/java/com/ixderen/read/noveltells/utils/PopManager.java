/*
 * Fetches a configuration from the server and acts on it. It caches system settings and ad limits
 * in SystemSettingUtis and AppPrefs and sends retention events. Each call shows at most one
 * message pop-up, plus either a daily check-in dialog or an app-open ad. requestAndShowPop runs
 * the request on an io thread and calls initPopUp on the main thread. Text pop-ups are posted to
 * the shared handler with a one-second delay, while image pop-ups are downloaded on a worker
 * thread and handed to the same handler as a Bitmap. The isAppStart flag separates the first
 * initPopUp call from later ones.
 */
package com.ixderen.read.noveltells.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.blankj.utilcode.util.TimeUtils;
import com.ixderen.read.lib_admax.AdMaxCoreManager;
import com.ixderen.read.noveltells.activity.AppOpenAdActivity;
import com.ixderen.read.noveltells.activity.WebViewActivity;
import com.ixderen.read.noveltells.bean.ReadPointBean;
import com.ixderen.read.noveltells.bean.SignInfoBean;
import com.ixderen.read.noveltells.config.AppManager;
import com.ixderen.read.noveltells.config.ReaderConfig;
import com.ixderen.read.noveltells.dialog.DayCheckInDialog;
import com.ixderen.read.noveltells.dialog.ShowImageDialog;
import com.ixderen.read.noveltells.eventbus.TaskCenterMessage;
import com.ixderen.read.noveltells.http.BaseObserver;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.ShelfApiLibUtils;
import com.ixderen.read.noveltells.view.common.BaseAlertDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import ixderen.read.lib_common.net.BaseResponse;
import ixderen.read.lib_common.utils.AppThemesUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: 弹框管理
 */
public class PopManager {
    /**
     * False until the first initPopUp call reaches its end. That first call shows the check-in
     * dialog only when the stored intoActivity value is not 1 and never opens the app-open ad.
     * Later calls skip the intoActivity check and may open the ad.
     */
    private boolean isAppStart = false;

    /**
     * volatile together with the double-checked lock in getInstance publishes one fully built
     * instance to all threads, though the public constructor can still create others.
     */
    private static volatile PopManager manager;
    /**
     * These hold the latest dialog so the confirm listeners, which run later, can dismiss it
     * through the field.
     */
    private BaseAlertDialog baseAlertDialog;
    private ShowImageDialog showImageDialog;

    public static PopManager getInstance() {
        if (manager == null) {
            synchronized (PopManager.class) {
                if (manager == null) {
                    manager = new PopManager();
                }
            }
        }
        return manager;
    }

    public PopManager() {

    }

    private final int FETCH_IMAGE_FINISH = 1;
    private final int SHOW_MESSAGE_POP = 2;
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FETCH_IMAGE_FINISH:
                    // msg.obj is the Bitmap decoded in setImageURL; the Bundle carries the id,
                    // activeId and link.
                    Bitmap bpm = (Bitmap) msg.obj;
                    String url = msg.getData().getString("schemeUrl");
                    String id = msg.getData().getString("id");
                    int activeId = msg.getData().getInt("activeId");

                    HashMap<String, String> params = new HashMap<>();
                    params.put("id", id);//消息Id
                    params.put("url", StringUtil.empytDefaultValue(url, ""));//链接
                    //上传事件
                    LocalDataUploadUtils.uploadLocalEvent(AppManager.getCurrentActivity(), "pop_show", params);

                    showImageDialog = new ShowImageDialog(AppManager.getCurrentActivity(), bpm, new ShowImageDialog.OnListener() {
                        @Override
                        public void onConfirm() {
                            if (activeId > 0) {
                                // A positive activeId opens the link in WebViewActivity with fixed
                                // fields appended after "&", so the link should already carry a
                                // query, e.g. "page?a=1" with uid 42 becomes
                                // "page?a=1&product=1&is_app=1&recommend_id=4&uid=42". Otherwise
                                // the link goes to CustomerSchemeUtils as a Uri.
                                AppManager.getCurrentActivity().startActivity(new Intent(AppManager.getCurrentActivity(), WebViewActivity.class).putExtra("result", url + "&product=1&is_app=1&recommend_id=4&uid=" + Utils.getUID(AppManager.getCurrentActivity())));
                            } else {
                                CustomerSchemeUtils.SchemeTo(AppManager.getCurrentActivity(), Uri.parse(url));
                            }

                            HashMap<String, String> param = new HashMap<>();
                            param.put("id", id);//消息Id
                            param.put("url", StringUtil.empytDefaultValue(url, ""));//链接
                            //上传事件
                            LocalDataUploadUtils.uploadLocalEvent(AppManager.getCurrentActivity(), "pop_click", param);
                            showImageDialog.dismiss();
                        }
                    });
                    // Not cancelable, so back or an outside touch cannot close it; only confirm
                    // dismisses it.
                    showImageDialog.setCancelable(false);
                    showImageDialog.show();
                    break;

                case SHOW_MESSAGE_POP:

                    String schemeUrl = msg.getData().getString("schemeUrl");
                    String pop_id = msg.getData().getString("id");
                    String title = msg.getData().getString("title");
                    String content = msg.getData().getString("message");
                    int active_id = msg.getData().getInt("activeId");

                    // Both dialogs attach to whichever activity is current when the message runs,
                    // which may not be the one that made the request.
                    baseAlertDialog = new BaseAlertDialog(AppManager.getCurrentActivity(), 2, title, content, new BaseAlertDialog.OnListener() {
                        @Override
                        public void onConfirm() {
                            // With an empty link, confirm only closes the dialog, with no
                            // navigation and no pop_click event.
                            if (StringUtil.isNotEmpty(schemeUrl)) {
                                if (active_id > 0) {
                                    AppManager.getCurrentActivity().startActivity(new Intent(AppManager.getCurrentActivity(), WebViewActivity.class).putExtra("result", schemeUrl + "&product=1&is_app=1&recommend_id=4&uid=" + Utils.getUID(AppManager.getCurrentActivity())));
                                } else {
                                    CustomerSchemeUtils.SchemeTo(AppManager.getCurrentActivity(), Uri.parse(schemeUrl));
                                }
                                HashMap<String, String> param = new HashMap<>();
                                param.put("id", pop_id);//消息Id
                                param.put("url", StringUtil.empytDefaultValue(schemeUrl, ""));//链接
                                //上传事件
                                LocalDataUploadUtils.uploadLocalEvent(AppManager.getCurrentActivity(), "pop_click", param);
                            }
                            baseAlertDialog.dismiss();
                        }

                        @Override
                        public void onCacel() {

                        }
                    });
                    baseAlertDialog.setCancelable(false);
                    baseAlertDialog.show();
                    break;
            }
        }
    };

    /**
     * 请求数据并展示相应弹框
     */
    public void requestAndShowPop() {

        // Captured before the request, so initPopUp writes preferences and starts the app-open ad
        // with this activity even if another is current by then.
        final Activity activity = AppManager.getCurrentActivity();
        final ReaderParams params = new ReaderParams(activity);
        // Storage totals and free space, external and internal, are sent as strings alongside the
        // common ReaderParams fields.
        params.putExtraParams("ettotal_size", "" + Utils.getExternalTotalSize());
        params.putExtraParams("etavailable_size", "" + Utils.getExternalAvailableSize());
        params.putExtraParams("ittotal_size", "" + Utils.getInternalTotalSize());
        params.putExtraParams("itavailable_size", "" + Utils.getInternalAvailableSize());
        String json = params.generateParamsJson();
        // The request runs on an io thread and the result arrives on the main thread, where
        // initPopUp creates dialogs and starts activities.
        ShelfApiLibUtils.getInstance().requestAndShowPop(json)
                .subscribeOn(Schedulers.io())//订阅子线程
                .observeOn(AndroidSchedulers.mainThread())//响应主线程
                .subscribe(new BaseObserver<BaseResponse<ReadPointBean>>() {
                    @Override
                    protected void onSuccess(BaseResponse<ReadPointBean> bean) {
                        if (bean != null) {
                            ReadPointBean data = bean.getData();
                            if (data != null) {
                                initPopUp(data, activity);
                            }
                        }
                    }

                    @Override
                    protected void onFailed(Throwable throwable, String statusCode, String msg) {

                    }
                });
    }

    private void initPopUp(ReadPointBean readPointBean, Activity activity) {
        ReadPointBean.Message message = readPointBean.getMessage();
        SystemSettingUtis.SystemSetting systemSetting = readPointBean.getSystem_setting();

        // Settings and sign-in data are cached before any branch below, so they are available even
        // when no pop-up appears.
        SystemSettingUtis.getInstance().setSystemSettings(systemSetting);
        SystemSettingUtis.getInstance().setSign_data(readPointBean.getSign_data());

        // The server's retention day decides which retention events are sent; see operReport.
        operReport(systemSetting.getRetetaion_day());

        AppPrefs.putSharedString(activity, "ad_cache_bookid", systemSetting.getBook_id());
        AppPrefs.putSharedString(activity, "skip_subscribe_page", systemSetting.getClick_btn_to_page() + "");
        AppPrefs.putSharedString(activity, "user_vip", systemSetting.getUser_vip() + "");
        AppPrefs.putSharedString(activity, "ad_user_level", systemSetting.getUser_level());
        AppPrefs.putSharedInt(activity, "sign_banner_ads", systemSetting.getSign_banner_ads());
        AppPrefs.putSharedInt(activity, "sign_open_app_ads", systemSetting.getSign_open_app_ads());
        // Always 1, whatever the server sent.
        AppPrefs.putSharedInt(activity, "show_auto_pay_chapter", 1); // 显示自动购买章节按钮
        AppPrefs.putSharedBoolean(activity, "pop_login_info_page_task_line", systemSetting.getUserGuide2taskCenter() == 1);
        AppPrefs.putSharedBoolean(activity, "pop_login_info_page_charge_line", systemSetting.getUserGuide2PaySuccess() == 1);

        String ad_count_data = AppPrefs.getSharedString(activity, "ad_count_data", "");
        // A day key in "yyyy MM dd" form built from the device clock; comparing it with the stored
        // key detects a new local calendar day.
        String data = TimeUtils.millis2String(System.currentTimeMillis(), "yyyy MM dd");


        int jlsp_ad_count = AppPrefs.getSharedInt(activity, "ad_jlsp_count");
        int cp_ad_count = AppPrefs.getSharedInt(activity, "ad_cp_count");
        // When either server limit differs from the stored one, both limits are rewritten
        // together.
        if (jlsp_ad_count != systemSetting.getAd_jlsp_count() || cp_ad_count != systemSetting.getAd_cp_count()) {
            AppPrefs.putSharedInt(activity, "ad_jlsp_count", systemSetting.getAd_jlsp_count());
            AppPrefs.putSharedInt(activity, "ad_cp_count", systemSetting.getAd_cp_count());
        }

        int jlsp_ad_count_fail = AppPrefs.getSharedInt(activity, "ad_jlsp_failed_count");
        if (systemSetting.getNo_ad_reward_number() != jlsp_ad_count_fail) {
            AppPrefs.putSharedInt(activity, "ad_jlsp_failed_count", systemSetting.getNo_ad_reward_number());
        }

        // ad_jlsp_current_count, ad_cp_current_count and ad_jlsp_failed_current_count are reset to
        // 0 on the first run and whenever the stored key differs from today's. For example, a key
        // saved yesterday triggers a reset on today's first call, while later calls the same day
        // leave the counters alone.
        if (TextUtils.isEmpty(ad_count_data)) {
            //第一次进去
            AppPrefs.putSharedString(activity, "ad_count_data", data);
            //重置数据
            AppPrefs.putSharedInt(activity, "ad_jlsp_current_count", 0);
            AppPrefs.putSharedInt(activity, "ad_cp_current_count", 0);
            AppPrefs.putSharedInt(activity, "ad_jlsp_failed_current_count", 0);
        } else {
            if (!TextUtils.equals(ad_count_data, data)) {
                AppPrefs.putSharedString(activity, "ad_count_data", data);
                //重置数据
                AppPrefs.putSharedInt(activity, "ad_jlsp_current_count", 0);
                AppPrefs.putSharedInt(activity, "ad_cp_current_count", 0);
                AppPrefs.putSharedInt(activity, "ad_jlsp_failed_current_count", 0);
            }
        }

        // A null type shows no message pop-up. "system_image" treats the content as an image
        // address to download in the background; any other type shows a text dialog through the
        // handler.
        if (message.getType() != null) {
            if ("system_image".equals(message.getType())) {
                // content is the image address; url is the link opened on confirm.
                setImageURL(message.getId(), message.getActive_id(), message.getUrl(), message.getContent());

            } else {
                HashMap<String, String> params = new HashMap<>();
                params.put("id", message.getId());//消息Id
                params.put("url", StringUtil.empytDefaultValue(message.getUrl(), ""));//链接
                //上传事件
                LocalDataUploadUtils.uploadLocalEvent(AppManager.getCurrentActivity(), "pop_show", params);

                Message msg = new Message();
                msg.what = SHOW_MESSAGE_POP;
                Bundle bundle = new Bundle();
                bundle.putString("schemeUrl", message.getUrl());
                bundle.putString("id", message.getId());
                bundle.putString("title", message.getTitle());
                bundle.putString("message", message.getContent());
                bundle.putInt("activeId", message.getActive_id());
                msg.setData(bundle);
                // Delivered 1000 ms later, when the dialog is built on whatever activity is
                // current then.
                handler.sendMessageDelayed(msg, 1000);
            }
        }

        // A value of 1 selects the check-in dialog. Otherwise later calls may open the app-open
        // ad, so one call never produces both.
        if (systemSetting.getSign_pop_show()==1){
            Activity activity1 = AppManager.getCurrentActivity();
            if (activity1!=null){
                // -1 when never stored. On the first call, a stored 1 suppresses the check-in
                // dialog.
                int login = AppPrefs.getSharedInt(activity1, ReaderConfig.intoActivity,-1);
                int theme = AppThemesUtils.getInstance().getAppTheme();
                if (isAppStart){
                    // Both theme branches run the same steps, so only isAppStart and the stored
                    // login value decide whether the dialog shows.
                    if (theme == 1||theme==0) {
                        DayCheckInDialog checkInDialog = new DayCheckInDialog(activity1);
                        SignInfoBean signInfoBean = readPointBean.getSign_data();
                        // Skipped while the current activity is being destroyed.
                        if (!Utils.isDestory(activity1)){
                            // The task-center flag is set before showing. Dismissing the dialog
                            // posts a TaskCenterMessage on EventBus so subscribers can react once
                            // it closes.
                            SystemSettingUtis.getInstance().setPopTaskCenter(true);
                            checkInDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    EventBus.getDefault().post(new TaskCenterMessage("message_on_dismiss_check_in_dialog"));

                                }
                            });
                            checkInDialog.show();
                            checkInDialog.setSignInfo(signInfoBean);
                            // Passing "" logs an empty Bundle and sends an empty params field to
                            // the server.
                            LocalDataUploadUtils.uploadLocalEvent(AppManager.getCurrentActivity(), "sign_pop_show", "");

                        }
                    }else {
                        DayCheckInDialog dayCheckInDialog = new DayCheckInDialog(activity1);
                        SignInfoBean signInfoBean = readPointBean.getSign_data();
                        if (!Utils.isDestory(activity1)){
                            SystemSettingUtis.getInstance().setPopTaskCenter(true);
                            dayCheckInDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    EventBus.getDefault().post(new TaskCenterMessage("message_on_dismiss_check_in_dialog"));


                                }
                            });
                            dayCheckInDialog.show();
                            dayCheckInDialog.setSignInfo(signInfoBean);
                            LocalDataUploadUtils.uploadLocalEvent(AppManager.getCurrentActivity(), "sign_pop_show", "");

                        }
                    }
                }else {
                    if (theme == 1||theme==0) {
                        if (login!=1){
                            DayCheckInDialog checkInDialog = new DayCheckInDialog(activity1);
                            SignInfoBean signInfoBean = readPointBean.getSign_data();
                            if (!Utils.isDestory(activity1)){
                                SystemSettingUtis.getInstance().setPopTaskCenter(true);
                                checkInDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        EventBus.getDefault().post(new TaskCenterMessage("message_on_dismiss_check_in_dialog"));

                                    }
                                });
                                checkInDialog.show();
                                checkInDialog.setSignInfo(signInfoBean);
                                LocalDataUploadUtils.uploadLocalEvent(AppManager.getCurrentActivity(), "sign_pop_show", "");
                            }
                        }
                    }else {
                        if (login!=1){
                            DayCheckInDialog dayCheckInDialog = new DayCheckInDialog(activity1);
                            SignInfoBean signInfoBean = readPointBean.getSign_data();
                            if (!Utils.isDestory(activity1)){
                                SystemSettingUtis.getInstance().setPopTaskCenter(true);
                                dayCheckInDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        EventBus.getDefault().post(new TaskCenterMessage("message_on_dismiss_check_in_dialog"));


                                    }
                                });
                                dayCheckInDialog.show();
                                dayCheckInDialog.setSignInfo(signInfoBean);
                                LocalDataUploadUtils.uploadLocalEvent(AppManager.getCurrentActivity(), "sign_pop_show", "");
                            }
                        }
                    }
                }

            }

        }else {
            if (isAppStart) {

                // Theme 4 never gets the app-open ad. These early returns happen only when
                // isAppStart is already true, so skipping the final assignment changes nothing.
                if (AppThemesUtils.getInstance().getAppTheme() == 4) {
                    return;
                }

                // Both preference values were written from this response earlier in this method,
                // so they reflect the current server settings.
                String user_level = AppPrefs.getSharedString(activity, "ad_user_level");

                int signOpenAppAds = AppPrefs.getSharedInt(activity, "sign_open_app_ads");
                // 0 turns the app-open ad off.
                if (signOpenAppAds == 0) {
                    return;
                }

                if (!TextUtils.isEmpty(user_level)) {
                    // Only the "free" level gets the ad, and only when one is already available.
                    if (TextUtils.equals(user_level, "free")) {
                        if (AdMaxCoreManager.getInstance().isAdAvailable()) {

                            Intent intent = new Intent();
                            intent.setClass(activity, AppOpenAdActivity.class);
                            activity.startActivity(intent);
                            // Zero animation ids turn off the transition into the ad activity.
                            activity.overridePendingTransition(0, 0);
                        }
                    }
                }
            }

        }
        isAppStart = true;
    }

    /**
     * 0, and any value other than 2 or 7, sends nothing. Day 2 sends both the day-2 and day-7
     * events, and day 7 only the day-7 one. Each goes to web2app and to Facebook with a null map,
     * which takes uploadFbEvent's fb_content branch.
     */
    private void operReport(int retentionDay) { // 留存事件
        if (retentionDay == 0) {
            return;
        }

        if (retentionDay == 2) {
            LocalDataUploadUtils.uploadFbEvent(LocalDataUploadUtils.RETETAION_DAY_2, null);
            LocalDataUploadUtils.uploadEventToWeb2App(LocalDataUploadUtils.RETETAION_DAY_2);
            LocalDataUploadUtils.uploadFbEvent(LocalDataUploadUtils.RETETAION_DAY_7, null);
            LocalDataUploadUtils.uploadEventToWeb2App(LocalDataUploadUtils.RETETAION_DAY_7);
        } else if (retentionDay == 7) {
            LocalDataUploadUtils.uploadFbEvent(LocalDataUploadUtils.RETETAION_DAY_7, null);
            LocalDataUploadUtils.uploadEventToWeb2App(LocalDataUploadUtils.RETETAION_DAY_7);

        }
    }

    private void checkLoadAd(Activity activity, int ad_position) {

    }

    /**
     * Downloads the image on a new thread to keep network I/O off the main thread, then posts the
     * Bitmap to the handler's looper. Only an HTTP 200 reply posts a message; other codes and
     * IOExceptions show nothing and log no pop_show event.
     */
    private void setImageURL(final String id, final int activeId, final String schemeUrl, final String imageUrl) {
        new Thread() {
            public void run() {
                InputStream is = null;
                HttpURLConnection conn = null;
                try {
                    URL url = new URL(imageUrl);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(10 * 1000);
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {// 请求成功
                        is = conn.getInputStream();
                        // 将流数据转换成Bitmap对象
                        Bitmap bitmap = BitmapFactory.decodeStream(is);
                        // 通过Message携带bitmap对象通知UI线程下载成功了
                        Message msg = new Message();
                        msg.what = FETCH_IMAGE_FINISH;
                        msg.obj = bitmap;
                        Bundle bundle = new Bundle();
                        bundle.putString("schemeUrl", schemeUrl);
                        bundle.putString("id", id);
                        bundle.putInt("activeId", activeId);
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The stream and connection are released on every path, whether or not a
                    // message was sent.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }

        }.start();

    }

}
