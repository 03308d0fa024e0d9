package com.ixderen.read.noveltells.newreader.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.Launch;
import com.ixderen.read.noveltells.MainActivity;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.TestBackend;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.newreader.ReadActivity;
import com.ixderen.read.noveltells.newreader.dialog.PurchaseDialog;
import com.ixderen.read.noveltells.newreader.dialog.RechargeDialog;
import com.ixderen.read.noveltells.pay.Wallet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A locked chapter tapped in the reader's catalog: the paywall, its top-up and the auto-buy setting. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseDialogManagerTest {

    private ReadActivity reader;
    private BaseBook book;
    private Boolean shown;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        ChapterManager.manager = null;
        Launch.launcher();
        Launch.next(MainActivity.class);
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
        shown = null;
        PurchaseDialogManager.getInstance().showPurchaseDialog(reader, reader.getSupportFragmentManager(), true, book, chapterId,
                isShowed -> shown = isShowed);
        TestBackend.idleUntil(() -> shown != null);
        Launch.settle();
        return shown ? PurchaseDialogManager.getInstance().purchaseDialog : null;
    }

    private static void tap(PurchaseDialog dialog, int id) {
        Launch.tap(dialog.getView().findViewById(id));
        Launch.settle();
    }

    /** Short of coins: the paywall's button leads to the recharge dialog, whose pack goes to Google Play. */
    private void topUpFromPaywall(String chapterId) {
        PurchaseDialog dialog = paywall(chapterId);
        assertEquals("Top up", ((TextView) dialog.getView().findViewById(R.id.purchase_dialog_buy_text)).getText().toString());
        tap(dialog, R.id.purchase_dialog_buy_text);
        RechargeDialog recharge = null;
        for (Fragment f : reader.getSupportFragmentManager().getFragments()) {
            if (f instanceof RechargeDialog) {
                recharge = (RechargeDialog) f;
            }
        }
        assertNotNull("the not-enough path shows the recharge dialog", recharge);
        RecyclerView packs = recharge.getView().findViewById(R.id.recharge_re);
        Launch.tap(packs.getChildAt(0));
        Launch.settle();
        assertEquals("nothing is credited before the Play purchase", 0, Wallet.balance());
        Wallet.pay("coins_500", 500);
    }

    @Test
    public void aLockedChapterIsBoughtWithCoinsToppedUpThroughTheNotEnoughPath() throws Exception {
        read("102", "10201");
        topUpFromPaywall("10203");

        PurchaseDialog dialog = paywall("10203");
        assertEquals("Continue Reading", ((TextView) dialog.getView().findViewById(R.id.purchase_dialog_buy_text)).getText().toString());
        tap(dialog, R.id.purchase_dialog_buy_text);

        assertEquals(500 - 35, Wallet.balance());
        assertEquals("0", ChapterManager.getInstance().getChapter("10203").getIs_preview());
        assertEquals("10203", Launch.next(ReadActivity.class) != null ? ChapterManager.getInstance().getCurrentChapter().getChapter_id() : null);
    }

    @Test
    public void autoBuyOffShowsThePaywallAndOnUnlocksWithoutIt() throws Exception {
        read("101", "10101");
        topUpFromPaywall("10104");

        PurchaseDialog dialog = paywall("10104");
        tap(dialog, R.id.purchase_dialog_auto);
        assertEquals(2, ReadSettingManager.getInstance().getAutoChecked());
        tap(dialog, R.id.purchase_dialog_buy_text);
        assertEquals(500 - 30, Wallet.balance());

        dialog = paywall("10105");
        assertTrue("auto-buy off: the paywall shows though the coins cover the price", shown);
        tap(dialog, R.id.purchase_dialog_auto);
        tap(dialog, R.id.purchase_dialog_close);
        assertEquals(1, ReadSettingManager.getInstance().getAutoChecked());

        assertEquals(null, paywall("10105"));
        assertFalse(shown);
        assertEquals(500 - 30 - 40, Wallet.balance());
        assertEquals("0", ChapterManager.getInstance().getChapter("10105").getIs_preview());
    }
}
