package com.ixderen.read.lib_admax;

import android.app.Activity;

import com.applovin.sdk.AppLovinSdk;
import com.ixderen.read.lib_admax.ad.MaxAdsManager;
import com.ixderen.read.lib_admax.ad.MaxAppOpenAdManager;

/**
 * One entry point for the ads: the app-open ad and the rewarded/interstitial ads, after the
 * AppLovin SDK has been initialised.
 */
public class AdMaxCoreManager {

    private static final AdMaxCoreManager instance = new AdMaxCoreManager();

    private final MaxAdsManager adsManager = new MaxAdsManager();
    private final MaxAppOpenAdManager appOpenAdManager = new MaxAppOpenAdManager();
    private boolean rewardedLoadStarted;

    public static AdMaxCoreManager getInstance() {
        return instance;
    }

    /**
     * Initialises the SDK, then preloads the app-open ad and the rewarded ad. The int argument
     * (callers pass 2) changes nothing here.
     */
    public void initializeSdk(Activity activity, int type, MaxAppOpenAdManager.OnShowAdCompleteListener listener) {
        AppLovinSdk.getInstance(activity).initializeSdk(configuration -> {
            appOpenAdManager.loadAd(activity, listener);
            loadRewardedAd(activity);
        });
    }

    private void loadRewardedAd(Activity activity) {
        if (!rewardedLoadStarted) {
            rewardedLoadStarted = true;
            adsManager.loadAd(activity);
        }
    }

    public boolean isAdAvailable() {
        return appOpenAdManager.isAdAvailable();
    }

    public void showAppOpenAd(Activity activity, MaxAppOpenAdManager.OnShowAdCompleteListener listener) {
        appOpenAdManager.showAdIfAvailable(activity, listener);
    }

    /**
     * Starts the first rewarded load here if initializeSdk did not; MaxAdsManager keeps its ads
     * loaded from then on.
     */
    public void showAd(Activity activity, MaxAdsManager.ReadAsFinishListener listener, String bookId, String chapterId, String brand, int adsPostion, int advertTask) {
        loadRewardedAd(activity);
        adsManager.showAd(activity, listener, bookId, chapterId, brand, adsPostion, advertTask);
    }

    public String getAdType() {
        return adsManager.getAdType();
    }

    public long getAdLoadTime() {
        return adsManager.getAdLoadTime();
    }
}
