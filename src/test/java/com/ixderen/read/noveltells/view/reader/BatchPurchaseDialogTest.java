/*
 * Runs the reader's bulk purchase end to end against the local backend. Book 102 is opened at
 * chapter 10201 and the bulk sheet offers two options. The first is preselected, but the balance
 * is short, so the button reads Top up and opens the recharge dialog. After a 500-coin Play
 * payment the sheet is reopened, the second option is bought, and the balance must be 430.
 */
package com.ixderen.read.noveltells.view.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.Launch;
import com.ixderen.read.noveltells.MainActivity;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.TestBackend;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.newreader.ReadActivity;
import com.ixderen.read.noveltells.newreader.dialog.RechargeDialog;
import com.ixderen.read.noveltells.newreader.manager.ChapterManager;
import com.ixderen.read.noveltells.pay.Wallet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The reader's bulk purchase: options from /chapter/price-count, the buy, and the top-up when short. */
@RunWith(RobolectricTestRunner.class)
public class BatchPurchaseDialogTest {

    private ReadActivity reader;

    /**
     * Taps the reader's bulk button and returns the root view of the BatchPurchaseDialog it shows.
     * settle lets pending work finish before the dialog is looked up.
     */
    private View bulkDialog() {
        Launch.tap(reader.findViewById(R.id.purchase_bulk));
        Launch.settle();
        Dialog dialog = Launch.shown(BatchPurchaseDialog.class);
        assertTrue(dialog != null);
        return dialog.getWindow().getDecorView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void shortOfCoinsItTopsUpThenBuysTheChosenChaptersAtTheirDiscountedTotal() throws Exception {
        TestBackend.start();
        // Clears the ChapterManager singleton so a book from an earlier test does not carry over.
        ChapterManager.manager = null;
        Launch.launcher();
        Launch.next(MainActivity.class);
        Wallet.storeLists();
        BaseBook book = new BaseBook();
        book.book_id = "102";
        ChapterManager.getInstance().openBook(book, "10201");
        reader = Launch.next(ReadActivity.class);

        View sheet = bulkDialog();
        RecyclerView options = sheet.findViewById(R.id.bulk_purchase_re);
        assertEquals(2, options.getAdapter().getItemCount());
        // The first option is one chapter; its 35-coin price is shown before any tap, so it is
        // selected when the sheet opens.
        assertEquals("Next 1\nChapters", text(options.getChildAt(0), R.id.next_chapters_num));
        assertEquals("35 Coins", text(sheet, R.id.bulk_dialog_price_text));
        // Too few coins for the selected option turns the buy button into a top-up button.
        assertEquals("Top up", text(sheet, R.id.bulk_purchase_button));
        Launch.tap(sheet.findViewById(R.id.bulk_purchase_button));
        Launch.settle();
        RechargeDialog recharge = null;
        // RechargeDialog is a fragment, so it is found among the reader's fragments rather than as
        // a shown Dialog.
        for (Fragment f : reader.getSupportFragmentManager().getFragments()) {
            if (f instanceof RechargeDialog) {
                recharge = (RechargeDialog) f;
            }
        }
        assertNotNull("a small shortfall opens the recharge dialog", recharge);
        Launch.tap(((RecyclerView) recharge.getView().findViewById(R.id.recharge_re)).getChildAt(0));
        Launch.settle();
        // The final check expects 500 - 70 = 430, so the balance after this payment must be
        // exactly 500.
        Wallet.pay("coins_500", 500);

        sheet = bulkDialog();
        options = sheet.findViewById(R.id.bulk_purchase_re);
        Launch.tap(options.getChildAt(1));
        // The second option costs 70, which the 500 coins cover, so the button now offers the buy
        // as Continue Reading.
        assertEquals("70 Coins", text(sheet, R.id.bulk_dialog_price_text));
        assertEquals("Continue Reading", text(sheet, R.id.bulk_purchase_button));
        Launch.tap(sheet.findViewById(R.id.bulk_purchase_button));
        Launch.settle();

        // The buy charged exactly the 70 shown on the sheet.
        assertEquals(500 - 70, Wallet.balance());
    }
}
