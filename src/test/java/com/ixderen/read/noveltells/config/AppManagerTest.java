/*
 * Covers AppManager's activity tracking: which activity is current, which is the oldest, when the
 * app counts as in the background, and the check-in pop that shows when the main screen returns to
 * the front. Robolectric keeps AppManager's static fields across tests while each test gets a new
 * Application. @Before therefore clears them through reflection, so each test starts with no
 * tracked screens and nothing started.
 */
package com.ixderen.read.noveltells.config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixderen.read.noveltells.Launch;
import com.ixderen.read.noveltells.MainActivity;
import com.ixderen.read.noveltells.TestBackend;
import com.ixderen.read.noveltells.UserCalls;
import com.ixderen.read.noveltells.dialog.DayCheckInDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {

    /**
     * Forgets the activities earlier tests left alive: the sandbox keeps AppManager's statics,
     * while each test has a new Application.
     */
    public static void forgetActivities() throws ReflectiveOperationException {
        // Private statics are reached by name; renaming any of these three fields breaks this
        // reset.
        Field activities = AppManager.class.getDeclaredField("activities");
        activities.setAccessible(true);
        ((List<?>) activities.get(null)).clear();
        Field started = AppManager.class.getDeclaredField("started");
        started.setAccessible(true);
        // With the start count at 0, no screen counts as started.
        started.setInt(null, 0);
        Field backgrounded = AppManager.class.getDeclaredField("backgrounded");
        backgrounded.setAccessible(true);
        backgrounded.setBoolean(null, false);
    }

    @Before
    public void setUp() throws ReflectiveOperationException {
        forgetActivities();
    }

    @Test
    public void theResumedActivityIsCurrentAndTheOldestIsFirst() {
        // Built second, the second activity ends up resumed last; it becomes current while the
        // first stays the oldest.
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        assertSame(second.get(), AppManager.getCurrentActivity());
        assertSame(first.get(), AppManager.firstActivity());

        second.pause();
        first.resume();
        // Resuming makes an activity current again, even if it was built earlier.
        assertSame(first.get(), AppManager.getCurrentActivity());

        // Destroying the oldest moves the second up to first; it is also current, the only one
        // left.
        first.pause().stop().destroy();
        assertSame(second.get(), AppManager.firstActivity());
        assertSame(second.get(), AppManager.getCurrentActivity());
    }

    @Test
    public void theAppIsInTheBackgroundOnlyWhileNoScreenIsStarted() {
        // After the reset nothing has been started, so the app counts as in the background.
        assertTrue(ReaderApplication.isBackground());
        ActivityController<Activity> one = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> two = Robolectric.buildActivity(Activity.class).setup();
        assertFalse(ReaderApplication.isBackground());

        one.pause().stop();
        // One started screen is enough to stay in the foreground.
        assertFalse(ReaderApplication.isBackground());
        two.pause().stop();
        assertTrue(ReaderApplication.isBackground());

        // Starting either screen again brings the app back to the foreground.
        two.start();
        assertFalse(ReaderApplication.isBackground());
    }

    @Test
    public void aLoggedInUserBackInTheForegroundWhoHasNotCheckedInGetsTheCheckInPop() {
        UserCalls.login();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Launch.settle();
        // A fresh start with the splash skipped shows no check-in pop.
        assertNull(Launch.shown(DayCheckInDialog.class));

        main.pause().stop();
        // Leaving and coming back to the front is what raises the pop for a user who has not
        // checked in.
        main.restart().resume();

        TestBackend.idleUntil(() -> Launch.shown(DayCheckInDialog.class) != null);
    }
}
