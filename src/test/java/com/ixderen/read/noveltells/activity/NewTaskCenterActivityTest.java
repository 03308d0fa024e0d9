/*
 * Drives the task center screen against the test backend, with one new user per test logged in by
 * setUp, which also clears earlier toasts. open builds the screen and waits until the task list
 * has rows. Helpers find the check-in button, task rows by type or label, the latest toast text
 * and the day overlays of the check-in strip, and await polls until a view shows an expected text.
 * Tests tap through check-in, the ad bonus, the ad task, the reading task tiers, a stale claim and
 * the refresh countdown, checking the screen and the coupon balance read after coming back.
 */
package com.ixderen.read.noveltells.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixderen.read.noveltells.Launch;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.TestBackend;
import com.ixderen.read.noveltells.UserCalls;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.MineApiLibUtils;
import com.ixderen.read.noveltells.http.service.StoreApiLibUtils;
import com.ixderen.read.noveltells.view.taskcenter.TaskAdView;
import com.ixderen.read.noveltells.view.taskcenter.TaskReaddingView;
import com.ixderen.read.noveltells.view.taskcenter.TaskReferenceView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.Predicate;

/** The task center as its callers open it, against the backend stand-in, one new user a test. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class NewTaskCenterActivityTest {

    /**
     * Kept so tests can pause and resume the screen to make it reload.
     */
    private ActivityController<NewTaskCenterActivity> controller;
    private NewTaskCenterActivity activity;

    @Before
    public void setUp() {
        UserCalls.login();
        ShadowToast.reset();
    }

    private void open(Intent intent) {
        controller = Robolectric.buildActivity(NewTaskCenterActivity.class, intent).setup();
        activity = controller.get();
        // The task list fills after the server replies, and row fails on a list without children.
        TestBackend.idleUntil(() -> ((ViewGroup) activity.findViewById(R.id.task_recycler)).getChildCount() > 0);
    }

    private void open() {
        open(new Intent(RuntimeEnvironment.getApplication(), NewTaskCenterActivity.class));
    }

    private TextView checkIn() {
        // The check-in button lives in the description header; its text changes as the check-in
        // flow moves on.
        return activity.findViewById(R.id.layout_desc).findViewById(R.id.check_in_btn);
    }

    /** Runs the looper until the view shows the text; fails showing what it shows otherwise. */
    private static void await(TextView view, String text) {
        try {
            // On timeout the AssertionError is replaced by an assertEquals failure that shows the
            // text and the latest toast, such as a message from the server.
            TestBackend.idleUntil(() -> text.equals(view.getText().toString()));
        } catch (AssertionError e) {
            assertEquals("toast " + latestToast(), text, view.getText().toString());
        }
    }

    /** The balances as the screen shows them after coming back to it (it reloads on resume). */
    private void awaitCouponsAfterReturn(String coupons) {
        // Pausing and resuming makes the screen reload, and only then is the coupon balance
        // awaited.
        controller.pause().resume();
        await(activity.findViewById(R.id.textview_coupons), coupons);
    }

    /**
     * Returns the first laid-out child of the given type that matches the predicate, or fails with
     * "no such row".
     */
    private <T extends View> T row(Class<T> type, Predicate<T> which) {
        ViewGroup list = activity.findViewById(R.id.task_recycler);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (type.isInstance(child) && which.test(type.cast(child))) {
                return type.cast(child);
            }
        }
        throw new AssertionError("no such row");
    }

    private TaskAdView task(String label) {
        return row(TaskAdView.class, v -> label.equals(((TextView) v.findViewById(R.id.ad_name)).getText().toString()));
    }

    private static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Reads the toast's default message view, or returns null if no toast was shown since the
        // reset in setUp.
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    private static View day(ViewGroup strip, int index, int overlay) {
        // Each child of the strip is one day, and overlay picks a view inside it, such as the
        // checked mask.
        return strip.getChildAt(index).findViewById(overlay);
    }

    @Test
    public void showsTheCheckInWeekTheTasksAndTheUsersBalances() {
        open();

        List<String> texts = Launch.visibleTexts(activity.getWindow().getDecorView());
        assertEquals("0", ((TextView) activity.findViewById(R.id.textview_coupons)).getText().toString());
        assertEquals("0", ((TextView) activity.findViewById(R.id.check_days)).getText().toString());
        assertEquals("Check in", checkIn().getText().toString());
        assertTrue(texts.containsAll(List.of("DAY 1", "DAY 6", "DAY 7+", "Watch ads", "Done (0/3)",
                "Go (0/1)", "Share a book", "Bind your account", "First top-up", "Rate the app")));
        ViewGroup strip = activity.findViewById(R.id.days_re);
        // Seven days, DAY 1 to DAY 7+. Before any check-in only the first day shows day_shan.
        assertEquals(7, strip.getChildCount());
        assertEquals(View.VISIBLE, day(strip, 0, R.id.day_shan).getVisibility());
        assertEquals(View.GONE, day(strip, 1, R.id.day_shan).getVisibility());
    }

    @Test
    public void checkingInCreditsTheDaysCouponsOnceAndIsNotOfferedAgainThatDay() {
        open();

        Launch.tap(checkIn());

        // After checking in, the button switches to the ad bonus offer and a "+5 Coupons" toast
        // appears.
        await(checkIn(), "Watch Ad Get 5 Coupons");
        assertEquals("+5 Coupons", latestToast());
        assertEquals("1", ((TextView) activity.findViewById(R.id.check_days)).getText().toString());
        ViewGroup strip = activity.findViewById(R.id.days_re);
        assertEquals(View.VISIBLE, day(strip, 0, R.id.mask_checked).getVisibility());
        assertEquals(View.GONE, day(strip, 0, R.id.day_shan).getVisibility());
        // After a reload the balance is 5 and the button still offers the ad, so check-in is not
        // offered again that day.
        awaitCouponsAfterReturn("5");
        assertEquals("Watch Ad Get 5 Coupons", checkIn().getText().toString());
    }

    @Test
    public void theCheckInAdBonusIsCreditedOnce() {
        open();
        Launch.tap(checkIn());
        await(checkIn(), "Watch Ad Get 5 Coupons");

        // The bonus takes two taps: one to watch the ad, one to claim 5. The button is then
        // disabled until tomorrow, leaving 5 + 5 = 10.
        Launch.tap(checkIn());
        await(checkIn(), "Claim 5 Coupons");
        Launch.tap(checkIn());
        await(checkIn(), "Get more Coupons tomorrow");
        assertFalse(checkIn().isEnabled());
        awaitCouponsAfterReturn("10");

        // A further tap on the disabled button must credit nothing, so the balance stays 10.
        Launch.tap(checkIn());
        Launch.settle();
        awaitCouponsAfterReturn("10");
    }

    @Test
    public void aFinishedTaskIsRewardedOnce() {
        open();
        TextView button = task("Watch ads").findViewById(R.id.task_center_btn);
        TextView done = task("Watch ads").findViewById(R.id.ad_num);

        // Each of the 3 ad views raises the counter; at 3/3 the button offers "Claim".
        for (int watched = 1; watched <= 3; watched++) {
            Launch.tap(button);
            await(done, "Done (" + watched + "/3)");
        }
        await(button, "Claim");
        Launch.tap(button);
        await(button, "Claimed");
        // Claiming gives 10 coupons, and a second tap on "Claimed" leaves the balance at 10.
        assertEquals("+10 Coupons", latestToast());
        awaitCouponsAfterReturn("10");

        Launch.tap(button);
        Launch.settle();
        awaitCouponsAfterReturn("10");
    }

    @Test
    public void theReadingTaskProgressesWithTheReadTimeAndItsTiersAreClaimedInTurn() {
        // Reports 60 of read time to the server before opening. The reading row then offers "Claim
        // (1/1)" with the progress bar at 3.
        ReaderParams params = new ReaderParams(RuntimeEnvironment.getApplication());
        params.putExtraParams("read_time", "60");
        StoreApiLibUtils.getInstance().reportReaderTime(params.generateParamsJson()).blockingFirst();
        open();
        TaskReaddingView reading = row(TaskReaddingView.class, v -> true);
        TextView button = reading.findViewById(R.id.check_in_btn);
        assertEquals("Claim (1/1)", button.getText().toString());
        assertEquals(3, ((ProgressBar) reading.findViewById(R.id.progress)).getProgress());

        Launch.tap(button);

        // After claiming, the next tier's counter reads 1/10 and the five-coupon tier is marked
        // selected.
        await(button, "Go (1/10)");
        assertTrue(reading.findViewById(R.id.textview_coupons_five).isSelected());
        awaitCouponsAfterReturn("5");
    }

    @Test
    public void aFirstCheckInFromTheReaderShowsTheFirstCheckInDialogInsteadOfTheCouponNote() {
        // An "is_closed_signin_page" extra of 1 is how the reader opens the screen; a first
        // check-in then shows a dialog instead of a toast.
        open(new Intent(RuntimeEnvironment.getApplication(), NewTaskCenterActivity.class).putExtra("is_closed_signin_page", 1));

        Launch.tap(checkIn());

        await(checkIn(), "Watch Ad Get 5 Coupons");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Checked in successfully! \n You got 5 Coupons.",
                ((TextView) dialog.findViewById(R.id.textview_reward)).getText().toString());
        assertEquals(null, latestToast());
    }

    @Test
    public void staleClaimsAreRefusedWithTheServersMessageAndCreditNothing() {
        ReaderParams params = new ReaderParams(RuntimeEnvironment.getApplication());
        params.putExtraParams("read_time", "60");
        StoreApiLibUtils.getInstance().reportReaderTime(params.generateParamsJson()).blockingFirst();
        open();
        TextView reading = row(TaskReaddingView.class, v -> true).findViewById(R.id.check_in_btn);
        // Claims user task "2" directly through the API, so the screen's button still offers a
        // claim that is already paid. The tap then gets the server's refusal and the balance stays
        // 5.
        ReaderParams claim = new ReaderParams(activity);
        claim.putExtraParams("user_taskid", "2");
        MineApiLibUtils.getInstance().getRewardByTask(claim.generateParamsJson()).blockingFirst();

        Launch.tap(reading);

        TestBackend.idleUntil(() -> latestToast() != null);
        assertEquals("Nothing to claim for this task", latestToast());
        awaitCouponsAfterReturn("5");
    }

    @Test
    public void theRefreshCountdownTicksAndReloadsTheTaskCenterAtZero() {
        open();
        TaskReferenceView countdown = activity.findViewById(R.id.refresh_view);
        TextView hour = countdown.findViewById(R.id.textview_hour);
        TextView min = countdown.findViewById(R.id.textview_min);
        TextView sec = countdown.findViewById(R.id.textview_sec);

        // 3725 seconds is 1 h 2 min 5 s, shown as 01:02:05.
        countdown.bindData(3725);
        assertEquals("01:02:05", hour.getText() + ":" + min.getText() + ":" + sec.getText());
        // With 2 seconds left the countdown reaches zero, and the reload binds a fresh countdown.
        // Non-zero hours or minutes, or more than 2 seconds, show that the reload happened.
        countdown.bindData(2);

        TestBackend.idleUntil(() -> Integer.parseInt(min.getText().toString()) + Integer.parseInt(hour.getText().toString()) > 0
                || Integer.parseInt(sec.getText().toString()) > 2);
    }
}
