package com.ixderen.read.noveltells.utils;

import android.content.Context;

/**
 * Whether the user's first shelf sync is still to come, kept per uid.
 */
public class ShareUitls {

    public static boolean getFirstAddShelf(Context context, String uid, boolean defValue) {
        return AppPrefs.getSharedBoolean(context, "first_add_shelf_" + uid, defValue);
    }

    public static void putFirstAddShelf(Context context, String uid, boolean value) {
        AppPrefs.putSharedBoolean(context, "first_add_shelf_" + uid, value);
    }
}
