package com.ixderen.read.noveltells.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixderen.read.noveltells.config.ReaderApplication;

public class InternetUtils {

    /**
     * Whether the active network is connected. A null context (no activity yet) reads the
     * application's.
     */
    public static boolean internet(Context context) {
        if (context == null) {
            context = ReaderApplication.getAppContext();
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
