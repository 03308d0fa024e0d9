/*
 * Signs in through the Facebook row of the user info screen with a Facebook id that already
 * belongs to another user. After the user confirms the "Tips" prompt, the app's token switches to
 * that user, and the main screen shows their nickname once it comes back to the front. The @Before
 * setup brings the main screen up on its user tab with a loaded nickname, then pauses and stops
 * it. The test can then restart it later, as it would be when the user screen above it closes.
 */
package com.ixderen.read.noveltells.activity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.google.gson.JsonObject;
import com.ixderen.read.noveltells.Launch;
import com.ixderen.read.noveltells.MainActivity;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.TestBackend;
import com.ixderen.read.noveltells.UserCalls;
import com.ixderen.read.noveltells.view.common.BaseAlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    /**
     * The controller is kept, not just the activity, so the test can drive the main screen's
     * lifecycle again after the user screen finishes.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void start() throws Exception {
        TestBackend.start();
        Launch.launcher();
        // Waits for the start-up login to store a token; the main screen is built only after it.
        TestBackend.idleUntil(() -> !UserCalls.token().isEmpty());
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Tab 2 is the tab holding the nickname view that nickname() reads.
        main.get().SetTab(2);
        TestBackend.idleUntil(() -> nickname().length() > 0);
        // The user screen covers the main screen.
        main.pause().stop();
    }

    /**
     * Reads the nickname shown on the main screen's user tab; empty until the user centre answer
     * arrives.
     */
    private String nickname() {
        return ((TextView) main.get().findViewById(R.id.fragment_mine_user_info_nickname)).getText().toString();
    }

    @Test
    public void facebookRowWithAnotherUsersAccountSignsInAsThatUser() {
        // A random udid makes a new device user on every run, so earlier runs cannot collide with
        // it.
        JsonObject other = UserCalls.post("/user/app-login-device", "", "udid", "other-" + UUID.randomUUID()).getAsJsonObject();
        String fbId = "f" + UUID.randomUUID();
        // Sets the account that the Facebook login hands back when the row is tapped.
        LoginManager.setAccount(fbId, "Bo Reader", "bo@example.com");
        // Binds that Facebook id to the other user, so the current user's Facebook sign-in hits an
        // account that already exists.
        UserCalls.post("/user/app-bind-facebook", other.get("user_token").getAsString(), "fbuid", fbId, "access_token", "t");
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        LinearLayout rows = info.findViewById(R.id.layout_bind);
        // The bind rows are added after the user centre answers; two rows mark that they are
        // ready.
        TestBackend.idleUntil(() -> rows.getChildCount() == 2);

        // The first row is the Facebook row.
        Launch.tap(rows.getChildAt(0));
        // The start's message pop is a BaseAlertDialog too.
        TestBackend.idleUntil(() -> Launch.shown(BaseAlertDialog.class) != null
                && "Tips".contentEquals(((TextView) Launch.shown(BaseAlertDialog.class).findViewById(R.id.dialog_title)).getText()));
        // Launch.shown returns the shown BaseAlertDialog, which at this point is the "Tips" prompt
        // waited for above.
        Dialog tips = Launch.shown(BaseAlertDialog.class);
        Launch.tap(tips.findViewById(R.id.confirm_text));
        // The screen finishes once the switch to the other account is done.
        TestBackend.idleUntil(info::isFinishing);

        // The stored token is now the other user's, so later calls act as that user.
        assertEquals(other.get("user_token").getAsString(), UserCalls.token());
        // Coming back to the front makes the main screen load the user again, and its nickname
        // becomes the other user's.
        main.restart().resume();
        TestBackend.idleUntil(() -> nickname().equals(other.get("nickname").getAsString()));
    }
}
