package com.ixderen.read.noveltells;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.ixderen.read.noveltells.activity.TopUpActivity;
import com.ixderen.read.noveltells.config.AppManagerTest;
import com.ixderen.read.noveltells.config.ReaderApplication;
import com.ixderen.read.noveltells.eventbus.SelectedTab;
import com.ixderen.read.noveltells.eventbus.ToActivity;
import com.ixderen.read.noveltells.fragment.MineNewFragment;
import com.ixderen.read.noveltells.fragment.NovelFragmentNew;
import com.ixderen.read.noveltells.fragment.StroeNewFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final List<MainActivity> opened = new ArrayList<>();

    /** The tab fragment a person sees. */
    public static Class<?> shownTab(MainActivity main) {
        // Runs pending main-looper work first, so fragment transactions from a tab switch are
        // committed before visibility is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        List<Class<?>> shown = new ArrayList<>();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                shown.add(fragment.getClass());
            }
        }
        // Exactly one visible tab fragment is required; zero or two fail here, not at the caller's
        // check.
        assertEquals(1, shown.size());
        return shown.get(0);
    }

    /** The classes of the activities started since the last call. */
    public static List<String> startedActivities() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> started = new ArrayList<>();
        Intent intent;
        // Each call removes an intent from the queue, so this drains it and the next call sees
        // only later starts.
        while ((intent = Shadows.shadowOf(app).getNextStartedActivity()) != null) {
            started.add(intent.getComponent().getClassName());
        }
        return started;
    }

    /** Main screens left alive (Robolectric destroys none) would still get the next tests' events. */
    public static void close(MainActivity main) {
        EventBus.getDefault().unregister(main);
    }

    /** The start: the device logs in and the main screen opens. */
    private MainActivity start() throws Exception {
        TestBackend.start();
        AppManagerTest.forgetActivities();
        ReaderApplication.isPopInvalidUser = false;
        Launch.launcher();
        MainActivity main = Launch.next(MainActivity.class);
        opened.add(main);
        return main;
    }

    @After
    public void tearDown() {
        // Includes the second screen built in the first test, not just the one from start.
        opened.forEach(MainActivityTest::close);
    }

    @Test
    public void theSetTabExtraPicksTheTabAtStartAndOnANewIntent() throws Exception {
        start();
        // A second main screen, started directly with setTab 2, which must show MineNewFragment
        // rather than the default tab.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("setTab", 2)).setup();
        opened.add(controller.get());
        assertEquals(MineNewFragment.class, shownTab(controller.get()));

        // Delivers setTab 1 to the running screen as a new intent, which must switch it to
        // StroeNewFragment.
        controller.newIntent(new Intent().putExtra("setTab", 1));
        assertEquals(StroeNewFragment.class, shownTab(controller.get()));
    }

    @Test
    public void eventsSwitchTheTabAndOpenALinksScreen() throws Exception {
        MainActivity main = start();
        // With no setTab extra, the main screen shows NovelFragmentNew.
        assertEquals(NovelFragmentNew.class, shownTab(main));
        // Discards the starts made during launch, so the check below sees only what the link event
        // starts.
        startedActivities();

        EventBus.getDefault().post(new SelectedTab(1));
        assertEquals(StroeNewFragment.class, shownTab(main));

        // The recharge link must start TopUpActivity.
        EventBus.getDefault().post(new ToActivity(Uri.parse("nt://recharge"), "7"));
        assertTrue(startedActivities().contains(TopUpActivity.class.getName()));
    }
}
