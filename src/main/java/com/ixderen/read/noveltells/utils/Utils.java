package com.ixderen.read.noveltells.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.DisplayCutout;

import com.dorretra.BuildConfig;
import com.ixderen.read.noveltells.activity.SplashActivity;
import com.ixderen.read.noveltells.config.ReaderApplication;

import java.io.BufferedReader;
import java.io.StringReader;

import ixderen.read.lib_common.view.LoaddingDialog;

public class Utils {

    private static final long FAST_CLICK_INTERVAL = 500;
    private static long lastClickTime;
    private static LoaddingDialog loaddingDialog;

    public interface DelayedHandle {
        void handle();
    }

    public static String getAppID(Context context) {
        return context.getPackageName();
    }

    public static String getOsType() {
        return "android";
    }

    /**
     * This app is product 1, as the pop-up links it builds say.
     */
    public static String getProduct(Context context) {
        return "1";
    }

    public static String getChannelName(Context context) {
        return "google";
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Token and uid are stored by the device login and by the account logins.
     */
    public static String getToken(Context context) {
        return AppPrefs.getSharedString(context, "token");
    }

    public static String getUID(Context context) {
        return AppPrefs.getSharedString(context, "uid");
    }

    /**
     * Every account, the device one included, is logged in once it holds a token.
     */
    public static boolean isLogin(Context context) {
        return !TextUtils.isEmpty(getToken(context));
    }

    /**
     * Drops the deleted user's token and uid and restarts at the splash screen, which logs the
     * device in again. activity may be null.
     */
    public static void clearUserToken(Activity activity) {
        Context context = activity != null ? activity : ReaderApplication.getAppContext();
        AppPrefs.putSharedString(context, "token", "");
        AppPrefs.putSharedString(context, "uid", "");
        context.startActivity(new Intent(context, SplashActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /**
     * The end of the first five minutes after the first launch, in milliseconds.
     */
    public static String LastFiveMinute() {
        return String.valueOf(System.currentTimeMillis() + 5 * 60 * 1000);
    }

    public static void printLog(String tag, String msg) {
        if (BuildConfig.LOG_DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void printLogByE(String tag, String msg) {
        if (BuildConfig.LOG_DEBUG) {
            Log.e(tag, msg);
        }
    }

    /**
     * One loading dialog at a time; context must be a live Activity, anything else shows nothing.
     */
    public static void showLoadingDialog(Context context) {
        if (!(context instanceof Activity) || isDestory((Activity) context)) {
            return;
        }
        hideLoadingDialog();
        loaddingDialog = new LoaddingDialog(context);
        loaddingDialog.showDialog();
    }

    public static void hideLoadingDialog() {
        if (loaddingDialog != null) {
            loaddingDialog.hideDialog();
            loaddingDialog = null;
        }
    }

    /**
     * The loading dialog shown while a payment runs; hideLoadingDialog closes it.
     */
    public static void showRechargeDialog(Context context) {
        showLoadingDialog(context);
    }

    public static boolean isDestory(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * True when called within 500 ms of the last call that returned false.
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < FAST_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static long getExternalTotalSize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getTotalBytes();
    }

    public static long getExternalAvailableSize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBytes();
    }

    public static long getInternalTotalSize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getTotalBytes();
    }

    public static long getInternalAvailableSize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getAvailableBytes();
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int spToPx(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics());
    }

    public static int getNavigationBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * Height of the display cutout at the top of the screen, 0 without one (or before Android 11).
     */
    public static int GETNotchHeight(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return 0;
        }
        DisplayCutout cutout = activity.getWindowManager().getCurrentWindowMetrics().getWindowInsets().getDisplayCutout();
        return cutout == null ? 0 : cutout.getSafeInsetTop();
    }

    public static BufferedReader StringToBufferedReader(String text) {
        return new BufferedReader(new StringReader(text));
    }

    /**
     * Runs handle on the main thread after delay milliseconds.
     */
    public static void setDelayedHandle(long delay, final DelayedHandle handle) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                handle.handle();
            }
        }, delay);
    }
}
