/*
 * Shows the check-in pop over a main screen built without the splash and feeds it the user's sign
 * info from the task center call. The tests walk the button through check-in, watching the ad and
 * claiming its coupons. The server's sign status and ad reward status are read back after each
 * step. A further test checks that "more bonus" closes the pop and opens the task center. Each
 * button step is asynchronous, so every tap is followed by a wait for the next label.
 */
package com.ixderen.read.noveltells.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixderen.read.noveltells.Launch;
import com.ixderen.read.noveltells.MainActivity;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.TestBackend;
import com.ixderen.read.noveltells.UserCalls;
import com.ixderen.read.noveltells.activity.NewTaskCenterActivity;
import com.ixderen.read.noveltells.bean.SignInfoBean;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.MineApiLibUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;


/**
 * The start-up check-in pop as PopManager shows it over the main screen: new, shown, then given
 * the user's sign info. The main screen is built here without the splash, so PopManager shows no pop of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class DayCheckInDialogTest {

    private Activity activity;
    private DayCheckInDialog dialog;
    private TextView button;

    @Before
    public void setUp() {
        UserCalls.login();
        // Building MainActivity directly, without the launcher, is what keeps PopManager from
        // showing its own pop in these tests.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        dialog = new DayCheckInDialog(activity);
        dialog.show();
        // Sign info is set after show(), the order PopManager uses.
        dialog.setSignInfo(signInfo());
        button = dialog.findViewById(R.id.check_in_btn);
    }

    /**
     * Calls the task center request with the activity's standard params and blocks for the first
     * answer, returning its sign_info, so the server's view of the day can be checked
     * synchronously.
     */
    private SignInfoBean signInfo() {
        return MineApiLibUtils.getInstance().requestTaskCenter(new ReaderParams(activity).generateParamsJson())
                .blockingFirst().getData().sign_info;
    }

    /**
     * Waits for the button to read text; if the wait gives up with an AssertionError, asserting
     * equality again reports the expected and actual labels instead of a bare timeout.
     */
    private void await(String text) {
        try {
            TestBackend.idleUntil(() -> text.contentEquals(button.getText()));
        } catch (AssertionError e) {
            assertEquals(text, button.getText().toString());
        }
    }

    @Test
    public void checkingInFromThePopCreditsTheDayAndShowsItsCoupons() {
        assertEquals("Check in", button.getText().toString());

        Launch.tap(button);

        // After check-in the button offers the ad for 5 coupons, the day count becomes 1, and the
        // coupon strip shows.
        await("Watch Ad Get 5 Coupons");
        assertEquals("1", ((TextView) dialog.findViewById(R.id.check_days)).getText().toString());
        assertEquals("5 coupons", ((TextView) dialog.findViewById(R.id.textview_get_coupons_dialog)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.layout_get_coupons_dialog).getVisibility());
        // The server now records the day as signed (status 1).
        assertEquals(1, signInfo().getSign_status());
    }

    @Test
    public void theAdAfterTheCheckInIsCreditedOnce() {
        Launch.tap(button);
        await("Watch Ad Get 5 Coupons");

        // The first tap after check-in watches the ad; the next claims its coupons.
        Launch.tap(button);
        await("Claim 5 Coupons");
        Launch.tap(button);
        await("Get more Coupons tomorrow");

        // After claiming, the button is disabled for the rest of the day.
        assertFalse(button.isEnabled());
        // The ad reward is recorded once on the server, as the string "1".
        assertEquals("1", signInfo().getAd_reward_status());
    }

    @Test
    public void moreBonusClosesThePopAndOpensTheTaskCenter() {
        Launch.tap(dialog.findViewById(R.id.layout_more_bonus));

        assertFalse(dialog.isShowing());
        // The task center start is read from the application shadow, which records activities
        // started from any context.
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewTaskCenterActivity.class.getName(), next.getComponent().getClassName());
    }
}
