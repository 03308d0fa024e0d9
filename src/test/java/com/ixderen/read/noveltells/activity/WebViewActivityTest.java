package com.ixderen.read.noveltells.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.facebook.appevents.AppEventsLogger;
import com.ixderen.read.noveltells.Launch;
import com.ixderen.read.noveltells.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void thePageLoadsShowsItsTitleHandsAppLinksToTheAppAndBackCloses() {
        String url = "https://pages.example/offer?active_id=5";
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("result", url)).setup().get();
        WebView web = screen.findViewById(R.id.mWebView);
        // The URL from the "result" extra is loaded as soon as the screen is set up.
        assertEquals(url, Shadows.shadowOf(web).getLastLoadedUrl());

        // Shadows give access to the clients the screen installed; calling onReceivedTitle acts as
        // if the page had reported its title.
        Shadows.shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Spring offer");
        assertEquals("Spring offer", ((TextView) screen.findViewById(R.id.mTitleTV)).getText().toString());

        WebViewClient client = Shadows.shadowOf(web).getWebViewClient();
        client.onPageStarted(web, url, null);
        assertTrue(client.shouldOverrideUrlLoading(web, "nt://recharge"));
        assertEquals(TopUpActivity.class.getName(), Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // The return view closes the screen.
        Launch.tap(screen.findViewById(R.id.mReturnView));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aFailedPaymentLogsNoPurchaseAndAPaidOneKeepsItsResultPage() {
        String recharge = "https://api.bookshop.example/site/recharge";
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("result", recharge).putExtra("price", 5f)).setup().get();
        WebView web = screen.findViewById(R.id.mWebView);
        WebViewClient client = Shadows.shadowOf(web).getWebViewClient();
        client.onPageStarted(web, recharge, null);
        // Clears events from the set-up and page start, so only the payment URLs below count.
        AppEventsLogger.events.clear();

        String fail = "https://api.bookshop.example/site/pay-fail?order_id=7";
        // The fail URL is taken over (true), yet the screen loads it itself, so the last loaded
        // URL is still the fail page.
        assertTrue(client.shouldOverrideUrlLoading(web, fail));
        assertEquals(fail, Shadows.shadowOf(web).getLastLoadedUrl());
        // A failed payment must log no "purchase" event.
        assertFalse(AppEventsLogger.events.stream().anyMatch(e -> e.first.equals("purchase")));

        String paid = "https://api.bookshop.example/site/pay-success?order_id=8";
        assertTrue(client.shouldOverrideUrlLoading(web, paid));
        // A page start for the success URL is what a real load would report next.
        client.onPageStarted(web, paid, null);
        assertEquals(paid, Shadows.shadowOf(web).getLastLoadedUrl());
        // The float 5f becomes the string "5.0" in the purchase event's bundle under "amount".
        assertEquals("5.0", AppEventsLogger.events.stream().filter(e -> e.first.equals("purchase")).findFirst().get().second.getString("amount"));
    }
}
