package com.ixderen.read.lib_admax.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;

import java.util.Date;

import ixderen.read.lib_common.utils.AppThemesUtils;

/**
 * Loads and shows application open ads.
 */
public class MaxAppOpenAdManager {

    private boolean isLoadingAd;

    private boolean isShowingAd;

    private long loadTime;

    private MaxAppOpenAd appOpenAd = null;

    private final static String AD_UNIT_ID = "YOUR_AD_UNIT_ID_THEME_2";
    private final static String AD_UNIT_ID_BOUNOVEL = "YOUR_AD_UNIT_ID_THEME_3";
    private final static String AD_UNIT_ID_FORNOVEL = "YOUR_AD_UNIT_ID_THEME_1";
    private final static String AD_UNIT_ID_READFUN = "YOUR_AD_UNIT_ID_THEME_4";
    private final static String AD_UNIT_ID_NOVELTELLS = "YOUR_AD_UNIT_ID_THEME_0";
    private static final String LOG_TAG = "ReaderParams";


    public MaxAppOpenAdManager() {
        isLoadingAd = false;
        isShowingAd = false;
        loadTime = 0;
        displayTime = 0;

    }

    private long displayTime;

    public boolean isDisplayAvailable() {
        long timesDif = System.currentTimeMillis() - displayTime;
        // 5*60*1000 = 300000 ms, so a new display is allowed only five minutes after the last
        // display or failed display; displayTime starts at 0, so the first check passes on time.
        return appOpenAd != null && appOpenAd.isReady() && (timesDif > 5*60*1000);
    }

    /**
     * Load an application open ad.
     */
    public void loadAd(final Context context, @NonNull final OnShowAdCompleteListener listener) {
        // Do not load ad if there is an unused ad or one is already loading.
        if (isLoadingAd || isAdAvailable()) {
            return;
        }

        isLoadingAd = true;
        // The ad object is built once, so its unit ID comes from the theme at the first load;
        // later theme changes do not change it.
        if (appOpenAd == null) {
            appOpenAd = new MaxAppOpenAd(getAppAdUnitID(), context);
        }
        appOpenAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(final MaxAd ad) {
                // app open ad is ready to be shown
                Log.e(LOG_TAG, "MaxAppOpenAd:onAdLoaded:" + ad.toString());
                isLoadingAd = false;
                // isAdAvailable measures its four-hour limit from this time.
                loadTime = (new Date()).getTime();

            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                // app open ad failed to load
                Log.e(LOG_TAG, "MaxAppOpenAd:onAdFailedToLoad:" + error.getCode() + " msg:" + error.getMessage() +
                        error.getMediatedNetworkErrorCode() + error.getMediatedNetworkErrorMessage());
                isLoadingAd = false;
                listener.uploadOpenAdEvent("open_ad_show_faild",error.getCode()+error.getMessage());
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {}

            @Override
            public void onAdHidden(final MaxAd ad) {}

            @Override
            public void onAdClicked(final MaxAd unit) {}

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {}
        });
        appOpenAd.loadAd();
    }

    /**
     * Show the ad if one isn't already showing.
     */
    public void showAdIfAvailable(@NonNull final Activity activity, @NonNull final OnShowAdCompleteListener listener) {
        // If the app open ad is already showing, do not show the ad again.
        if (isShowingAd) {
            return;
        }
        // If the app open ad is not available yet, invoke the callback then load the ad.
        if (!isAdAvailable()) {
            // The caller is told right away with false and does not wait for the load started
            // next.
            listener.onShowAdComplete(false);
            loadAd(activity, listener);
            return;
        }
        if (appOpenAd != null && appOpenAd.isReady()) {
            // This replaces the load listener; the next loadAd call puts a load listener back, so
            // display callbacks only arrive for the show started here.
            appOpenAd.setListener(new MaxAdListener() {
                @Override
                public void onAdDisplayed(final MaxAd ad) {
                    // App open ad is displayed
                    Log.e(LOG_TAG, "MaxAppOpenAd:onAdDisplayed:" + ad.toString());
                    displayTime = System.currentTimeMillis();
                    if (listener != null) {
                        listener.onShowStart();
                    }
                    listener.uploadOpenAdEvent("open_ad_show_success", "");
                }

                @Override
                public void onAdHidden(final MaxAd ad) {
                    // App open ad is hidden
                    Log.e(LOG_TAG, "MaxAppOpenAd:onAdHidden:" + ad.toString());
                    isShowingAd = false;
                    // 在广告隐藏之后回调
                    // The ad is dismissed so invoke the callback.
                    listener.onShowAdComplete(true);
                    // isShowingAd is cleared first, and the shown ad is no longer ready, so this
                    // reload is not skipped by the guard in loadAd.
                    loadAd(activity, listener);
                }

                @Override
                public void onAdClicked(final MaxAd ad) {
                    // App open ad is clicked
                    Log.e(LOG_TAG, "MaxAppOpenAd:onAdClicked:" + ad.toString());
                }

                @Override
                public void onAdLoadFailed(final String adUnitId, final MaxError error) {}

                @Override
                public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                    // App open ad failed to display; report it and load the next ad
                    Log.e(LOG_TAG, "MaxAppOpenAd:onAdDisplayFailed:" + error.getCode() + " msg:" + error.getMessage());
                    // A failed display also starts the five-minute gap checked by
                    // isDisplayAvailable.
                    displayTime = System.currentTimeMillis();
                    isShowingAd = false;
                    listener.uploadOpenAdEvent("open_ad_show_faild", " display faild");
                    listener.onShowAdComplete(false);
                    loadAd(activity, listener);
                }

                @Override
                public void onAdLoaded(final MaxAd ad) {}
            });
            // Set before showAd so a second call while the ad is on screen returns early; only
            // onAdHidden and onAdDisplayFailed clear it.
            isShowingAd = true;
            appOpenAd.showAd();
        }
        // Sent on every call that passes both checks above, before the ad reports whether it was
        // displayed.
        listener.uploadOpenAdEvent("open_ad_show","");
    }

    private String getAppAdUnitID() {
        int appTheme = AppThemesUtils.getInstance().getAppTheme();
        if (appTheme == 2) {
            return AD_UNIT_ID;
        } else if (appTheme == 1) {
            return AD_UNIT_ID_FORNOVEL;
        } else if (appTheme == 3) {
            return AD_UNIT_ID_BOUNOVEL;
        } else if (appTheme == 4) {
            return AD_UNIT_ID_READFUN;
        } else if (appTheme == 0) {
            return AD_UNIT_ID_NOVELTELLS;
        }
        // Any theme other than 0 to 4 uses the theme 2 unit.
        return AD_UNIT_ID;
    }

    private boolean wasLoadTimeLessThanNHoursAgo(final long numHours) {
        final long dateDifference = (new Date()).getTime() - this.loadTime;
        final long numMilliSecondsPerHour = 3600000;
        // For 4 hours the limit is 3600000 * 4 = 14400000 ms.
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    /**
     * Check if an ad is ready and was loaded less than 4 hours ago.
     */
    public boolean isAdAvailable() {
        return appOpenAd != null && appOpenAd.isReady() && wasLoadTimeLessThanNHoursAgo(4);
    }

    /**
     * Interface definition for a callback to be invoked when an app open ad is complete.
     */
    public interface OnShowAdCompleteListener {
        void onShowAdComplete(boolean isComplete);
        /**
         * 开始播放广告
         */
        public void onShowStart();

        void uploadOpenAdEvent(String event,String msg);
    }
}
