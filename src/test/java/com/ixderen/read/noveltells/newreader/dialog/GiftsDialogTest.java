/*
 * Checks that the gifts dialog's send button follows the coin balance. The JSON gives the user 50
 * coins. A selected gift the balance covers shows "Send Gifts" with buttonType 1, and one that
 * costs more shows "Top up" with buttonType 2. The dialog is shown over a bare Robolectric
 * activity, and the test waits for its three gift rows before tapping any.
 */
package com.ixderen.read.noveltells.newreader.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.Launch;
import com.ixderen.read.noveltells.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GiftsDialogTest {

    /**
     * A balance of 50 against gifts of 10, 66 and 30 coins; fans.is_show 1 is the case where the
     * followers list is visible.
     */
    private static final String GIFTS = "{\"coins\":50,\"gift\":[{\"id\":1,\"name\":\"Rose\",\"coins\":10},"
            + "{\"id\":3,\"name\":\"Cake\",\"coins\":66},{\"id\":2,\"name\":\"Coffee\",\"coins\":30}],\"fans\":{\"is_show\":1,\"list\":[]}}";

    @Test
    public void theButtonSendsWhatTheBalanceCoversAndOtherwiseTopsUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GiftsDialog dialog = new GiftsDialog(activity, false, GIFTS, false, "101", false, () -> { });
        dialog.show();
        RecyclerView gifts = dialog.findViewById(R.id.gifts_re);
        TextView button = dialog.findViewById(R.id.send_gifts);
        // The RecyclerView lays out its rows after the dialog shows, so tapping before all three
        // children exist would find no row.
        Launch.until(() -> gifts.getChildCount() == 3);
        assertEquals("Send Gifts", button.getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.followers_re).getVisibility());

        // The rows keep the JSON order, as the assertions need, so child 1 is Cake at 66 coins,
        // more than the 50-coin balance.
        Launch.tap(gifts.getChildAt(1));
        assertEquals("Top up", button.getText().toString());
        assertEquals(2, dialog.buttonType);

        // Child 2 is Coffee at 30 coins, which the balance covers, so the button goes back to
        // sending.
        Launch.tap(gifts.getChildAt(2));
        assertEquals("Send Gifts", button.getText().toString());
        assertEquals(1, dialog.buttonType);
    }
}
