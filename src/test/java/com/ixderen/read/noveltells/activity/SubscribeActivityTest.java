package com.ixderen.read.noveltells.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.ixderen.read.noveltells.Launch;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.TestBackend;
import com.ixderen.read.noveltells.UserCalls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SubscribeActivityTest {

    @Test
    public void plansAreListedAndOnlyARecordedPurchaseCompletesOne() throws Exception {
        TestBackend.start();
        Launch.launcher();
        TestBackend.idleUntil(() -> !UserCalls.token().isEmpty());
        BillingClient.setPrices(Map.of("sub_week", "$1.99"));
        SubscribeActivity activity = Robolectric.buildActivity(SubscribeActivity.class).setup().get();
        RecyclerView plans = activity.findViewById(R.id.suscribe_recycler);
        TestBackend.idleUntil(() -> plans.getAdapter() != null && plans.getAdapter().getItemCount() == 2);
        Launch.settle();
        assertEquals("[3-day free trial, $1.99 / week for ad-free reading, $5.99 / month for ad-free reading]",
                Launch.visibleTexts(plans).toString());

        Launch.tap(plans.getChildAt(0));
        Launch.settle();
        assertFalse(activity.isFinishing());

        BillingClient.recordPurchase("sub_week");
        TestBackend.idleUntil(activity::isFinishing);
    }
}
