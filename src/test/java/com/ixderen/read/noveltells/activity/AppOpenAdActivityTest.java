/*
 * Checks that the app open ad screen shows an ad the ad SDK has already loaded and finishes itself
 * at once. Ad shows are counted through the test backend's event log.
 */
package com.ixderen.read.noveltells.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixderen.read.lib_admax.AdMaxCoreManager;
import com.ixderen.read.lib_admax.ad.MaxAppOpenAdManager;
import com.ixderen.read.noveltells.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppOpenAdActivityTest {

    /**
     * Counts logged events starting with "open_ad_show_success". Comparing the count before and
     * after the screen opens isolates the show this test causes from earlier ones.
     */
    private static long shown() {
        return TestBackend.events().stream().filter(e -> e.startsWith("open_ad_show_success")).count();
    }

    @Test
    public void theScreenShowsTheLoadedAdAndClosesAfterIt() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The SDK is initialised on a plain host activity with a listener that ignores every
        // callback, so only the availability of a loaded ad matters here.
        AdMaxCoreManager.getInstance().initializeSdk(host, 2, new MaxAppOpenAdManager.OnShowAdCompleteListener() {
            @Override
            public void onShowAdComplete(boolean isComplete) {
            }

            @Override
            public void onShowStart() {
            }

            @Override
            public void uploadOpenAdEvent(String event, String msg) {
            }
        });
        assertTrue(AdMaxCoreManager.getInstance().isAdAvailable());
        long before = shown();

        Activity screen = Robolectric.buildActivity(AppOpenAdActivity.class).setup().get();

        // The screen is already finishing after setup, but the show event can be logged later,
        // hence the wait for the count to rise.
        assertTrue(screen.isFinishing());
        TestBackend.idleUntil(() -> shown() > before);
    }
}
