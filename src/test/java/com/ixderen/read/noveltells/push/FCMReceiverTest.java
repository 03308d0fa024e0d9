package com.ixderen.read.noveltells.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ixderen.read.noveltells.Launch;
import com.ixderen.read.noveltells.MainActivity;
import com.ixderen.read.noveltells.MainActivityTest;
import com.ixderen.read.noveltells.TestBackend;
import com.ixderen.read.noveltells.activity.SplashActivity;
import com.ixderen.read.noveltells.activity.TopUpActivity;
import com.ixderen.read.noveltells.config.AppManagerTest;
import com.ixderen.read.noveltells.config.ReaderApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FCMReceiverTest {

    /**
     * Both MainActivity instances the test opens are collected here so tearDown can close each
     * one.
     */
    private final List<MainActivity> opened = new ArrayList<>();

    @After
    public void tearDown() {
        opened.forEach(MainActivityTest::close);
    }

    @Test
    public void tappingAPushOpensTheAppReportsItAndOpensItsLink() throws Exception {
        TestBackend.start();
        ReaderApplication.isPopInvalidUser = false;
        Launch.launcher();
        opened.add(Launch.next(MainActivity.class));
        AppManagerTest.forgetActivities();
        // The saved intent is what tapping the notification would send, so it stands for the
        // user's tap.
        Intent tap = Shadows.shadowOf(FCMServiceTest.pushInBackground().contentIntent).getSavedIntent();

        Activity receiver = Robolectric.buildActivity(FCMReceiver.class, tap).setup().get();
        // The receiver only forwards the tap, so it is already finishing once setup returns.
        assertTrue(receiver.isFinishing());
        Intent splash = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals("nt://recharge", splash.getStringExtra("url"));
        assertEquals("42", splash.getStringExtra("push_id"));

        Robolectric.buildActivity(SplashActivity.class, splash).setup();
        opened.add(Launch.next(MainActivity.class));
        // Idling the main looper for two seconds lets the delayed work that opens the push's link
        // run.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertTrue(MainActivityTest.startedActivities().contains(TopUpActivity.class.getName()));
        // The open report is sent asynchronously, so the test waits until the backend has logged
        // it.
        TestBackend.idleUntil(() -> TestBackend.events().contains("push_open 42"));
    }
}
