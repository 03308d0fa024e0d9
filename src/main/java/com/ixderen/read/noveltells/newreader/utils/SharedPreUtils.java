/*
 * A singleton that reads float settings from the private reader_settings preferences file through
 * the application context, with no need for a Context argument.
 */
package com.ixderen.read.noveltells.newreader.utils;

import android.content.Context;

import com.ixderen.read.noveltells.config.ReaderApplication;

/**
 * The reader's settings file.
 */
public class SharedPreUtils {

    private static final SharedPreUtils instance = new SharedPreUtils();

    public static SharedPreUtils getInstance() {
        return instance;
    }

    public float getFloat(String key, float defValue) {
        // A missing key returns defValue.
        return ReaderApplication.getAppContext().getSharedPreferences("reader_settings", Context.MODE_PRIVATE).getFloat(key, defValue);
    }
}
