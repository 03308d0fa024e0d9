/* Shared part of the AppLovin MAX full-screen ad stand-ins: no ad network here, so an ad loads at once
   and, shown, reports what a watched ad reports. */
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

abstract class FullscreenAd {
    MaxAdListener listener;
    private final MaxAd ad;
    private boolean ready;

    FullscreenAd(String adUnitId) {
        ad = new MaxAd(adUnitId);
    }

    public void loadAd() {
        ready = true;
        if (listener != null) {
            listener.onAdLoaded(ad);
        }
    }

    public boolean isReady() {
        return ready;
    }

    /** A shown ad is used up; listeners read at each step, as they may swap the listener. */
    public void showAd() {
        if (!ready) {
            return;
        }
        ready = false;
        if (listener != null) {
            listener.onAdDisplayed(ad);
        }
        watched(ad);
        if (listener != null) {
            listener.onAdHidden(ad);
        }
    }

    void watched(MaxAd ad) {
    }
}
