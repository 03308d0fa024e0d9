/*
 * Formats the current time in the default zone with a 24-hour clock; Locale.US keeps ASCII digits,
 * and a new formatter per call is never shared across threads.
 */
package ixderen.read.lib_common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static String getyyyy_MM_dd_HH_mmTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
    }
}
