package com.ixderen.read.noveltells.config;

import android.app.Activity;

import com.ixderen.read.noveltells.eventbus.MineMessage;

import ixderen.read.lib_common.eventbus.EventBusUtils;

public class ReaderConfig {

    /**
     * Pref keys.
     */
    public static final String intoActivity = "intoActivity";
    public static final String LastFiveMinute = "LastFiveMinute";

    /**
     * Values stored under intoActivity: the main screen's tab last entered, by tab index.
     */
    public static final int intoNovelFragment = 0;
    public static final int intoStroeFragment = 1;
    public static final int intoMineFragment = 2;

    public static boolean REFREASH_USERCENTER = false;
    public static boolean isInRecharge = false;

    /**
     * After an account login replaced the device's token and uid: the user centre reloads for the
     * new account.
     */
    public static void syncDevice(Activity activity) {
        REFREASH_USERCENTER = true;
        EventBusUtils.getInstanse().postEvent(new MineMessage("mine_message_reference_userinfo"));
    }
}
