/*
 * Shows short toasts one at a time. Each call posts to the main thread, cancels the toast held in
 * the static mToast, then creates and shows a new one with the application context.
 */
package com.ixderen.read.noveltells.utils;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.ixderen.read.noveltells.config.ReaderApplication;

public class ToastUtil {
    /**
     * Holds the latest toast so the next call or hide() can cancel it.
     */
    private static Toast mToast;


    public static void showToast(final Context context, final String message) {
        final Context appContext = ReaderApplication.getAppContext();
        // Posting to the main looper lets callers on any thread use this. Exceptions from Toast
        // are printed, not thrown.
        new Handler(appContext.getMainLooper()).post(new Runnable() {
            public void run() {

                try {
                    if (mToast != null) {
                        mToast.cancel();
                    }
                    mToast = Toast.makeText(appContext, message, Toast.LENGTH_SHORT);
                    mToast.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * message is a string resource id resolved by Toast.makeText.
     */
    public static void showToast(final Context context, final int message) {
        final Context appContext = ReaderApplication.getAppContext();
        new Handler(appContext.getMainLooper()).post(new Runnable() {
            public void run() {
                try {
                    if (mToast != null) {
                        mToast.cancel();
                    }
                    mToast = Toast.makeText(appContext, message, Toast.LENGTH_SHORT);
                    mToast.show();
                }catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Runs on the caller's thread without posting. A toast whose post has not run yet still
     * appears afterwards.
     */
    public static void hide() {
        if (mToast != null) {
            mToast.cancel();
        }
    }
}
