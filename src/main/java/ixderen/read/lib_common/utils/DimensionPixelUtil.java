/*
 * Converts dp or sp to pixels with the display's density; the added 0.5 makes a later cast to int
 * round, e.g. 10 dp at density 2 gives 20.5.
 */
package ixderen.read.lib_common.utils;

import android.content.Context;

public class DimensionPixelUtil {

    public static float dip2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density + 0.5f;
    }

    public static float sp2px(Context context, float sp) {
        return sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f;
    }
}
