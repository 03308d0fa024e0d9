/*
 * Writes the message to Android's log at error level under the tag.
 */
package ixderen.read.lib_common.utils;

import android.util.Log;

public class LogUtils {

    public static void ex(String tag, String message) {
        Log.e(tag, message);
    }
}
