/*
 * Drives the reader's paywall for locked chapters end to end. read() opens a book through
 * ChapterManager and waits for ReadActivity. paywall() calls showPurchaseDialog as the catalogue
 * does and idles until its callback says whether a dialog appeared. recharge() and
 * topUpFromPaywall() follow the paywall's "Top up" button into the recharge dialog and a recorded
 * 500-coin Play purchase. setUp lists Play prices through Wallet.storeLists, so the recharge packs
 * have prices to show.
 */
package com.ixderen.read.noveltells.newreader.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.google.gson.JsonObject;
import com.ixderen.read.noveltells.Launch;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.TestBackend;
import com.ixderen.read.noveltells.UserCalls;
import com.ixderen.read.noveltells.activity.SubscribeActivity;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.newreader.ReadActivity;
import com.ixderen.read.noveltells.newreader.ReadActivityTest;
import com.ixderen.read.noveltells.newreader.dialog.PurchaseDialog;
import com.ixderen.read.noveltells.newreader.dialog.RechargeDialog;
import com.ixderen.read.noveltells.pay.Wallet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.Map;

/** A locked chapter tapped in the reader's catalog: the paywall, its top-up and the auto-buy setting. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseDialogManagerTest {

    private ReadActivity reader;
    private BaseBook book;
    /**
     * null until showPurchaseDialog calls back; true when it showed the dialog, false when the
     * chapter was handled without one.
     */
    private Boolean shown;

    @Before
    public void setUp() throws Exception {
        ReadActivityTest.startApp();
        Wallet.storeLists();
    }

    private void read(String bookId, String chapterId) {
        book = new BaseBook();
        book.book_id = bookId;
        book.setName("Book " + bookId);
        ChapterManager.getInstance().openBook(book, chapterId);
        reader = Launch.next(ReadActivity.class);
    }

    /** As CatalogPresenter does for a locked chapter. */
    private PurchaseDialog paywall(String chapterId) {
        // Reset so the wait below ends on this call's callback only.
        shown = null;
        PurchaseDialogManager.getInstance().showPurchaseDialog(reader, reader.getSupportFragmentManager(), true, book, chapterId,
                isShowed -> shown = isShowed);
        TestBackend.idleUntil(() -> shown != null);
        Launch.settle();
        // Returns the manager's dialog only when it was shown, and null otherwise; the auto-buy
        // test compares that null directly.
        return shown ? PurchaseDialogManager.getInstance().purchaseDialog : null;
    }

    private static void tap(PurchaseDialog dialog, int id) {
        // Settling after the tap lets the dialogs and requests the tap starts finish before the
        // caller looks at them.
        Launch.tap(dialog.getView().findViewById(id));
        Launch.settle();
    }

    /** Short of coins: the paywall's button leads to the recharge dialog. */
    private RechargeDialog recharge(String chapterId) {
        PurchaseDialog dialog = paywall(chapterId);
        // A fresh user holds no coins, so the paywall offers a top-up instead of a purchase.
        assertEquals("Top up", ((TextView) dialog.getView().findViewById(R.id.purchase_dialog_buy_text)).getText().toString());
        tap(dialog, R.id.purchase_dialog_buy_text);
        RechargeDialog recharge = null;
        // The recharge dialog is a fragment of the reader, so it is found by scanning the fragment
        // manager; the last match wins.
        for (Fragment f : reader.getSupportFragmentManager().getFragments()) {
            if (f instanceof RechargeDialog) {
                recharge = (RechargeDialog) f;
            }
        }
        assertNotNull("the not-enough path shows the recharge dialog", recharge);
        return recharge;
    }

    /** The recharge dialog's pack goes to Google Play. */
    private void topUpFromPaywall(String chapterId) {
        RecyclerView packs = recharge(chapterId).getView().findViewById(R.id.recharge_re);
        Launch.tap(packs.getChildAt(0));
        Launch.settle();
        // Tapping a pack only opens the Play flow; coins arrive when Wallet.pay records the
        // purchase and waits for the server's credit.
        assertEquals("nothing is credited before the Play purchase", 0, Wallet.balance());
        Wallet.pay("coins_500", 500);
    }

    @Test
    public void aLockedChapterIsBoughtWithCoinsToppedUpThroughTheNotEnoughPath() throws Exception {
        read("102", "10201");
        // After this the user holds 500 coins, and the same paywall now offers to continue
        // reading.
        topUpFromPaywall("10203");

        PurchaseDialog dialog = paywall("10203");
        assertEquals("Continue Reading", ((TextView) dialog.getView().findViewById(R.id.purchase_dialog_buy_text)).getText().toString());
        tap(dialog, R.id.purchase_dialog_buy_text);

        // Chapter 10203 costs 35 coins, so 500 leaves 465.
        assertEquals(500 - 35, Wallet.balance());
        assertEquals("0", ChapterManager.getInstance().getChapter("10203").getIs_preview());
        // Continue Reading starts a new ReadActivity positioned at the chapter just bought.
        assertEquals("10203", Launch.next(ReadActivity.class) != null ? ChapterManager.getInstance().getCurrentChapter().getChapter_id() : null);
    }

    @Test
    public void autoBuyOffShowsThePaywallAndOnUnlocksWithoutIt() throws Exception {
        read("101", "10101");
        topUpFromPaywall("10104");

        PurchaseDialog dialog = paywall("10104");
        // The first tap on the auto box stores 2 (auto-buy off); buying 10104 then takes 30 coins.
        tap(dialog, R.id.purchase_dialog_auto);
        assertEquals(2, ReadSettingManager.getInstance().getAutoChecked());
        tap(dialog, R.id.purchase_dialog_buy_text);
        assertEquals(500 - 30, Wallet.balance());

        // With auto-buy off, the paywall for 10105 still appears although the 470 coins cover its
        // 40-coin price.
        dialog = paywall("10105");
        assertTrue("auto-buy off: the paywall shows though the coins cover the price", shown);
        tap(dialog, R.id.purchase_dialog_auto);
        tap(dialog, R.id.purchase_dialog_close);
        // A second tap stores 1 (auto-buy on), and closing the dialog keeps that value.
        assertEquals(1, ReadSettingManager.getInstance().getAutoChecked());

        // With auto-buy on, the manager buys 10105 without a dialog: the callback gets false, 40
        // coins go and the preview flag is cleared.
        assertEquals(null, paywall("10105"));
        assertFalse(shown);
        assertEquals(500 - 30 - 40, Wallet.balance());
        assertEquals("0", ChapterManager.getInstance().getChapter("10105").getIs_preview());
    }

    /** The recharge dialog's banner leads to the subscription plans; only a recorded Play purchase subscribes the user. */
    @Test
    public void theRechargeBannerLeadsToThePlansAndARecordedPurchaseSubscribes() throws Exception {
        read("102", "10201");
        RechargeDialog recharge = recharge("10203");
        // Only the weekly plan gets a Play price here; storeLists did not list sub_week.
        BillingClient.setPrices(Map.of("sub_week", "$1.99"));
        Launch.tap(recharge.getView().findViewById(R.id.vip_view));
        SubscribeActivity subscribe = Launch.next(SubscribeActivity.class);
        RecyclerView plans = subscribe.findViewById(R.id.suscribe_recycler);
        // Two plans must be bound before their rows are read; the visible texts also include the
        // trial label.
        TestBackend.idleUntil(() -> plans.getAdapter() != null && plans.getAdapter().getItemCount() == 2);
        Launch.settle();
        assertEquals("[3-day free trial, $1.99 / week for ad-free reading, $5.99 / month for ad-free reading]",
                Launch.visibleTexts(plans).toString());

        Launch.tap(plans.getChildAt(0));
        Launch.settle();
        // Tapping a plan only starts the Play flow: the screen stays open and the user has no
        // subscribe entry yet.
        assertFalse(subscribe.isFinishing());
        assertFalse(UserCalls.post("/user/center", UserCalls.token()).getAsJsonObject().has("subscribe"));
        assertEquals("free", setting().get("user_level").getAsString());

        BillingClient.recordPurchase("sub_week");
        TestBackend.idleUntil(subscribe::isFinishing);
        JsonObject sub = UserCalls.post("/user/center", UserCalls.token()).getAsJsonObject().getAsJsonObject("subscribe");
        // The weekly plan sets user_vip 1 and an end date seven days from today.
        assertEquals("1 " + LocalDate.now().plusDays(7), sub.get("user_vip").getAsInt() + " " + sub.get("end_time").getAsString());
        assertEquals("vip 1", setting().get("user_level").getAsString() + " " + setting().get("user_vip").getAsInt());
        // A subscription does not count as a coin pack, so pack_buy stays 0.
        assertEquals("a plan is no coin pack", 0, UserCalls.post("/pay/center", UserCalls.token()).getAsJsonObject().get("pack_buy").getAsInt());
    }

    /**
     * user_level and user_vip are read from the system_setting object of the app-pop reply.
     */
    private static JsonObject setting() {
        return UserCalls.post("/message/app-pop", UserCalls.token()).getAsJsonObject().getAsJsonObject("system_setting");
    }
}
