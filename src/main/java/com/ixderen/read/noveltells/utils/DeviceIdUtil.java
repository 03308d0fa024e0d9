/*
 * Gives an id that stays the same across calls on one install, using AppPrefs to persist it when
 * the system supplies none.
 */
package com.ixderen.read.noveltells.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceIdUtil {

    /**
     * ANDROID_ID, or else a random UUID made once and kept in AppPrefs.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // TextUtils.isEmpty treats null and an empty string alike, so either result from Settings
        // falls through to the stored id.
        if (TextUtils.isEmpty(id)) {
            id = AppPrefs.getSharedString(context, "device_id");
            if (TextUtils.isEmpty(id)) {
                // The generated UUID is saved so that later calls return the same value, until the
                // app's data is cleared.
                id = UUID.randomUUID().toString();
                AppPrefs.putSharedString(context, "device_id", id);
            }
        }
        return id;
    }
}
