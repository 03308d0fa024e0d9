/*
 * String checks over TextUtils in which null and "" both count as empty.
 */
package com.ixderen.read.noveltells.utils;

import android.text.TextUtils;

public class StringUtil {

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    public static boolean isNotEmpty(String str) {
        return !TextUtils.isEmpty(str);
    }

    /**
     * Returns defValue for null or "", and otherwise returns str unchanged.
     */
    public static String empytDefaultValue(String str, String defValue) {
        return TextUtils.isEmpty(str) ? defValue : str;
    }
}
