/*
 * Opens the subscription pack screen from the main screen, after the launcher has run and the
 * store lists are loaded. It checks the listed prices and offers, taps the first pack, and
 * completes the purchase through the Wallet helper.
 */
package com.ixderen.read.noveltells.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.Launch;
import com.ixderen.read.noveltells.MainActivity;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.TestBackend;
import com.ixderen.read.noveltells.pay.Wallet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoinsPackActivityTest {

    @Test
    public void theSubscriptionPacksAreListedAndOneIsBoughtAsAPlaySubscription() throws Exception {
        TestBackend.start();
        Launch.launcher();
        MainActivity main = Launch.next(MainActivity.class);
        Wallet.storeLists();

        CoinsPackActivity packs = Robolectric.buildActivity(CoinsPackActivity.class, new Intent(main, CoinsPackActivity.class)).setup().get();
        Launch.settle();
        List<String> texts = Launch.visibleTexts(packs.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("$2.99/week", "3-day free trial", "$9.99/month", "Surprise week", "Surprise month")));

        Launch.tap(((RecyclerView) packs.findViewById(R.id.bottom_mouth_re)).getChildAt(0));
        Launch.settle();
        // Tapping the pack credits nothing by itself: the balance is 0 until the payment is
        // completed. Paying 300 + 20 on "pack_week" then gives a balance of 320.
        assertEquals(0, Wallet.balance());
        Wallet.pay("pack_week", 300 + 20);
        assertEquals(320, Wallet.balance());
    }
}
