/*
 * Drives account deletion end to end against the test backend. The launcher logs a user in and
 * stores a token, the user info screen opens the delete screen, and confirming there clears the
 * stored token. The app then restarts at the splash screen in a fresh task, and the server refuses
 * the old token.
 */
package com.ixderen.read.noveltells.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixderen.read.noveltells.Launch;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.TestBackend;
import com.ixderen.read.noveltells.UserCalls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountDeleteActivityTest {

    @Test
    public void deletingTheAccountForgetsItAndStartsOverAtTheSplash() throws Exception {
        TestBackend.start();
        Launch.launcher();
        // Login finishes asynchronously, so the test waits for a token. It is captured before
        // deletion so the server can still be queried with it afterwards.
        TestBackend.idleUntil(() -> !UserCalls.token().isEmpty());
        String token = UserCalls.token();
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        Launch.tap(info.findViewById(R.id.account_delete));
        AccountDeleteActivity delete = Launch.next(AccountDeleteActivity.class);

        Launch.tap(delete.findViewById(R.id.account_delete_confirm));
        TestBackend.idleUntil(() -> UserCalls.token().isEmpty());

        Intent splash = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, splash.getFlags());
        // The token captured before deletion must now get code "300" from the user center.
        assertEquals("300", UserCalls.call("/user/center", token).get("code").getAsString());
    }
}
