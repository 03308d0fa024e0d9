/*
 * Loads and shows AppLovin MAX rewarded and interstitial ads, falling back from one format to the
 * other when a load fails, and reports each outcome through a caller-supplied listener. loadAd
 * starts with a rewarded load; a rewarded load failure starts an interstitial load, and an
 * interstitial load with retry enabled reloads once and then falls back to rewarded. showAd shows
 * the rewarded ad at once when it is ready; otherwise it polls every 500 ms on the main thread
 * until that ad is ready or its load has failed, and then shows it, shows a ready interstitial, or
 * reports an empty result. Load listeners and show listeners replace each other on the same ad
 * objects, so each load call re-registers its listener and each show path reloads after the ad is
 * hidden or fails to display. Load timings, the last load errors and the current ad type live in
 * instance fields shared by all of these paths.
 */
package com.ixderen.read.lib_admax.ad;

import android.app.Activity;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import ixderen.read.lib_common.utils.AppThemesUtils;

/**
 * Each instance holds one rewarded and one interstitial ad object, created on the first load and
 * reused afterwards, so the ad unit picked from the app theme at creation stays fixed for that
 * instance.
 */
public class MaxAdsManager {

    /**
     * Ad unit IDs, one interstitial and one rewarded per app theme; getAppInterstitialAdUnitID and
     * getAppRewardedAdUnitID choose among them by theme number.
     */
    private static final String ADMOB_INTERSTITIALAD_TASK_ID_READFUN = "YOUR_MAX_INTERSTITIAL_AD_UNIT_ID_READFUN";
    private static final String ADMOB_REWARDEDAD_TASK_ID_READFUN = "YOUR_MAX_REWARDED_AD_UNIT_ID_READFUN";
    private static final String ADMOB_INTERSTITIALAD_TASK_ID = "YOUR_MAX_INTERSTITIAL_AD_UNIT_ID";
    private static final String ADMOB_REWARDEDAD_TASK_ID = "YOUR_MAX_REWARDED_AD_UNIT_ID";
    private static final String ADMOB_INTERSTITIALAD_TASK_ID_NOVELTELLS = "YOUR_MAX_INTERSTITIAL_AD_UNIT_ID_NOVELTELLS";
    private static final String ADMOB_REWARDEDAD_TASK_ID_NOVELTELLS = "YOUR_MAX_REWARDED_AD_UNIT_ID_NOVELTELLS";
    private static final String ADMOB_INTERSTITIALAD_TASK_ID_FORNOVEL = "YOUR_MAX_INTERSTITIAL_AD_UNIT_ID_FORNOVEL";
    private static final String ADMOB_REWARDEDAD_TASK_ID_FORNOVEL = "YOUR_MAX_REWARDED_AD_UNIT_ID_FORNOVEL";
    private static final String ADMOB_INTERSTITIALAD_TASK_ID_BOUNOVEL = "YOUR_MAX_INTERSTITIAL_AD_UNIT_ID_BOUNOVEL";
    private static final String ADMOB_REWARDEDAD_TASK_ID_BOUNOVEL = "YOUR_MAX_REWARDED_AD_UNIT_ID_BOUNOVEL";

    /**
     * Limit on extra interstitial loads before falling back to rewarded; with 1, a retrying
     * interstitial load runs twice in total before the fallback.
     */
    private static final int Max_Retyr_times = 1;
    private int rewardedRetryTimes = 0;
    /**
     * Created lazily in loadRewardedAd and shared by the load listener, the polling in showRealAd
     * and the rewarded show methods.
     */
    private MaxRewardedAd rewardedAd;
    /**
     * Reset to false when a rewarded ad is displayed and set to true by onUserRewarded; onAdHidden
     * uploads a dismiss event only while it is still false.
     */
    private boolean reWardedAdCompelete = false;
    /**
     * Counts interstitial reloads in the current retry chain and is reset to 0 when the limit is
     * reached and the rewarded fallback starts.
     */
    private int interstitialRetryTimes = 0;
    private boolean interstitialAdCompelete = false;
    private MaxInterstitialAd interstitialAd;
    /**
     * Empty until a fallback happens: "reward" after the interstitial retries run out,
     * "interstitial" after a rewarded load fails; getAdLoadTime uses it to choose which timing
     * pair to report.
     */
    private String adType = "";
    /**
     * Set by the load listeners. The rewarded error is cleared when a rewarded load starts.
     * showRealAd's polling reads these to decide when to stop waiting and fall back.
     */
    private MaxError reWardedLoadAdError;
    private MaxError interstitialLoadAdError;
    /**
     * One field is shared by both polling branches. The rewarded branch disposes any previous
     * handle before storing a new one. Set to null after disposal so the ready and error paths don't dispose
     * twice.
     */
    private Disposable disposable;

    // 广告加载时长
    private long rewardAdStartTime = 0;
    private long rewardAdEndTime = 0;
    private long interstitialAdStartTime = 0;
    private long interstitialAdEndTime = 0;

    /**
     * Returns the duration of the last load of the current type in milliseconds, e.g. a start of
     * 1000 and an end of 1800 give 800. Any value other than "reward", including the initial empty
     * string, reads the interstitial timings.
     */
    public long getAdLoadTime(){
        if (adType.equals("reward")){
            return rewardAdEndTime - rewardAdStartTime;
        } else {
            return interstitialAdEndTime - interstitialAdStartTime;
        }
    }

    /**
     * Starts an interstitial load and stamps its start time. With retryOnFail true, a failure
     * reloads once and a second failure switches to a rewarded load; with false, a failure only
     * records the error.
     */
    public void loadInterstitialAd(final boolean retryOnFail, final Activity activity) {
        interstitialAdStartTime = System.currentTimeMillis();
        if (interstitialAd == null) {
            // The activity and theme-based ad unit are bound only when the object is first
            // created; later calls reuse it.
            interstitialAd = new MaxInterstitialAd(getAppInterstitialAdUnitID(), activity);
        }
        // Installed on every load because the show methods replace the listener with their own
        // display callbacks.
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                interstitialAdEndTime = System.currentTimeMillis();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                interstitialAdEndTime = System.currentTimeMillis();
                // Kept so that showRealAd's polling can detect a failed interstitial load.
                interstitialLoadAdError = maxError;
                if (retryOnFail) {
                    // Trace with a limit of 1: the first failure sees 0, reloads and raises the
                    // count to 1; the second failure sees 1, resets it to 0 and falls back to
                    // rewarded.
                    if (interstitialRetryTimes >= Max_Retyr_times) {
                        // 重试加载一次，若加载还是失败，就加载激励
                        interstitialRetryTimes = 0;
                        adType = "reward";
                        // The rewarded fallback is loaded with false, so the chain stops there
                        // unless that load fails and starts a non-retrying interstitial load.
                        loadRewardedAd(false,activity);
                        return;
                    }
                    // The counter is raised after the call returns; this works because loadAd only
                    // starts an asynchronous load and the failure callback comes later.
                    loadInterstitialAd(true,activity);
                    interstitialRetryTimes++;
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {

            }

            @Override
            public void onAdDisplayed(MaxAd ad) {

            }

            @Override
            public void onAdClicked(MaxAd ad) {

            }

            @Override
            public void onAdHidden(MaxAd ad) {

            }
        });
        interstitialAd.loadAd();
    }

    /**
     * Starts a rewarded load and stamps its start time; a failure falls straight through to a
     * single interstitial load without retry.
     */
    public void loadRewardedAd(boolean retry, Activity activity) {
        rewardAdStartTime = System.currentTimeMillis();
        // Cleared first so that the polling in showRealAd reacts only to a failure of this load,
        // not to an earlier one.
        reWardedLoadAdError = null;
        if (rewardedAd == null) {
            // The instance comes from the library's getInstance factory, keyed by the ad unit for
            // the current theme.
            rewardedAd = MaxRewardedAd.getInstance(getAppRewardedAdUnitID(), activity);
        }
        rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onRewardedVideoStarted(MaxAd ad) {

            }

            @Override
            public void onRewardedVideoCompleted(MaxAd ad) {

            }

            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {

            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                Log.e("ReaderParams","RewardedAd:onAdLoaded:"+ad.toString());
                rewardAdEndTime = System.currentTimeMillis();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                Log.e("ReaderParams","RewardedAd:onAdFailedToLoad:"+error.getCode() + " msg:" + error.getMessage() + error.getMediatedNetworkErrorCode() + error.getMediatedNetworkErrorMessage());
                rewardAdEndTime = System.currentTimeMillis();
                // Setting this ends the polling wait in showRealAd, which then tries the
                // interstitial loaded below or reports an empty result.
                reWardedLoadAdError = error;
                adType = "interstitial";
                // Passing false means an interstitial failure here records its error but starts no
                // further loads.
                loadInterstitialAd(false,activity);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {

            }

            @Override
            public void onAdDisplayed(MaxAd ad) {

            }

            @Override
            public void onAdClicked(MaxAd ad) {

            }

            @Override
            public void onAdHidden(MaxAd ad) {

            }
        });
        rewardedAd.loadAd();
    }

    /**
     * Callbacks through which the show paths drive the caller's loading dialog, reward and dismiss
     * handling, and event uploads; every call site checks the listener for null first, so a null
     * listener just silences these callbacks.
     */
    public interface ReadAsFinishListener {
        /**
         * 展示加载框
         */
        void onLoaddingShow();

        /**
         * 隐藏加载框
         */
        void onLoaddingHide();

        /**
         * 重新操作
         */
        void operLoaddingEmpty(boolean isEmpty);

        /**
         * 奖励关闭
         */
        void onDismiss();

        /**
         * 奖励获取
         */
        void onEarnedReward();

        /**
         * 广告是否加载成功
         */
        void onLoadAd(boolean isLoaded);

        /**
         * 回传阅读相关的事件
         */
        void uploadReaderEvent(String event, String bookId, String chapterId, String brand, String errorMsg);

        /**
         * 上传任务监控
         */
        void uploadTaskEvent(String eventName, String errMsg);

        /**
         * 单独上传fb事件
         */
        void uploadFbEvent();
    }

    /**
     * Always takes the rewarded-first path. An adsPostion of 0 selects the reader show methods and
     * reader events; any other value selects the task methods, with advertTask choosing between
     * the sign and normal event names.
     */
    public void showAd(Activity activity,ReadAsFinishListener readAsFinishListener,String bookId,String chapterId,String brand,int adsPostion,int advertTask) {
        showRealAd(activity,readAsFinishListener,bookId, chapterId, brand, adsPostion, advertTask,true);
    }

    /**
     * Entry point for preloading; also called after every show, dismiss or display failure so a
     * fresh ad is ready for the next showAd.
     */
    public void loadAd(Activity activity) {
        loadRewardedAd(true,activity);
    }

    /**
     * 展示真实广告
     */
    private void showRealAd(Activity activity,ReadAsFinishListener readAsFinishListener,String bookId,String chapterId,String brand,int adsPostion,int advertTask,boolean isReward) {
        // showAd always passes true here, so the rewarded branch below is the one it uses.
        if (isReward) {
            // When no rewarded object exists yet or one is ready, the matching show method is
            // called at once; those methods act only when the ad is ready.
            if (rewardedAd == null || rewardedAd.isReady()){
                if (adsPostion == 0) {
                    showReadAd(activity,readAsFinishListener,bookId, chapterId, brand);
                } else {
                    showTaskAd(activity,readAsFinishListener,advertTask);
                }
            } else {
                if (readAsFinishListener != null) {
                    // Shown before polling begins and hidden by each terminal branch of the poll.
                    readAsFinishListener.onLoaddingShow();
                }
                // Ends a poll left over from an earlier call so that two timers don't both try to
                // show an ad.
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
                // The first tick comes after 500 ms, by which time subscribe has returned and this
                // field holds the subscription that the tick disposes. Polling continues until the
                // ad is ready or reWardedLoadAdError is set.
                disposable = Observable.interval(500, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                // Checked before the error so that an ad which became ready wins
                                // even if an earlier failure was recorded.
                                if (rewardedAd != null && rewardedAd.isReady()) {
                                    // Disposed and nulled before the ad is shown so that later
                                    // ticks cannot show it a second time.
                                    if (disposable != null && !disposable.isDisposed()) {
                                        disposable.dispose();
                                        disposable = null;
                                    }
                                    if (readAsFinishListener != null) {
                                        readAsFinishListener.onLoaddingHide();
                                    }
                                    if (adsPostion == 0) {
                                        showReadAd(activity,readAsFinishListener,bookId, chapterId, brand);
                                    } else {
                                        showTaskAd(activity,readAsFinishListener,advertTask);
                                    }
                                } else {
                                    // A failed rewarded load has already started an interstitial
                                    // load; this tick only checks whether that one has finished.
                                    if (reWardedLoadAdError != null) {
                                        if (disposable != null && !disposable.isDisposed()) {
                                            disposable.dispose();
                                            disposable = null;
                                        }
                                        // The interstitial may still be loading at this moment; if
                                        // so, the empty-result branch below runs instead of
                                        // waiting further.
                                        if (interstitialAd != null && interstitialAd.isReady()) {
                                            if (readAsFinishListener != null) {
                                                readAsFinishListener.onLoaddingHide();
                                            }
                                            if (adsPostion == 0) {
                                                showReadInterstitialAd(activity,readAsFinishListener,bookId, chapterId, brand);
                                            } else {
                                                showTaskInterstitialAd(activity,readAsFinishListener,advertTask);
                                            }
                                            // Reported right after the show request, so the
                                            // completion event and onLoadAd(true) do not wait for
                                            // the interstitial to appear.
                                            if (readAsFinishListener != null) {
                                                if (adsPostion == 0) {
                                                    readAsFinishListener.uploadReaderEvent("read_ads_complete", bookId, chapterId, brand, "");
                                                } else {
                                                    readAsFinishListener.uploadTaskEvent(advertTask != 0 ? "task_ads_complete" : "task_ads_sign_complete", "");
                                                }
                                                readAsFinishListener.uploadFbEvent();
                                                readAsFinishListener.onLoadAd(true);
                                            }
                                        } else {
                                            // No ad is available: the caller is told through
                                            // operLoaddingEmpty(false) and still receives the
                                            // completion events.
                                            if (readAsFinishListener != null) {
                                                readAsFinishListener.onLoaddingHide();
                                                if (adsPostion == 0) {
                                                    readAsFinishListener.uploadReaderEvent("read_ads_complete", bookId, chapterId, brand, "");
                                                } else {
                                                    readAsFinishListener.uploadTaskEvent(advertTask != 0 ? "task_ads_complete" : "task_ads_sign_complete", "");
                                                }
                                                readAsFinishListener.uploadFbEvent();
                                                readAsFinishListener.operLoaddingEmpty(false);
                                            }
                                            // Starts a new rewarded-first load chain so that a
                                            // later showAd has a chance of finding a ready ad.
                                            loadAd(activity);
                                        }
                                    }
                                }
                            }
                        });
            }
        } else {
            if (interstitialAd != null && !interstitialAd.isReady()) {
                if (readAsFinishListener != null) {
                    readAsFinishListener.onLoaddingShow();
                }
                disposable = Observable.interval(500, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                if (interstitialAd != null && interstitialAd.isReady()) {
                                    if (disposable != null && !disposable.isDisposed()) {
                                        disposable.dispose();
                                        disposable = null;
                                    }
                                    if (readAsFinishListener != null) {
                                        readAsFinishListener.onLoaddingHide();
                                    }
                                    if (adsPostion == 0) {
                                        showReadInterstitialAd(activity,readAsFinishListener,bookId, chapterId, brand);
                                    } else {
                                        showTaskInterstitialAd(activity,readAsFinishListener,advertTask);
                                    }
                                    if (readAsFinishListener != null) {
                                        if (adsPostion == 0) {
                                            readAsFinishListener.uploadReaderEvent("read_ads_complete", bookId, chapterId, brand, "");
                                        } else {
                                            readAsFinishListener.uploadTaskEvent(advertTask != 0 ? "task_ads_complete" : "task_ads_sign_complete", "");
                                        }
                                        readAsFinishListener.uploadFbEvent();
                                        readAsFinishListener.onLoadAd(true);
                                    }
                                } else {
                                    if (interstitialLoadAdError != null) {
                                        if (disposable != null && !disposable.isDisposed()) {
                                            disposable.dispose();
                                            disposable = null;
                                        }
                                        if (rewardedAd != null && rewardedAd.isReady()) {
                                            if (readAsFinishListener != null) {
                                                readAsFinishListener.onLoaddingHide();
                                            }
                                            if (adsPostion == 0) {
                                                showReadAd(activity,readAsFinishListener,bookId, chapterId, brand);
                                            } else {
                                                showTaskAd(activity,readAsFinishListener,advertTask);
                                            }
                                        } else {
                                            if (readAsFinishListener != null) {
                                                readAsFinishListener.onLoaddingHide();
                                                if (adsPostion == 0) {
                                                    readAsFinishListener.uploadReaderEvent("read_ads_complete", bookId, chapterId, brand, "");
                                                } else {
                                                    readAsFinishListener.uploadTaskEvent(advertTask != 0 ? "task_ads_complete" : "task_ads_sign_complete", "");
                                                }
                                                readAsFinishListener.uploadFbEvent();
                                                readAsFinishListener.onLoadAd(false);
                                            }
                                            loadAd(activity);
                                        }
                                    }
                                }
                            }
                        });
            } else {
                if (adsPostion == 0) {
                    showReadInterstitialAd(activity,readAsFinishListener,bookId, chapterId, brand);
                } else {
                    showTaskInterstitialAd(activity, readAsFinishListener,advertTask);
                }
                if (readAsFinishListener != null) {
                    if (adsPostion == 0) {
                        readAsFinishListener.uploadReaderEvent("read_ads_complete", bookId, chapterId, brand, "");
                    } else {
                        readAsFinishListener.uploadTaskEvent(advertTask == 0 ? "task_ads_sign_complete" : "task_ads_complete", "");
                    }
                    readAsFinishListener.uploadFbEvent();
                    readAsFinishListener.onLoadAd(true);
                }
            }
        }
    }

    /**
     * Shows the rewarded ad for the reader position when it is ready, otherwise does nothing. Its
     * listener replaces the load listener, so a load failure during display is not routed to the
     * interstitial fallback.
     */
    public void showReadAd(Activity activity,ReadAsFinishListener readAsFinishListener,String bookId,String chapterId,String brand) {
        if (rewardedAd != null && rewardedAd.isReady()) {
            rewardedAd.setListener(new MaxRewardedAdListener() {
                @Override
                public void onRewardedVideoStarted(MaxAd ad) {

                }

                @Override
                public void onRewardedVideoCompleted(MaxAd ad) {

                }

                @Override
                public void onUserRewarded(MaxAd ad, MaxReward reward) {
                    // Read in onAdHidden to decide whether the dismiss event is uploaded.
                    reWardedAdCompelete = true;
                }

                @Override
                public void onAdLoaded(MaxAd ad) {

                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {

                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    // The reload replaces this listener with the load listener. The failure event
                    // carries the error code followed directly by the message, e.g. code 5 and
                    // message "x" give "5x".
                    loadAd(activity);
                    if (readAsFinishListener != null) {
                        readAsFinishListener.uploadReaderEvent("read_ads_show_faild", bookId, chapterId, brand, error.getCode() + error.getMessage());
                    }
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    // Reset on each display so that a reward from an earlier showing does not
                    // suppress this showing's dismiss event.
                    reWardedAdCompelete = false;
                    if (readAsFinishListener != null) {
                        readAsFinishListener.uploadReaderEvent("read_ads_show", bookId, chapterId, brand, "");
                        readAsFinishListener.uploadReaderEvent("read_ads_complete", bookId, chapterId, brand, "");
                        readAsFinishListener.uploadFbEvent();
                        // The reward callback and completion events fire as soon as the ad is
                        // displayed, not when onUserRewarded arrives.
                        readAsFinishListener.onEarnedReward();
                    }
                }

                @Override
                public void onAdClicked(MaxAd ad) {

                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    // The reload comes first; it changes only the listener and the load error, so
                    // the reward flag read below is still the one from this showing.
                    loadAd(activity);
                    if (readAsFinishListener != null) {
                        readAsFinishListener.onDismiss();
                        // The dismiss event is uploaded only when the ad closed without
                        // onUserRewarded having fired.
                        if (!reWardedAdCompelete){
                            readAsFinishListener.uploadReaderEvent("read_ads_dimiss",bookId, chapterId, brand, "");
                        }
                    }
                }
            });
            rewardedAd.showAd();
        }
    }

    /**
     * Interstitial counterpart of showReadAd for the reader position, reusing the same event names
     * and calling onEarnedReward on display, since an interstitial has no separate reward step.
     */
    public void showReadInterstitialAd(Activity activity,ReadAsFinishListener readAsFinishListener,String bookId,String chapterId,String brand) {
        if (interstitialAd != null && interstitialAd.isReady()) {
            interstitialAd.setListener(new MaxAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {

                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {

                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    loadAd(activity);
                    if (readAsFinishListener != null) {
                        readAsFinishListener.uploadReaderEvent("read_ads_show_faild", bookId, chapterId, brand, error.getCode() + error.getMessage());
                    }
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    interstitialAdCompelete = false;
                    if (readAsFinishListener != null) {
                        readAsFinishListener.uploadReaderEvent("read_ads_show", bookId, chapterId, brand, "");
                        readAsFinishListener.uploadReaderEvent("read_ads_complete", bookId, chapterId, brand, "");
                        readAsFinishListener.uploadFbEvent();
                        readAsFinishListener.onEarnedReward();
                    }
                }

                @Override
                public void onAdClicked(MaxAd ad) {

                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    // Unlike the rewarded path, there is no reward flag here, so every close
                    // uploads the dismiss event.
                    loadAd(activity);
                    if (readAsFinishListener != null) {
                        readAsFinishListener.onDismiss();
                        readAsFinishListener.uploadReaderEvent("read_ads_dimiss", bookId, chapterId, brand, "");
                    }
                }
            });
            interstitialAd.showAd();
        }
    }

    /**
     * Task-position counterpart of showReadAd. advertTask 0 maps every event to its sign variant,
     * e.g. "task_ads_sign_show", and any other value to the plain one, e.g. "task_ads_show".
     */
    public void showTaskAd(Activity activity,ReadAsFinishListener readAsFinishListener,int advertTask) {
        if (rewardedAd != null && rewardedAd.isReady()) {
            rewardedAd.setListener(new MaxRewardedAdListener() {
                @Override
                public void onRewardedVideoStarted(MaxAd ad) {

                }

                @Override
                public void onRewardedVideoCompleted(MaxAd ad) {

                }

                @Override
                public void onUserRewarded(MaxAd ad, MaxReward reward) {
                    reWardedAdCompelete = true;
                }

                @Override
                public void onAdLoaded(MaxAd ad) {

                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {

                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    loadAd(activity);
                    if (readAsFinishListener != null) {
                        // The failure detail is the error code followed by the message, as in the
                        // reader path.
                        readAsFinishListener.uploadTaskEvent(advertTask == 0 ? "task_ads_sign_show_faild" : "task_ads_show_faild", error.getCode() + error.getMessage());
                    }
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    reWardedAdCompelete = false;
                    if (readAsFinishListener != null) {
                        // Show and completion are both reported on display, followed by the reward
                        // callback.
                        readAsFinishListener.uploadTaskEvent(advertTask == 0 ? "task_ads_sign_show" : "task_ads_show", "");
                        readAsFinishListener.uploadTaskEvent(advertTask == 0 ? "task_ads_sign_complete" : "task_ads_complete", "");
                        readAsFinishListener.uploadFbEvent();
                        readAsFinishListener.onEarnedReward();
                    }
                }


                @Override
                public void onAdClicked(MaxAd ad) {

                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    loadAd(activity);
                    if (readAsFinishListener != null) {
                        readAsFinishListener.onDismiss();
                        // As in showReadAd, the dismiss event is skipped once onUserRewarded has
                        // set the flag.
                        if (!reWardedAdCompelete){
                            readAsFinishListener.uploadTaskEvent(advertTask == 0 ? "task_ads_sign_dimiss" : "task_ads_dimiss", "");
                        }
                    }
                }
            });
            rewardedAd.showAd();
        }
    }

    /**
     * Task-position interstitial display, with the same sign or normal event choice by advertTask
     * as showTaskAd.
     */
    public void showTaskInterstitialAd(Activity activity,ReadAsFinishListener readAsFinishListener,int advertTask) {
        if (interstitialAd != null && interstitialAd.isReady()) {
            interstitialAd.setListener(new MaxAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {

                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    loadAd(activity);
                    if (readAsFinishListener != null) {
                        readAsFinishListener.uploadTaskEvent(advertTask == 0 ? "task_ads_sign_show_faild" : "task_ads_show_faild", error.getCode() + error.getMessage());
                    }
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    interstitialAdCompelete = false;
                    if (readAsFinishListener != null) {
                        readAsFinishListener.uploadTaskEvent(advertTask == 0 ? "task_ads_sign_show" : "task_ads_show", "");
                        readAsFinishListener.uploadTaskEvent(advertTask == 0 ? "task_ads_sign_complete" : "task_ads_complete", "");
                        readAsFinishListener.uploadFbEvent();
                        readAsFinishListener.onEarnedReward();
                    }
                }

                @Override
                public void onAdClicked(MaxAd ad) {

                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    // Reloads through loadAd, which starts with a rewarded load, before notifying
                    // the caller.
                    loadAd(activity);
                    if (readAsFinishListener != null) {
                        readAsFinishListener.onDismiss();
                        // Uploaded on every close because interstitials record no reward.
                        readAsFinishListener.uploadTaskEvent(advertTask == 0 ? "task_ads_sign_dimiss" : "task_ads_dimiss", "");
                    }
                }
            });
            interstitialAd.showAd();
        }
    }


    /**
     * Maps the app theme number to an interstitial ad unit: 0, 1, 3 and 4 each have their own
     * unit, and 2 and any other value share ADMOB_INTERSTITIALAD_TASK_ID.
     */
    private String getAppInterstitialAdUnitID() {
        // Read only when the ad object is first created, since loadInterstitialAd reuses the
        // existing object afterwards.
        int appTheme = AppThemesUtils.getInstance().getAppTheme();
        if (appTheme == 2) {
            return ADMOB_INTERSTITIALAD_TASK_ID;
        } else if (appTheme == 1) {
            return ADMOB_INTERSTITIALAD_TASK_ID_FORNOVEL;
        } else if (appTheme == 0) {
            return ADMOB_INTERSTITIALAD_TASK_ID_NOVELTELLS;
        } else if (appTheme == 3) {
            return ADMOB_INTERSTITIALAD_TASK_ID_BOUNOVEL;
        } else if (appTheme == 4) {
            return ADMOB_INTERSTITIALAD_TASK_ID_READFUN;
        } else {
            return ADMOB_INTERSTITIALAD_TASK_ID;
        }
    }

    /**
     * Rewarded counterpart of getAppInterstitialAdUnitID with the same theme mapping; an unknown
     * theme such as 7 falls back to ADMOB_REWARDEDAD_TASK_ID.
     */
    private String getAppRewardedAdUnitID() {
        int appTheme = AppThemesUtils.getInstance().getAppTheme();
        if (appTheme == 2) {
            return ADMOB_REWARDEDAD_TASK_ID;
        } else if (appTheme == 1) {
            return ADMOB_REWARDEDAD_TASK_ID_FORNOVEL;
        } else if (appTheme == 0) {
            return ADMOB_REWARDEDAD_TASK_ID_NOVELTELLS;
        } else if (appTheme == 3) {
            return ADMOB_REWARDEDAD_TASK_ID_BOUNOVEL;
        } else if (appTheme == 4) {
            return ADMOB_REWARDEDAD_TASK_ID_READFUN;
        } else {
            return ADMOB_REWARDEDAD_TASK_ID;
        }
    }

    /**
     * Gives the caller the format of the most recent fallback load, which also selects the timings
     * that getAdLoadTime reports.
     */
    public String getAdType(){
        return adType;
    }
}
