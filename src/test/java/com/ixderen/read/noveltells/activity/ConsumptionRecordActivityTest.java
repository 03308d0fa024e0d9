/*
 * Checks the consumption record screen, whose two tabs list what was paid in coins and in coupons.
 * The first test buys coins, checks in and buys two chapters through the server, then reads the
 * rows on each tab's page. The second test uses a new user and expects the empty view on both
 * tabs.
 */
package com.ixderen.read.noveltells.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.ixderen.read.noveltells.Launch;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.TestBackend;
import com.ixderen.read.noveltells.UserCalls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class ConsumptionRecordActivityTest {

    /** The page the records screen shows for a tab (FragmentPagerAdapter tags its pages by position). */
    private static View tab(ConsumptionRecordActivity activity, int position) {
        // Builds a tag such as "android:switcher:<viewpager_con id>:1" for position 1. The page
        // must already exist, so callers settle before looking it up.
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager_con + ":" + position);
        return page.getView();
    }

    @Test
    public void eachTabListsWhatItsUnitPaidWithDates() throws Exception {
        TestBackend.start();
        Launch.launcher();
        TestBackend.idleUntil(() -> !UserCalls.token().isEmpty());
        // Reports a Google Play purchase of "coins_500" so the user has coins to spend. The random
        // purchase token keeps each run's report distinct.
        UserCalls.post("/pay/google-notify", UserCalls.token(), "mParsedJson",
                "{\"productId\":\"coins_500\",\"orderId\":\"GPA.1\",\"purchaseToken\":\"" + UUID.randomUUID() + "\"}");
        // The check-in gives the coupons that the first chapter purchase spends first.
        UserCalls.post("/user/sign", UserCalls.token());
        // 30: the 5 coupons of the check-in, then 25 coins; 40: coins only.
        UserCalls.post("/chapter/buy", UserCalls.token(), "book_id", "101", "chapter_id", "10104", "num", "1");
        UserCalls.post("/chapter/buy", UserCalls.token(), "book_id", "101", "chapter_id", "10105", "num", "1");

        ConsumptionRecordActivity activity = Robolectric.buildActivity(ConsumptionRecordActivity.class).setup().get();
        Launch.settle();
        List<String> coins = Launch.visibleTexts(tab(activity, 0).findViewById(R.id.coins_re));
        // Only the negative amounts are compared, newest first: -40 for chapter 10105, then -25,
        // the coin part of chapter 10104.
        assertEquals(coins.toString(), List.of("-40 Coins", "-25 Coins"), coins.stream().filter(t -> t.startsWith("-")).toList());
        assertTrue(coins.toString(), coins.containsAll(List.of("The Drowned Chapel", "Morning Over Hollowmere")));
        // Each record carries a date such as "yyyy-MM-dd HH:mm", so two coin records show two
        // dates.
        assertEquals(coins.toString(), 2, coins.stream().filter(t -> t.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d")).count());

        TabLayout tabs = activity.findViewById(R.id.shop_tab);
        // Tapping the second tab moves the pager to position 1, whose fragment is then looked up
        // by its tag.
        Launch.tap(tabs.getTabAt(1).view);
        Launch.settle();
        List<String> coupons = Launch.visibleTexts(tab(activity, 1).findViewById(R.id.coins_re));
        // Only the first chapter used coupons, so the coupon tab holds a single record of -5.
        assertEquals(coupons.toString(), List.of("-5 Coupons"), coupons.stream().filter(t -> t.startsWith("-")).toList());
        assertTrue(coupons.toString(), coupons.contains("The Drowned Chapel"));
    }

    @Test
    public void aNewUserSeesTheEmptyViewOnBothTabs() {
        // Logs in a new user without the launcher, so neither tab has anything to list.
        UserCalls.login();
        ConsumptionRecordActivity activity = Robolectric.buildActivity(ConsumptionRecordActivity.class).setup().get();
        Launch.settle();
        for (int position = 0; position < 2; position++) {
            assertEquals(View.VISIBLE, tab(activity, position).findViewById(R.id.emptyview_consumer).getVisibility());
            assertEquals(View.GONE, tab(activity, position).findViewById(R.id.coins_re).getVisibility());
        }
    }
}
