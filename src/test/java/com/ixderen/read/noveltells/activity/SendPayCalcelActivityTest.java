package com.ixderen.read.noveltells.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ixderen.read.noveltells.Launch;
import com.ixderen.read.noveltells.MainActivity;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SendPayCalcelActivityTest {

    /** What the backend stand-in recorded from /pay/report. */
    @SuppressWarnings("unchecked")
    private static List<JsonObject> payReports() throws Exception {
        Field server = TestBackend.class.getDeclaredField("server");
        server.setAccessible(true);
        Object backend = server.get(null);
        Field reports = backend.getClass().getDeclaredField("payReports");
        reports.setAccessible(true);
        return (List<JsonObject>) reports.get(backend);
    }

    private static JsonObject report() {
        try {
            return payReports().stream().filter(r -> r.get("reason").getAsString().equals("Too expensive")).findFirst().orElse(null);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theReasonGivenIsReportedWithTheOrderIds() throws Exception {
        TestBackend.start();
        Launch.launcher();
        MainActivity main = Launch.next(MainActivity.class);

        // The extras GooglePayUtil.skipToPayCacelPage passes.
        SendPayCalcelActivity page = Robolectric.buildActivity(SendPayCalcelActivity.class, new Intent(main, SendPayCalcelActivity.class)
                .putExtra("name", "pay_cancel").putExtra("orderid", "100007").putExtra("gpaid", "")).setup().get();
        ((EditText) page.findViewById(R.id.pay_cancel_reason)).setText("Too expensive");
        page.findViewById(R.id.pay_cancel_submit).performClick();
        TestBackend.idleUntil(() -> report() != null);

        JsonObject report = report();
        assertEquals("pay_cancel", report.get("name").getAsString());
        assertEquals("100007", report.get("trade_no").getAsString());
        assertEquals("Too expensive", report.get("reason").getAsString());
        assertTrue(page.isFinishing());
    }
}
