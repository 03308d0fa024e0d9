/*
 * Opens the task center as a signed-in user with no extras, against the test backend, and follows
 * one daily check-in from start to finish. It first waits for the task list, then taps the
 * check-in button. The assertions then cover the disabled button, a streak of 1 and the coupon
 * reward dialog. The view lookups only work after the list has loaded, so the wait comes before
 * any assertion on the list's texts.
 */
package com.ixderen.read.noveltells.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixderen.read.noveltells.Launch;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.TestBackend;
import com.ixderen.read.noveltells.UserCalls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The older task center, opened with no extras as the shelf and the reader open it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class TaskCenterActivityTest {

    @Test
    public void showsItsTaskListAndChecksInOnce() {
        // Logs in before the activity is built, so the requests the screen sends during setup
        // carry a signed-in user.
        UserCalls.login();
        TaskCenterActivity activity = Robolectric.buildActivity(TaskCenterActivity.class).setup().get();
        ViewGroup days = activity.findViewById(R.id.days_re);
        // The day cells arrive from the backend asynchronously; reading the texts before all seven
        // are bound would find an empty or partial list.
        TestBackend.idleUntil(() -> days.getChildCount() == 7);
        List<String> texts = Launch.visibleTexts(activity.getWindow().getDecorView());
        // Passing the whole text list as the message prints everything visible when one of the
        // four expected labels is missing.
        assertTrue(texts.toString(), texts.containsAll(List.of("Ads Tasks", "Watch ads", "Reading Tasks", "Read 1 minute")));
        TextView checkIn = activity.findViewById(R.id.check_in_btn);
        assertEquals("Check in", checkIn.getText().toString());

        Launch.tap(checkIn);

        // The label turning to "Checked in" is the sign that the backend's check-in answer has
        // been applied; the enabled state, the day count and the dialog are only read after it.
        TestBackend.idleUntil(() -> "Checked in".contentEquals(checkIn.getText()));
        assertFalse(checkIn.isEnabled());
        // A first check-in starts the streak at 1.
        assertEquals("1", ((TextView) activity.findViewById(R.id.check_days)).getText().toString());
        // getLatestDialog gives the most recently shown dialog, which here is the reward pop
        // raised by the check-in; it shows "+ 5" coupons.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("+ 5", ((TextView) dialog.findViewById(R.id.coupon_num)).getText().toString());
    }
}
