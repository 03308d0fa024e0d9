/*
 * Binds Google on the login screen. Each test taps the Google row and checks the sign-in request
 * code. It then feeds the sign-in result back to the screen and reads the Google row of the user
 * centre's bind_list from the backend. A successful sign-in binds Google to the same uid and
 * closes the screen. A cancelled one leaves the row unbound and the screen open.
 */
package com.ixderen.read.noveltells.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.gson.JsonElement;
import com.ixderen.read.noveltells.Launch;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.TestBackend;
import com.ixderen.read.noveltells.UserCalls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityTest {

    private UserLoginActivity login;

    @Before
    public void start() throws Exception {
        TestBackend.start();
        Launch.launcher();
        TestBackend.idleUntil(() -> !UserCalls.token().isEmpty());
        // A random Google id per run keeps the account unbound at first; GoogleSignIn hands this
        // account back when sign-in completes.
        GoogleSignIn.setAccount("g" + UUID.randomUUID(), "Ann Reader", "ann@example.com");
        login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
    }

    /**
     * Asks /user/center for the current token's bind_list and returns the status of the row whose
     * action is "bindGoogle" (0 unbound, 1 bound, as the tests read it). It throws instead of
     * returning a default, so a missing row fails the test rather than reading as unbound.
     */
    private static int googleBound() {
        for (JsonElement bind : UserCalls.post("/user/center", UserCalls.token()).getAsJsonObject().getAsJsonArray("bind_list")) {
            if ("bindGoogle".equals(bind.getAsJsonObject().get("action").getAsString())) {
                return bind.getAsJsonObject().get("status").getAsInt();
            }
        }
        throw new AssertionError("no Google row");
    }

    /** Taps Google and gives its sign-in screen's result back. */
    private void signInWithGoogle(int resultCode, Intent data) {
        Launch.tap(login.findViewById(R.id.layout_google));
        // The tap must have started the sign-in screen for a result; the request code check below
        // ensures the result goes to the bind branch.
        ShadowActivity.IntentForResult signIn = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(UserLoginActivity.RC_BIND_IN, signIn.requestCode);
        // receiveResult delivers resultCode and data to the login screen's onActivityResult, as if
        // the sign-in screen had returned.
        shadowOf(login).receiveResult(signIn.intent, resultCode, data);
    }

    @Test
    public void googleSignInBindsTheAccountAndCloses() {
        // The uid before the bind, compared afterwards to show the bind kept the same account.
        String uid = UserCalls.post("/user/center", UserCalls.token()).getAsJsonObject().get("uid").getAsString();

        signInWithGoogle(Activity.RESULT_OK, new Intent());
        TestBackend.idleUntil(login::isFinishing);

        // Status 1 means the backend now counts Google as bound.
        assertEquals(1, googleBound());
        // The uid is unchanged: Google was attached to the current account, not used to sign in as
        // someone else.
        assertEquals(uid, UserCalls.post("/user/center", UserCalls.token()).getAsJsonObject().get("uid").getAsString());
    }

    @Test
    public void aCancelledGoogleSignInSendsNothing() {
        // A cancelled sign-in comes back with null data.
        signInWithGoogle(Activity.RESULT_CANCELED, null);
        // Runs any pending work, so a request sent by mistake would already show in the bind
        // status.
        Launch.settle();

        assertFalse(login.isFinishing());
        assertEquals(0, googleBound());
    }
}
