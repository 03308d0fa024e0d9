/*
 * Launch screen that decides when and how to open MainActivity. initData branches on whether a
 * token is stored. With no token it clears local files, fetches the advertising ID on a worker
 * thread and logs in by device, and a successful login schedules the jump. With a token it
 * schedules the jump after 300 ms. When online it also calls hm.Init with a DataCallback that
 * feeds operDeepLinkData. humbeLinkStatus and isSkipMain let that callback and the handler agree
 * on a single MainActivity launch, made after the callback or after a 6-second fallback. Any deep
 * link is uploaded and routed after the splash finishes.
 */
package com.ixderen.read.noveltells.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.google.firebase.crashlytics.CustomKeysAndValues;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.huntmobi.web2app.hm;
import com.huntmobi.web2app.utils.DataCallback;
import com.ixderen.read.lib_admax.AdMaxCoreManager;
import com.ixderen.read.lib_admax.ad.MaxAppOpenAdManager;
import com.ixderen.read.noveltells.MainActivity;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.bean.LoginInfo;
import com.ixderen.read.noveltells.bean.UserInfoItem;
import com.ixderen.read.noveltells.config.AppManager;
import com.ixderen.read.noveltells.config.ReaderApplication;
import com.ixderen.read.noveltells.config.ReaderConfig;
import com.ixderen.read.noveltells.http.BaseObserver;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.ShelfApiLibUtils;
import com.ixderen.read.noveltells.newreader.manager.ReadSettingManager;
import com.ixderen.read.noveltells.newreader.page.PageMode;
import com.ixderen.read.noveltells.pay.GooglePaySubscripUtils;
import com.ixderen.read.noveltells.pay.GooglePayUtil;
import com.ixderen.read.noveltells.push.FCMHandle;
import com.ixderen.read.noveltells.utils.AdvertisingIdClient;
import com.ixderen.read.noveltells.utils.AppPrefs;
import com.ixderen.read.noveltells.utils.CustomerSchemeUtils;
import com.ixderen.read.noveltells.utils.FileManager;
import com.ixderen.read.noveltells.utils.HttpUtils;
import com.ixderen.read.noveltells.utils.InternetUtils;
import com.ixderen.read.noveltells.utils.LocalDataUploadUtils;
import com.ixderen.read.noveltells.utils.PopManager;
import com.ixderen.read.noveltells.utils.StringUtil;
import com.ixderen.read.noveltells.utils.Utils;
import com.ixderen.read.noveltells.view.common.LoadNoNetView;
import com.rxjava.rxlife.RxLife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;

import ixderen.read.lib_common.activity.BaseActivity;
import ixderen.read.lib_common.net.BaseResponse;
import ixderen.read.lib_common.utils.AppThemesUtils;
import ixderen.read.lib_common.utils.DateUtil;

/**
 * @Description 启动界面
 */

public class SplashActivity extends BaseActivity{

    /**
     * Shown when device login fails; clicking it retries the login (see afterInitData).
     */
    private LoadNoNetView noNetView;
    private RelativeLayout layoutRoot;
    /**
     * Array received in operDeepLinkData: element 0 is the link, and an optional element 1 is
     * reported as ad_id or checked for "personal-ad".
     */
    private String[] deepLinkData;
    /**
     * Written on the worker thread in fetchAAIDAndLogin and read on the UI thread. It stays null
     * if the ID fetch failed; loginWithDevice then sends "".
     */
    private String aaid;

    //跳转到首页
    private final int JUMP_TO_MAIN = 1;

    //加载开屏广告
    private final int LOAD_OPEN_AD = 2;
    /**
     * Drives the once-per-second skip countdown in the handler.
     */
    private final int EXEC_KEY_BACK = 3;
    private static final String HM_GATEWAY = "https://wa.bi4sight.com";


    //重新处理跳转到首页
    private final int JUMP_TO_MAIN_DD_HUMBE = 4;

    private TextView textViewSkip;
    /**
     * Countdown value shown on textViewSkip; decremented after each display.
     */
    private int adCount = 5;
    /**
     * Set to 1 only by operHumBeData, which runs only when online, so offline launches keep 0 and
     * jump straight to MainActivity. operDeepLinkData later moves it to 2 or 3.
     */
    private int humbeLinkStatus = 0; // 0代表直接跳   1展示loading界面    2curl跳    3 其他

    /**
     * True once JUMP_TO_MAIN has arrived while the status was still 1. It tells operDeepLinkData
     * to launch MainActivity itself instead of leaving that to the handler.
     */
    private boolean isSkipMain = false;


    /**
     * Tags crash reports with the user id and the current formatted time. Called with the stored
     * uid on returning launches, or with the fresh uid after device login.
     */
    private void configFireBaseCrash(String uidStr) {
        //  Firebase
        CustomKeysAndValues customKeysAndValues = new CustomKeysAndValues.Builder()
                .putString("uid", uidStr)
                .putString("system_time",DateUtil.getyyyy_MM_dd_HH_mmTime())
                .build();
        FirebaseCrashlytics.getInstance().setCustomKeys(customKeysAndValues);
    }


    /**
     * 获取广告ID并登录
     */
    private void fetchAAIDAndLogin() {
        // Captured on the UI thread before the worker starts; used both for the ID lookup and to
        // hop back to the UI thread.
        final Activity currentActivity = AppManager.getCurrentActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A blocking lookup, so it runs off the main thread. On any exception the
                    // stack trace is printed and aaid keeps its current value.
                    aaid = AdvertisingIdClient.getGoogleAdId(currentActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Login shows a dialog and touches views, so it must run on the UI thread.
                currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loginWithDevice(aaid);
                    }
                });
            }
        }).start();
    }




    @Override
    protected boolean shouldHideNavBar() {
        return false;
    }

    @Override
    protected boolean supportsStatusBarLightMode() {
        return false;
    }


    @Override
    protected int resolveLayout(int appTheme) {
        return R.layout.activity_splash;
    }

    @Override
    protected void initData() {
        // Written only when empty, so later launches keep the value stored on the first launch.
        if(StringUtil.isEmpty(AppPrefs.getSharedString(this, ReaderConfig.LastFiveMinute))){
            AppPrefs.putSharedString(this,ReaderConfig.LastFiveMinute,Utils.LastFiveMinute());
        }

        String token = Utils.getToken(this);
        // Runs before the token branch so humbeLinkStatus is already 1 when the JUMP_TO_MAIN
        // scheduled below is handled.
        if(InternetUtils.internet(this)){
            operHumBeData(token);
        }

        if(StringUtil.isEmpty(token)){
            ReaderApplication.isFirstLaunch = true;
            // First launch: deletes FileManager's SD card root directory and defaults the reader
            // to scroll mode. No jump is scheduled here; a successful login schedules it through
            // requestSystemSetting.
            FileManager.deleteFile(FileManager.getSDCardRoot());
            fetchAAIDAndLogin();
            ReadSettingManager.getInstance().setPageMode(PageMode.SCROLL);
        }else {
            int theme = AppThemesUtils.getInstance().getAppTheme();
            ReaderApplication.isFirstLaunch = false;
            GooglePaySubscripUtils.getInstance().operGooglePlayOrder();
            FCMHandle.getInstance().handleFCMMsg(getIntent());

            String ad_user_level = AppPrefs.getSharedString(this, "ad_user_level");
            int sign_open_app_ads = AppPrefs.getSharedInt(this, "sign_open_app_ads");


            // Every branch schedules the same JUMP_TO_MAIN after 300 ms; they differ only in
            // whether the ad SDK is initialized. Themes 3 and 4 skip it. Other themes initialize
            // it only when ad_user_level is "free" and sign_open_app_ads is 1.
            if(theme ==4 || theme==3){
                handler.sendEmptyMessageDelayed(JUMP_TO_MAIN, 300);
            }else {
                if(!TextUtils.isEmpty(ad_user_level) && TextUtils.equals(ad_user_level,"free") && sign_open_app_ads==1){
                    initMobileAdsByMax();
                    handler.sendEmptyMessageDelayed(JUMP_TO_MAIN, 300);
                }else {
                    handler.sendEmptyMessageDelayed(JUMP_TO_MAIN, 300);
                }
            }

            configFireBaseCrash(Utils.getUID(this));
        }
    }

    @Override
    protected void initView() {
        ScreenUtils.setFullScreen(this);
        layoutRoot = (RelativeLayout)findViewById(R.id.layout_root);
        noNetView = (LoadNoNetView)findViewById(R.id.loadnonet);
        textViewSkip = (TextView)findViewById(R.id.textview_skip);
    }

    @Override
    protected void onViewClicked(View v) {
    }


    /**
     * Removes the two navigation messages so a delayed message cannot start MainActivity after the
     * splash is gone. removeMessages matches only by what, so the Runnable posted by
     * realOperDeepLinkData is kept and still routes the deep link after finish().
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeMessages(JUMP_TO_MAIN);
        handler.removeMessages(JUMP_TO_MAIN_DD_HUMBE);
        hideLoaddingDialog();
    }


    /**
     * Back closes the splash immediately; the event is still passed to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode ==KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }



    @Override
    protected void afterInitData() {
        super.afterInitData();
        // Retries with the cached aaid and does not fetch the ID again.
        noNetView.setOnClickListener(view->{
            loginWithDevice(aaid);
        });
    }


    /**
     * isFirst is true only when no token is stored; that case also sets
     * ReaderApplication.isOperHumbeOper the first time. Setting status 1 makes JUMP_TO_MAIN wait
     * for the callback.
     */
    private void operHumBeData(String token) {
        humbeLinkStatus = 1;
        boolean isFirst = true;
        if(StringUtil.isEmpty(token)){
            if(!ReaderApplication.isOperHumbeOper){
                ReaderApplication.isOperHumbeOper = true;
            }
        }else {
            isFirst = false;
        }
        Utils.printLogByE("ReaderParams","我走了第一次启动的init");
        // The callback ignores its own argument and passes the result of hm.AdvDataRead() to
        // operDeepLinkData. UpdateW2aDataEvent is left empty.
        hm.Init(getApplication(), HM_GATEWAY, "CompleteRegistration", isFirst, getString(R.string.app_name), new DataCallback() {
            @Override
            public void CallbackDealwith(String[] strings) {
                String[] load = hm.AdvDataRead();
                operDeepLinkData(load);
            }

            @Override
            public void UpdateW2aDataEvent(String s) {
            }
        });
    }




    /**
     * Records the callback result, derives humbeLinkStatus, and launches MainActivity if the
     * handler is already waiting. Otherwise the pending JUMP_TO_MAIN uses the status set here.
     */
    private void operDeepLinkData(String[] strings) {
        hideLoaddingDialog();
        // Cancels the 6-second fallback so it cannot start a second MainActivity.
        if(handler.hasMessages(JUMP_TO_MAIN_DD_HUMBE)){
            handler.removeMessages(JUMP_TO_MAIN_DD_HUMBE);
        }
        if(strings!=null && strings.length>0){
            deepLinkData = strings;
            String linkcode = strings[0];
            if(TextUtils.isEmpty(linkcode) || !linkcode.contains("nt://")){ //其他
                humbeLinkStatus = 3;
            }else {  //curl跳转
                humbeLinkStatus = 2;
            }

            // In both branches, ReaderApplication.isPopInvalidUser being true suppresses the
            // launch and leaves the splash open.
            if(isSkipMain){ // 直接走实际数据处理
                if (!ReaderApplication.isPopInvalidUser){
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    if(humbeLinkStatus==2){
                        intent.putExtra("openBook",false);
                    }else {
                        intent.putExtra("openBook",true);
                    }
                    startActivity(intent);
                    realOperDeepLinkData();
                    finish();
                }
            }
        }else {
            // A null or empty result means status 3, openBook true, and no deep link routing
            // because deepLinkData stays unset.
            humbeLinkStatus = 3;
            if(isSkipMain){
                if (!ReaderApplication.isPopInvalidUser){
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    if(humbeLinkStatus==2){
                        intent.putExtra("openBook",false);
                    }else {
                        intent.putExtra("openBook",true);
                    }
                    startActivity(intent);
                    finish();
                }
            }
        }
    }


    /**
     * Created during field initialization on the main thread, so messages run on the main looper.
     * Every message type that starts MainActivity checks isPopInvalidUser first.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case JUMP_TO_MAIN:
                    // Status 0: offline launch, or the callback never started; go straight to
                    // MainActivity.
                    if (humbeLinkStatus == 0) {
                        if (!ReaderApplication.isPopInvalidUser){
                            startActivity(new Intent(getActivity(), MainActivity.class));
                            finish();
                        }
                    } else if (humbeLinkStatus == 1) {
                        isSkipMain = true;
                        handler.sendEmptyMessageDelayed(JUMP_TO_MAIN_DD_HUMBE, 15 * 400);
                        showLoaddingDialog("");
                    } else {
                        if (!ReaderApplication.isPopInvalidUser) {
                            Intent intent = new Intent(getActivity(), MainActivity.class);
                            if (humbeLinkStatus == 2) {
                                intent.putExtra("openBook", false);
                            } else {
                                intent.putExtra("openBook", true);
                            }
                            startActivity(intent);
                            if(deepLinkData!=null && deepLinkData.length>0){
                                realOperDeepLinkData();
                            }
                            finish();
                        }

                    }
                    break;
                // Fallback after 6000 ms without a callback. Clearing isSkipMain stops a late
                // callback from launching again. Status is still 1 here, so openBook is true.
                case JUMP_TO_MAIN_DD_HUMBE:
                    hideLoaddingDialog();
                    if (!ReaderApplication.isPopInvalidUser) {
                        isSkipMain = false;
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        if (humbeLinkStatus == 2) {
                            intent.putExtra("openBook", false);
                        } else {
                            intent.putExtra("openBook", true);
                        }
                        startActivity(intent);
                        finish();
                    }
                    break;
                // Shows an open ad whose completion listener sends JUMP_TO_MAIN. When no ad is
                // available it starts MainActivity without finishing the splash.
                case LOAD_OPEN_AD:
                    if (AdMaxCoreManager.getInstance().isAdAvailable()) {
                        hideLoaddingDialog();
                        loadOpenAdByMax();
                    } else {
                        if (!ReaderApplication.isPopInvalidUser){
                            startActivity(new Intent(getActivity(), MainActivity.class));
                        }
                    }
                    break;
                // Countdown: starting at 5 it shows "5S" through "0S" over six messages one second
                // apart. After "0S", adCount reaches -1 and the shell command "input keyevent 4"
                // (back) runs instead of rescheduling.
                case EXEC_KEY_BACK:
                    textViewSkip.setText(adCount+"S");
                    if(textViewSkip.getVisibility()!=View.VISIBLE){
                        textViewSkip.setVisibility(View.VISIBLE);
                    }
                    adCount--;
                    if(adCount==-1){
                        Runtime runtime = Runtime.getRuntime();
                        try{
                            runtime.exec("input keyevent 4");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }else {
                        handler.sendEmptyMessageDelayed(EXEC_KEY_BACK, 1000);
                    }
                    break;
                // Any other message code throws.
                default:
                    throw new IllegalStateException("Unexpected value: " + msg.what);
            }
        }
    };


    /**
     * Posts the device login on the io scheduler and handles the result on the main thread. RxLife
     * ties the subscription to this activity's lifecycle.
     */
    private void loginWithDevice(String googleAID) {
        showLoaddingDialog("");
        ReaderParams params =new ReaderParams(this);
        params.putExtraParams("aaid",TextUtils.isEmpty(googleAID)?"":googleAID);
        String postBody = params.generateParamsJson();
        ShelfApiLibUtils.getInstance()
                .loginWithDevice(postBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<LoginInfo>>() {
                    @Override
                    protected void onSuccess(BaseResponse<LoginInfo> result) {
                        hideLoaddingDialog();
                        // Hides the retry view left from an earlier failure.
                        if (noNetView.getVisibility() != View.GONE) {
                            noNetView.setVisibility(View.GONE);
                        }
                        if(result!=null){
                            LoginInfo loginInfo = result.getData();
                            if(loginInfo!=null){
                                UserInfoItem userInfo = loginInfo;
                                AppPrefs.putSharedString(getActivity(), "token",userInfo.getUser_token());
                                AppPrefs.putSharedString(getActivity(), "uid", String.valueOf(userInfo.getUid()));
                                // requestSystemSetting schedules JUMP_TO_MAIN, which is the only
                                // jump on a first launch.
                                requestSystemSetting();
                                configFireBaseCrash(""+userInfo.getUid());
                            }
                        }
                    }

                    @Override
                    protected void onFailed(Throwable e, String errCode, String errMsg) {
                        // Skips view updates once the splash is finishing.
                        if (SplashActivity.this.isFinishing()) {
                            return;
                        }
                        hideLoaddingDialog();
                        if (noNetView.getVisibility() != View.VISIBLE) {
                            noNetView.setVisibility(View.VISIBLE);
                        }

                    }
                });
    }



    /**
     * The popup request and the failed-order retry run only when a token exists. JUMP_TO_MAIN is
     * scheduled after 100 ms in either case.
     */
    private void requestSystemSetting() {
        if ( !StringUtil.isEmpty(Utils.getToken(getActivity()))) {
            PopManager.getInstance().requestAndShowPop();
            GooglePayUtil.getInstance().retryFaildOrder();
        }
        handler.sendEmptyMessageDelayed(JUMP_TO_MAIN, 100);
    }




    /**
     * Initializes the ad SDK with mode 2; the listener only forwards open-ad events, adding "code"
     * when it is non-empty.
     */
    private void initMobileAdsByMax() {
        Utils.printLogByE("ReaderParams","**************：请求开屏广告");
        AdMaxCoreManager.getInstance().initializeSdk(this, 2, new MaxAppOpenAdManager.OnShowAdCompleteListener() {
            @Override
            public void onShowStart() {
            }

            @Override
            public void onShowAdComplete(boolean isShowAd) {

            }

            @Override
            public void uploadOpenAdEvent(String eventName, String code) {
                HashMap<String, String> params = new HashMap<>();
                if (!TextUtils.isEmpty(code)) {
                    params.put("code", code);
                }
                LocalDataUploadUtils.uploadLocalEvent(AppManager.getCurrentActivity(), eventName, params);
            }
        });
    }


    /**
     * onShowAdComplete sends JUMP_TO_MAIN whether or not the ad was shown.
     */
    private void loadOpenAdByMax() {
        AdMaxCoreManager.getInstance().showAppOpenAd(this, new MaxAppOpenAdManager.OnShowAdCompleteListener() {
            @Override
            public void onShowStart() {

            }

            @Override
            public void onShowAdComplete(boolean isShowAd) {
                handler.sendEmptyMessage(JUMP_TO_MAIN);
            }

            @Override
            public void uploadOpenAdEvent(String eventName, String code) {
                HashMap<String, String> params = new HashMap<>();
                if (!TextUtils.isEmpty(code)) {
                    params.put("code", code);
                }
                LocalDataUploadUtils.uploadLocalEvent(AppManager.getCurrentActivity(), eventName, params);
            }
        });
    }


    /**
     * Delayed by 300 ms and run against whatever activity is current, so it works after the splash
     * has finished and MainActivity is in front.
     */
    private void realOperDeepLinkData() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Activity currentActivity = AppManager.getCurrentActivity();
                if (currentActivity == null || deepLinkData == null || deepLinkData.length <= 0) {
                    return;
                }
                // When element 1 contains "personal-ad", the whole array is uploaded as
                // "hm_linkcode_fetched". Otherwise, including single-element arrays, JSON with
                // deeplink and any ad_id is uploaded as "hm_deeplink_fetched".
                if (deepLinkData.length>1) {
                    String deeplinkStr = deepLinkData[1];
                    if(TextUtils.isEmpty(deeplinkStr) || !deeplinkStr.contains("personal-ad")){
                        HashMap<String, String> params = new HashMap<>();
                        params.put("deeplink", deepLinkData[0]);
                        if (deepLinkData.length > 1) {
                            params.put("ad_id", deepLinkData[1]);
                        }
                        LocalDataUploadUtils.uploadLocalEventToServer(currentActivity, "hm_deeplink_fetched", HttpUtils.getGson().toJson(params));
                    }else {
                        LocalDataUploadUtils.uploadLocalEventToServer(currentActivity, "hm_linkcode_fetched",  Arrays.toString(deepLinkData));
                    }
                }else {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("deeplink", deepLinkData[0]);
                    if (deepLinkData.length > 1) {
                        params.put("ad_id", deepLinkData[1]);
                    }
                    LocalDataUploadUtils.uploadLocalEventToServer(currentActivity, "hm_deeplink_fetched", HttpUtils.getGson().toJson(params));
                }
                // Element 0 is always routed as a URI, whichever event was uploaded.
                CustomerSchemeUtils.SchemeTo(currentActivity,Uri.parse(deepLinkData[0]));
            }
        }, 300);
    }

}
