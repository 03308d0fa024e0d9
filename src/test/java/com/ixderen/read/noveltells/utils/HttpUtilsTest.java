/*
 * Checks HttpUtils against the local backend. RetrofitConfig.server replaces the scheme and host
 * of a request URL with the local server and keeps the path and query, while the noveltells.server
 * property is set; once it is cleared, URLs stay as they are. A success envelope hands its data to
 * onResponse, and an error envelope hands its msg to onErrorResponse.
 */
package com.ixderen.read.noveltells.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixderen.read.noveltells.TestBackend;
import com.ixderen.read.noveltells.http.ReaderParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ixderen.read.lib_common.net.RetrofitConfig;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {

    /**
     * Slot 0 takes the success body and slot 1 the error message; an array lets the anonymous
     * listener write them.
     */
    private final String[] answer = new String[2];

    private void post(String url) {
        // The body is the app's usual parameter JSON built by ReaderParams.
        String json = new ReaderParams(RuntimeEnvironment.getApplication()).generateParamsJson();
        HttpUtils.getInstance().sendRequestRequestParams3(url, json, false, new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String response) {
                answer[0] = response;
            }

            @Override
            public void onErrorResponse(String ex) {
                answer[1] = ex;
            }
        });
        // The listener is called asynchronously, so the test idles until either slot is filled.
        TestBackend.idleUntil(() -> answer[0] != null || answer[1] != null);
    }

    @Test
    public void theSettingSendsTheCodesUrlToTheLocalServerAndTheListenerGetsTheData() {
        String server = TestBackend.start();
        // The host of the given URL does not matter: only its path and query are kept behind the
        // local server's address.
        assertEquals(server + "/user/center?a=1", RetrofitConfig.server("https://api.reader.example/user/center?a=1"));

        post("https://api.reader-service.example/user/app-login-device");

        JsonObject data = JsonParser.parseString(answer[0]).getAsJsonObject();
        // A device login answers with a non-empty user token.
        assertTrue(data.get("user_token").getAsString().length() > 0);
    }

    @Test
    public void anErrorEnvelopeReachesOnErrorResponseWithItsMessage() {
        TestBackend.start();

        post("https://api.reader-service.example/no/such-path");

        assertEquals("unknown path", answer[1]);
    }

    @Test
    public void unsetTheCodesHostStays() {
        // The property is put back afterwards so tests that run later still reach the local
        // server.
        String saved = System.getProperty("noveltells.server");
        System.clearProperty("noveltells.server");
        try {
            assertEquals("https://api.reader.example/user/center", RetrofitConfig.server("https://api.reader.example/user/center"));
        } finally {
            if (saved != null) {
                System.setProperty("noveltells.server", saved);
            }
        }
    }
}
