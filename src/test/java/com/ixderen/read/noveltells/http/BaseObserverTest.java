/*
 * Checks how BaseObserver sorts a parsed BaseResponse by its code into onSuccess, onFailed or
 * onDataError, which of those cases toast, and how offline and HTTP failures arrive. Each case
 * builds a Recorder and feeds it through the observer's own onSubscribe and onNext or onError. It
 * then idles the main looper so posted toasts appear, and reads the recorded callback, code and
 * message. One case also checks that code 301 with a saved token sets
 * ReaderConfig.REFREASH_USERCENTER.
 */
package com.ixderen.read.noveltells.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixderen.read.noveltells.config.ReaderConfig;
import com.ixderen.read.noveltells.utils.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.disposables.Disposables;
import ixderen.read.lib_common.net.BaseResponse;
import ixderen.read.lib_common.net.exception.NetErrorException;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class BaseObserverTest {

    /** Records which callback ran, with what. */
    static class Recorder extends BaseObserver<BaseResponse> {
        /**
         * Stays null until a callback runs; later callbacks overwrite the code and message fields.
         */
        String called;
        Throwable throwable;
        String code;
        String msg;

        @Override
        protected void onSuccess(BaseResponse response) {
            called = "success";
        }

        @Override
        protected void onFailed(Throwable throwable, String code, String msg) {
            called = "failed";
            this.throwable = throwable;
            this.code = code;
            this.msg = msg;
        }

        @Override
        protected void onDataError(Throwable e, String code, BaseResponse response) {
            called = "dataError";
            this.code = code;
        }
    }

    private static Recorder deliver(String code, String msg) {
        Recorder recorder = new Recorder();
        recorder.onSubscribe(Disposables.empty());
        // The code and message are spliced into the JSON text unescaped, so test values must not
        // contain quotes or backslashes.
        recorder.onNext(new Gson().fromJson("{\"code\":\"" + code + "\",\"msg\":\"" + msg + "\"}", BaseResponse.class));
        // Toasts are posted to the main looper, so idling it lets them show before the caller
        // reads ShadowToast.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return recorder;
    }

    /** The text of the latest toast (the utility library shows it in a view of its own). */
    private static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Returns null when no toast was shown since the last reset.
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void successCodesReachOnSuccessAnd315IsToasted() {
        assertEquals("success", deliver("0", "").called);
        // Code 315 still counts as success, but its message is expected to appear as a toast.
        assertEquals("success", deliver("315", "Done already").called);
        assertEquals("Done already", latestToast());
    }

    @Test
    public void errorCodesReachOnFailedWithTheirCodeAndMessage() {
        Recorder unknown = deliver("500", "Server busy");
        assertEquals("failed", unknown.called);
        assertEquals("500", unknown.code);
        assertEquals("Server busy", unknown.msg);
        assertEquals("Server busy", latestToast());

        // For codes 701 and 802 the test expects onFailed with an empty code, the server's message
        // and no throwable.
        for (String code : new String[]{"701", "802"}) {
            Recorder recorder = deliver(code, "Not enough coins");
            assertEquals("", recorder.code);
            assertEquals("Not enough coins", recorder.msg);
            assertNull(recorder.throwable);
        }

        // Clears the toast record so that the zero count below covers only code 311.
        ShadowToast.reset();
        assertEquals("311", deliver("311", "quiet").code);
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void dataErrorCodesReachOnlyOnDataError() {
        assertEquals("dataError", deliver("331", "").called);
        assertEquals("332", deliver("332", "").code);
    }

    @Test
    public void code301RefreshesTheUserCenterOfALoggedInUser() {
        // The flag is cleared first so the assertion proves that code 301 set it; the saved token
        // is what makes the user count as logged in.
        ReaderConfig.REFREASH_USERCENTER = false;
        AppPrefs.putSharedString(RuntimeEnvironment.getApplication(), "token", "t1");

        Recorder recorder = deliver("301", "Balance changed");

        assertTrue(ReaderConfig.REFREASH_USERCENTER);
        assertEquals("failed", recorder.called);
        assertEquals("", recorder.msg);
    }

    @Test
    public void offlineAndHttpErrorsReachOnFailed() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device offline, and onSubscribe alone is then expected
        // to report a NetErrorException without onNext ever running.
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        Recorder offline = new Recorder();
        offline.onSubscribe(Disposables.empty());
        assertTrue(offline.throwable instanceof NetErrorException);
        assertEquals("No network available now. Please check your network.", offline.msg);

        Recorder http = new Recorder();
        // The expected code is the HTTP status, 404, and the expected message is the error body's
        // text.
        http.onError(new HttpException(Response.error(404, ResponseBody.create("missing", MediaType.get("text/plain")))));
        assertEquals("404", http.code);
        assertEquals("missing", http.msg);
    }
}
