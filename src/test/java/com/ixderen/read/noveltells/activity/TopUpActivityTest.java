/*
 * Buys a coin pack on the top-up screen. It first checks that the packs and prices from the pay
 * center are listed. Tapping a pack alone leaves the balance at zero. Only when Wallet.pay records
 * the purchase is the pack credited once, and the screen then closes. The screen is reached the
 * way a user reaches it: launcher, then main screen, then top-up opened from main with the isvip
 * extra set.
 */
package com.ixderen.read.noveltells.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixderen.read.noveltells.Launch;
import com.ixderen.read.noveltells.MainActivity;
import com.ixderen.read.noveltells.TestBackend;
import com.ixderen.read.noveltells.pay.Wallet;
import com.ixderen.read.noveltells.view.common.RechargeItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TopUpActivityTest {

    @Test
    public void thePacksOfPayCenterAreListedAndAPackIsCreditedOnlyOnceGooglePlayRecordsItsPurchase() throws Exception {
        // The backend has to be running before the launcher starts, because the start path calls
        // it.
        TestBackend.start();
        Launch.launcher();
        // Launch.next takes the MainActivity that the launcher's start path opened, so the top-up
        // intent below is built from a real main screen.
        MainActivity main = Launch.next(MainActivity.class);
        Wallet.storeLists();

        TopUpActivity topUp = Robolectric.buildActivity(TopUpActivity.class,
                new Intent(main, TopUpActivity.class).putExtra("isvip", true)).setup().get();
        // Lets the pack list load before its texts are read.
        Launch.settle();
        List<String> texts = Launch.visibleTexts(topUp.getWindow().getDecorView());
        // Both packs with their prices, plus the bonus coupon line and the "Hot" tag, must appear
        // among the visible texts.
        assertTrue(texts.toString(), texts.containsAll(List.of("500 Coins", "US $4.99", "1000 Coins", "US $9.99", "+100 Coupons", "Hot")));

        // Wallet.find returns a RechargeItemView from the screen's view tree; tapping it starts
        // the purchase flow.
        Launch.tap(Wallet.find(topUp.getWindow().getDecorView(), RechargeItemView.class));
        Launch.settle();
        // A balance of 0 here shows that tapping does not credit anything by itself; crediting
        // waits for the recorded purchase.
        assertEquals("the billing stand-in answers unpaid until the purchase is recorded", 0, Wallet.balance());
        assertFalse(topUp.isFinishing());

        // Records a purchase of "coins_500" worth 500. Ending at exactly 500 rather than 1000
        // shows the pack was credited once.
        Wallet.pay("coins_500", 500);
        assertEquals(500, Wallet.balance());
        assertTrue("the screen closes once the purchase is credited", topUp.isFinishing());
    }
}
