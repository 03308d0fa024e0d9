package com.ixderen.read.noveltells.utils;

import android.content.Context;
import android.util.Base64;

import java.io.File;

public class ImageUtil {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The file's bytes in Base64 on one line, "" when it cannot be read.
     */
    public static String imageToBase64(File file) {
        byte[] data = FileManager.readFile(file.getPath());
        return data == null ? "" : Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
