/*
 * Checks the payment-cancel feedback screen. After the app's start reaches MainActivity, the test
 * opens the screen with a cancelled order's extras, types a reason and submits. It then polls the
 * backend's recorded pay reports until one carries that reason. That report must echo the screen's
 * name extra and the order id, and the screen must be finishing.
 */
package com.ixderen.read.noveltells.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixderen.read.noveltells.Launch;
import com.ixderen.read.noveltells.MainActivity;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class SendPayCalcelActivityTest {

    /**
     * Scans the backend's "payReports" state for the entry with this test's reason; it returns
     * null until the submit request is recorded, which is what the wait polls for.
     */
    private static JsonObject report() {
        for (JsonElement r : TestBackend.state("payReports").getAsJsonArray()) {
            if (r.getAsJsonObject().get("reason").getAsString().equals("Too expensive")) {
                return r.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void theReasonGivenIsReportedWithTheOrderIds() throws Exception {
        TestBackend.start();
        Launch.launcher();
        // The screen's intent is built with this MainActivity as its context, so the full start
        // must run first.
        MainActivity main = Launch.next(MainActivity.class);

        // The extras GooglePayUtil.skipToPayCacelPage passes.
        SendPayCalcelActivity page = Robolectric.buildActivity(SendPayCalcelActivity.class, new Intent(main, SendPayCalcelActivity.class)
                .putExtra("name", "pay_cancel").putExtra("orderid", "100007").putExtra("gpaid", "")).setup().get();
        ((EditText) page.findViewById(R.id.pay_cancel_reason)).setText("Too expensive");
        Launch.tap(page.findViewById(R.id.pay_cancel_submit));
        TestBackend.idleUntil(() -> report() != null);

        JsonObject report = report();
        assertEquals("pay_cancel", report.get("name").getAsString());
        // The "orderid" extra is reported under trade_no.
        assertEquals("100007", report.get("trade_no").getAsString());
        assertEquals("Too expensive", report.get("reason").getAsString());
        // A successful submit closes the screen.
        assertTrue(page.isFinishing());
    }
}
