/*
 * Checks that a Play coin purchase whose result the app never received is settled when the next
 * purchase starts. After launching to MainActivity, coins_1000 is recorded in Play and the balance
 * stays at 0. Opening TopUpActivity and tapping its first pack credits the missed purchase and
 * clears the stored GooglePurchaseBean rows. A later coins_500 purchase then adds its coins as
 * usual.
 */
package com.ixderen.read.noveltells.pay;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.ixderen.read.noveltells.Launch;
import com.ixderen.read.noveltells.MainActivity;
import com.ixderen.read.noveltells.TestBackend;
import com.ixderen.read.noveltells.activity.TopUpActivity;
import com.ixderen.read.noveltells.view.common.RechargeItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GooglePayUtilTest {

    @Test
    public void aPlayPurchaseTheAppNeverGotIsConsumedAndCreditedWhenTheNextPurchaseStarts() throws Exception {
        TestBackend.start();
        Launch.launcher();
        MainActivity main = Launch.next(MainActivity.class);
        Wallet.storeLists();
        // Paid in Play, but the result never reached the app (it was closed meanwhile).
        BillingClient.recordPurchase("coins_1000");
        Launch.settle();
        assertEquals(0, Wallet.balance());

        TopUpActivity topUp = Robolectric.buildActivity(TopUpActivity.class, new Intent(main, TopUpActivity.class)).setup().get();
        Launch.settle();
        // Tapping a pack starts a new purchase, which is when the stored unconsumed purchase is
        // consumed and sent to the server.
        Launch.tap(Wallet.find(topUp.getWindow().getDecorView(), RechargeItemView.class));
        // 1100 is what the backend credits for coins_1000; the test waits for it because the
        // crediting runs asynchronously.
        TestBackend.idleUntil(() -> Wallet.balance() == 1000 + 100);
        assertEquals("the stored row goes once the server has credited it", 0, LitePal.findAll(GooglePurchaseBean.class).size());

        // After the settled purchase, a new one adds its 500 coins on top of 1100.
        Wallet.pay("coins_500", 500);
        assertEquals(1100 + 500, Wallet.balance());
    }
}
