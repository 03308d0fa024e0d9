/*
 * Static helpers over one private preferences file named app_prefs. Each getter reads a key with a
 * default. Each setter writes one key with apply, which updates the in-memory values at once and
 * writes them to disk in the background.
 */
package com.ixderen.read.noveltells.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and account values, all in one preferences file.
 */
public class AppPrefs {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public static String getSharedString(Context context, String key) {
        // A missing string key reads as an empty string, not null.
        return getSharedString(context, key, "");
    }

    public static String getSharedString(Context context, String key, String defValue) {
        // If a key holds a value of another type, SharedPreferences throws ClassCastException
        // here, so each key must keep a single type.
        return prefs(context).getString(key, defValue);
    }

    public static void putSharedString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static int getSharedInt(Context context, String key) {
        // A missing int key reads as 0, which cannot be told apart from a stored 0.
        return getSharedInt(context, key, 0);
    }

    public static int getSharedInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putSharedInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static boolean getSharedBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putSharedBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
