/*
 * Checks that LocalDataUploadUtils.uploadLocalEvent, given either a map or a JSON string, delivers
 * ordinary events to the backend, while the two events whose names contain "ads" never arrive
 * there.
 */
package com.ixderen.read.noveltells.utils;

import static org.junit.Assert.assertFalse;

import com.ixderen.read.noveltells.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class LocalDataUploadUtilsTest {

    @Test
    public void eventsReachTheServerButAdEventsDoNot() {
        TestBackend.start();
        // A mark unique to this run keeps events from other tests out of the checks.
        String mark = "m" + System.nanoTime();
        HashMap<String, String> params = new HashMap<>();
        params.put("book_id", mark);

        LocalDataUploadUtils.uploadLocalEvent(RuntimeEnvironment.getApplication(), "read_ads_show", params);
        LocalDataUploadUtils.uploadLocalEvent(RuntimeEnvironment.getApplication(), "task_ads_sign_complete", params);
        LocalDataUploadUtils.uploadLocalEvent(RuntimeEnvironment.getApplication(), "book_share", params);
        LocalDataUploadUtils.uploadLocalEvent(RuntimeEnvironment.getApplication(), "sign_pop_show", "{\"day\":\"" + mark + "\"}");

        // The negative check runs only after both ordinary events arrived, so the ad events had
        // the same time to show up.
        TestBackend.idleUntil(() -> TestBackend.events().contains("book_share {\"book_id\":\"" + mark + "\"}")
                && TestBackend.events().contains("sign_pop_show {\"day\":\"" + mark + "\"}"));
        assertFalse(TestBackend.events().stream().anyMatch(e -> e.contains("ads") && e.contains(mark)));
    }
}
