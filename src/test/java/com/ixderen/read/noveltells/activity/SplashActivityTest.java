/*
 * Drives the app's cold start from the launcher through the splash screen. It covers device login,
 * the shelf tab in MainActivity, the first launch's pop-ups, a second launch that skips login, and
 * the no-network view with its retry. setUp resets the backend, the app's remembered activities
 * and the invalid-user flag, so each test starts like a fresh install. Every MainActivity reached
 * through main() is collected and closed in tearDown. Logins are counted from the HTTP log, so a
 * repeated login is caught even if it stores the same token.
 */
package com.ixderen.read.noveltells.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.ixderen.read.noveltells.Launch;
import com.ixderen.read.noveltells.MainActivity;
import com.ixderen.read.noveltells.MainActivityTest;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.TestBackend;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.book.bookinfo.NewBookInfoActivity;
import com.ixderen.read.noveltells.config.AppManagerTest;
import com.ixderen.read.noveltells.config.ReaderApplication;
import com.ixderen.read.noveltells.dialog.DayCheckInDialog;
import com.ixderen.read.noveltells.fragment.NovelFragmentNew;
import com.ixderen.read.noveltells.utils.AppPrefs;
import com.ixderen.read.noveltells.view.common.BaseAlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * The token and uid are read from this application's shared preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so tearDown can close each main screen the test reached.
     */
    private final List<MainActivity> opened = new ArrayList<>();

    /** Device logins the app has sent, as its HTTP log shows them. */
    private static long logins() {
        // Counts request lines starting with "--> POST" that name the device-login endpoint;
        // response lines and other calls are left out.
        return ShadowLog.getLogsForTag("INTERFACE_LOGGING").stream()
                .filter(log -> log.msg.startsWith("--> POST") && log.msg.contains("/user/app-login-device")).count();
    }

    private MainActivity main() {
        // Waits for the next MainActivity and records it for tearDown.
        MainActivity main = Launch.next(MainActivity.class);
        opened.add(main);
        return main;
    }

    @Before
    public void setUp() throws ReflectiveOperationException {
        TestBackend.start();
        // Forgets activities remembered from earlier tests in the same process.
        AppManagerTest.forgetActivities();
        // The flag is static, so a value set by an earlier test would otherwise carry over.
        ReaderApplication.isPopInvalidUser = false;
    }

    @After
    public void tearDown() {
        opened.forEach(MainActivityTest::close);
    }

    @Test
    public void firstLaunchLogsTheDeviceInAndOpensTheShelf() throws Exception {
        Launch.launcher();
        MainActivity main = main();

        // A first launch logs in exactly once.
        assertEquals(1, logins());
        assertFalse(AppPrefs.getSharedString(app, "token").isEmpty());
        // The stored uid is digits only.
        assertTrue(AppPrefs.getSharedString(app, "uid").matches("\\d+"));
        assertEquals(NovelFragmentNew.class, MainActivityTest.shownTab(main));
    }

    /**
     * The stand-in answers the start-up call before the splash moves on (100 ms after the login), so the check-in pop
     * opens over the splash and the message pop, a second later, over the main screen.
     */
    @Test
    public void theFirstLaunchPopsLeadToABookAndTheCheckInAndTheAppOpenAdFollowsOnTheReturn() throws Exception {
        Launch.launcher();
        TestBackend.idleUntil(() -> Launch.shown(DayCheckInDialog.class) != null);
        // The check-in button is kept so it can be tapped after the message pop has opened over
        // it.
        TextView checkIn = Launch.shown(DayCheckInDialog.class).findViewById(R.id.check_in_btn);
        main();
        // The message pop opens a second later over the main screen, so it is polled for.
        Launch.until(() -> Launch.shown(BaseAlertDialog.class) != null);

        Launch.tap(Launch.shown(BaseAlertDialog.class).findViewById(R.id.confirm_text));
        // Confirming the pop opens book info with a list of books whose first entry is book 102.
        ArrayList<?> books = (ArrayList<?>) Launch.started(NewBookInfoActivity.class).getSerializableExtra("bean");
        assertEquals("102", ((StroreBookcLable.Book) books.get(0)).getBook_id());
        Launch.tap(checkIn);
        // After check-in, the button turns into the ad offer.
        TestBackend.idleUntil(() -> "Watch Ad Get 5 Coupons".contentEquals(checkIn.getText()));

        // Backed out and opened again: the returning user's start loads the app-open ad, and the app is back.
        Launch.exit();
        Launch.launcher();
        List<String> started = new ArrayList<>();
        // Started activities are collected over every poll, so a start seen in an earlier poll
        // still counts.
        Launch.until(() -> {
            started.addAll(MainActivityTest.startedActivities());
            return started.containsAll(List.of(MainActivity.class.getName(), AppOpenAdActivity.class.getName()));
        });
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        opened.add(main);
        // The app-open ad screen, built directly, finishes at once here, leaving the main screen
        // shown.
        assertTrue(Robolectric.buildActivity(AppOpenAdActivity.class).setup().get().isFinishing());
        assertEquals(NovelFragmentNew.class, MainActivityTest.shownTab(main));
    }

    @Test
    public void aReturningUserGoesToTheMainScreenWithoutLoggingIn() throws Exception {
        Launch.launcher();
        main();
        String token = AppPrefs.getSharedString(app, "token");

        Launch.launcher();
        main();

        // The second launch reuses the stored token, so the total stays at one login and the token
        // is unchanged.
        assertEquals(1, logins());
        assertEquals(token, AppPrefs.getSharedString(app, "token"));
    }

    @Test
    public void aFailedLoginShowsTheNoNetworkViewWhoseRetryLogsIn() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, the login fails before any token is saved.
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);

        View noNet = Launch.launcher().findViewById(R.id.loadnonet);
        TestBackend.idleUntil(() -> noNet.getVisibility() == View.VISIBLE);
        assertEquals("", AppPrefs.getSharedString(app, "token"));

        // The network is restored before the retry, so the retried login can succeed.
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(online);
        Launch.tap(noNet);
        TestBackend.idleUntil(() -> !AppPrefs.getSharedString(app, "token").isEmpty());

        // A successful retry hides the view and moves on to the shelf.
        assertEquals(View.GONE, noNet.getVisibility());
        assertEquals(NovelFragmentNew.class, MainActivityTest.shownTab(main()));
    }
}
