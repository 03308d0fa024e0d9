package com.ixderen.read.noveltells.config;

import android.app.Application;
import android.content.Context;

import org.litepal.LitePal;

/**
 * The app: sets up at launch what the rest of the code expects (activity tracking, the local
 * database, the utility library) and holds the flags that screens share.
 */
public class ReaderApplication extends Application {

    private static Context appContext;

    public static boolean isPopInvalidUser;
    public static boolean isFirstLaunch;
    public static boolean isOperHumbeOper;
    public static String nikeName;
    public static String avater;

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * True when none of the app's activities is visible.
     */
    public static boolean isBackground() {
        return !AppManager.isForeground();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        AppManager.register(this);
        LitePal.initialize(this);
        com.blankj.utilcode.util.Utils.init(this);
    }
}
