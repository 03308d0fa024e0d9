/*
 * Formats an epoch-millisecond time with a caller-given pattern in the device's default locale,
 * using a fresh formatter each call.
 */
package com.ixderen.read.noveltells.newreader.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtils {

    public static String dateConvert(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
