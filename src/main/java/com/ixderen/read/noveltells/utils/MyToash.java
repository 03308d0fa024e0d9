/*
 * Forwards log messages under the given tag to Utils.printLog.
 */
package com.ixderen.read.noveltells.utils;

public class MyToash {

    public static void Log(String tag, String msg) {
        Utils.printLog(tag, msg);
    }
}
