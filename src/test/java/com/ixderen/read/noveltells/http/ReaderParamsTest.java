/*
 * Builds ReaderParams with one extra pair and checks that the JSON body carries each base field,
 * the extra and a sign. It also checks that the string it signs is the pairs joined in sorted
 * order, without the sign itself.
 */
package com.ixderen.read.noveltells.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ReaderParamsTest {

    @Test
    public void bodyCarriesEveryFieldSignedOverTheSortedPairs() {
        ReaderParams params = new ReaderParams(RuntimeEnvironment.getApplication());
        params.putExtraParams("book_id", "101");

        JsonObject body = JsonParser.parseString(params.generateParamsJson()).getAsJsonObject();

        for (String key : new String[]{"appId", "osType", "product", "sysVer", "time", "signKey", "token",
                "udid", "ver", "uid", "device", "packageName", "marketChannel", "book_id", "sign"}) {
            assertTrue(key, body.has(key));
        }
        assertEquals("101", body.get("book_id").getAsString());
        String signed = params.getSortedParams(params.pairs);
        // Sorted order puts book_id directly before device.
        assertTrue(signed.contains("book_id=101&device="));
        assertFalse(signed.contains("sign="));
        // Worked case: "c=3", "a=1" and "b=2" sort to a=1, b=2, c=3 and are joined by '&'.
        assertEquals("a=1&b=2&c=3", params.getSortedParams(new ArrayList<>(Arrays.asList("c=3", "a=1", "b=2"))));
    }
}
