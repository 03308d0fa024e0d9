package ixderen.read.lib_common.utils;

import com.dorretra.BuildConfig;

/**
 * The app's theme comes from its package name, as BaseActivity maps it: 0 is the default.
 */
public class AppThemesUtils {

    private static final AppThemesUtils instance = new AppThemesUtils();

    public static AppThemesUtils getInstance() {
        return instance;
    }

    public int getAppTheme() {
        switch (BuildConfig.APPLICATION_ID) {
            case "com.ixderen.read.forNovel":
                return 1;
            case "com.ixderen.read.heyNovel":
                return 2;
            case "com.wordsfly.read.Bounovel":
                return 3;
            case "com.wordsfly.read.ReadFun":
                return 4;
            default:
                return 0;
        }
    }
}
