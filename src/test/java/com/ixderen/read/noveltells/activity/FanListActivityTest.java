/*
 * Checks the fan ranking of a book. open builds the screen for a book id and waits for the user's
 * own row to fill, user reads a profile from the server, and giftButton opens the gift dialog and
 * returns its send button. The tests fill a ranking from five other users' gifts, spend bought
 * coins on a gift, and check that a user without coins is sent to top up instead.
 */
package com.ixderen.read.noveltells.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.google.gson.JsonObject;
import com.ixderen.read.noveltells.Launch;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.UserCalls;
import com.ixderen.read.noveltells.newreader.dialog.GiftsDialog;
import com.ixderen.read.noveltells.pay.GooglePayUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class FanListActivityTest {

    /** The ranking as the book end screen opens it. */
    private static FanListActivity open(String bookId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FanListActivity.class).putExtra("bookId", bookId);
        FanListActivity a = Robolectric.buildActivity(FanListActivity.class, intent).setup().get();
        // The screen counts as loaded once the current user's name is set.
        Launch.until(() -> a.userName.getText().length() > 0);
        return a;
    }

    private static JsonObject user(String token) {
        return UserCalls.post("/user/center", token).getAsJsonObject();
    }

    /** The gift dialog of the ranking screen's gift button, and its send button. */
    private static TextView giftButton(FanListActivity a) {
        Launch.tap(a.findViewById(R.id.to_gifts));
        Launch.until(() -> Launch.shown(GiftsDialog.class) != null);
        return Launch.shown(GiftsDialog.class).findViewById(R.id.send_gifts);
    }

    @Test
    public void showsTheTopThreeFansAndTheRestBelowThem() throws Exception {
        Steps.loggedIn();
        // Five other users each buy coins and send one gift to book "104". Gift ids 4, 3, 2, 1 and
        // 1 produce the ranks asserted below.
        String[] names = new String[5];
        String[] gifts = {"4", "3", "2", "1", "1"};
        for (int i = 0; i < gifts.length; i++) {
            String token = UserCalls.otherUser("f-" + UUID.randomUUID());
            JsonObject purchase = new JsonObject();
            purchase.addProperty("productId", "coins_500");
            // A distinct order id and a random purchase token per user keep the five purchase
            // reports apart.
            purchase.addProperty("orderId", "GPA." + i);
            purchase.addProperty("purchaseToken", UUID.randomUUID().toString());
            UserCalls.post("/pay/google-notify", token, "mParsedJson", purchase.toString());
            UserCalls.post("/fans/send-gift", token, "book_id", "104", "gift_id", gifts[i]);
            names[i] = user(token).get("nickname").getAsString();
        }

        FanListActivity a = open("104");

        // The gifts with ids "4", "3" and "2" rank first to third with 199, 66 and 30. The two id
        // "1" gifts fall to the list below.
        assertEquals(names[0] + " 199", a.fansTop1Name.getText() + " " + a.fansTop1Num.getText());
        assertEquals(names[1] + " 66", a.fansTop2Name.getText() + " " + a.fansTop2Num.getText());
        assertEquals(names[2] + " 30", a.fansTop3Name.getText() + " " + a.fansTop3Num.getText());
        // Those two remaining fans are the adapter's items, below the top three.
        assertEquals(2, a.fansListAdapter.getItemCount());
        // The test user sent nothing, so their own row prompts them to send a gift.
        assertEquals("Send a gift to join the ranking", a.userText.getText().toString());
    }

    @Test
    public void aGiftCostsItsCoinsAndRanksTheGiver() throws Exception {
        // Bought on Google Play before the app starts; the app reports it to the server on start. An
        // earlier test's purchase screen would still be GooglePayUtil's activity, whose stored token
        // (another test's user) would sign that report: the sandbox keeps the singleton.
        ReflectionHelpers.setStaticField(GooglePayUtil.class, "instance", null);
        BillingClient.recordPurchase("coins_500");
        Steps.loggedIn();
        // Waits until the reported purchase is credited: 500 coins for "coins_500".
        Launch.until(() -> user(UserCalls.token()).get("goldRemain").getAsInt() == 500);
        FanListActivity a = open("105");

        TextView send = giftButton(a);
        assertEquals("Send Gifts", send.getText().toString());
        Launch.tap(send);

        // The gift costs 10 coins: the giver tops book "105" with 10 and is left with 500 - 10 =
        // 490.
        Launch.until(() -> "10".contentEquals(a.fansTop1Num.getText()));
        assertEquals(user(UserCalls.token()).get("nickname").getAsString(), a.fansTop1Name.getText().toString());
        assertEquals(490, user(UserCalls.token()).get("goldRemain").getAsInt());
    }

    @Test
    public void withTooFewCoinsTheGiftButtonLeadsToTopUp() throws Exception {
        Steps.loggedIn();
        FanListActivity a = open("106");

        TextView button = giftButton(a);
        Dialog dialog = Launch.shown(GiftsDialog.class);
        // With 0 coins the dialog's button reads "Top up" instead of "Send Gifts".
        assertEquals("Top up", button.getText().toString());
        Launch.tap(button);

        // The top-up screen is opened with isRead 1, the dialog is dismissed, and no coins are
        // spent.
        assertEquals(1, Launch.started(TopUpActivity.class).getIntExtra("isRead", 0));
        assertFalse(dialog.isShowing());
        assertEquals(0, user(UserCalls.token()).get("goldRemain").getAsInt());
    }
}
