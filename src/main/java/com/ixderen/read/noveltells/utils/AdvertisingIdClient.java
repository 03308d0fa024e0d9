package com.ixderen.read.noveltells.utils;

import android.content.Context;

public class AdvertisingIdClient {

    /**
     * Google Play services are not part of this build, so there is no advertising id: the device
     * login then sends an empty aaid.
     */
    public static String getGoogleAdId(Context context) {
        return "";
    }
}
