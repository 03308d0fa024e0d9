/*
 * Opens the user tab on a freshly started main screen, after a Google Play purchase of
 * "coins_1000" has been sent to the backend, and checks the user centre. It shows the default
 * nickname "Reader" plus the stored uid, 1000 coins and 100 coupons. The task dot is visible
 * because the user has not checked in; the feedback dot stays hidden. The purchase goes in before
 * the tab opens, so the first balance the tab loads already includes it.
 */
package com.ixderen.read.noveltells.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.ixderen.read.noveltells.Launch;
import com.ixderen.read.noveltells.MainActivity;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.TestBackend;
import com.ixderen.read.noveltells.UserCalls;
import com.ixderen.read.noveltells.utils.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class MineNewFragmentTest {

    @Test
    public void mineTabShowsTheUserCentre() throws Exception {
        TestBackend.start();
        Launch.launcher();
        MainActivity main = Launch.next(MainActivity.class);
        // A random purchase token makes this a new purchase on every run; the backend credits 1000
        // coins and, as the assertions show, 100 coupons.
        UserCalls.post("/pay/google-notify", UserCalls.token(), "mParsedJson",
                "{\"productId\":\"coins_1000\",\"orderId\":\"GPA.1\",\"purchaseToken\":\"" + UUID.randomUUID() + "\"}");

        main.SetTab(2);
        TextView name = main.findViewById(R.id.fragment_mine_user_info_nickname);
        // The name and the dots come from two calls; both are waited for.
        TestBackend.idleUntil(() -> name.getText().length() > 0 && main.findViewById(R.id.indicator_img).getVisibility() == View.VISIBLE);

        // With no name of its own, the user shows as "Reader" followed by the uid the app stored
        // in its prefs.
        assertEquals("Reader" + AppPrefs.getSharedString(main, "uid"), name.getText().toString());
        assertEquals("1000 Coins", ((TextView) main.findViewById(R.id.silverRemain_te)).getText().toString());
        assertEquals("100 Coupons", ((TextView) main.findViewById(R.id.ticketRemain_te)).getText().toString());
        // Not checked in today: the task dot shows; nobody replies to feedback here: no feedback dot.
        assertEquals(View.VISIBLE, main.findViewById(R.id.indicator_img).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.feedback_indicator).getVisibility());
    }
}
