/*
 * Checks with Robolectric that FCMService turns an incoming push into a notification only while
 * the app has no screen in the foreground. It also checks that the notification's tap intent is
 * aimed at FCMReceiver with its click action. pushInBackground is a shared helper that delivers
 * PUSH and returns the single notification posted. setUp and tearDown clear AppManager's tracked
 * screens through AppManagerTest, so screens left by one test don't shape the next.
 */
package com.ixderen.read.noveltells.push;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.ixderen.read.noveltells.config.AppManagerTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FCMServiceTest {

    /**
     * The title and body keys reappear as the notification's title and text; url and push_id
     * complete the payload.
     */
    static final RemoteMessage PUSH = new RemoteMessage(Map.of("title", "New chapter", "body", "Read it now",
            "url", "nt://recharge", "push_id", "42"));

    /** The notification FCMService posts for PUSH while no screen is up. */
    static Notification pushInBackground() {
        // setupService runs the service through its creation lifecycle, then the message is handed
        // over directly, with no Firebase involved.
        Robolectric.setupService(FCMService.class).onMessageReceived(PUSH);
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Exactly one notification must exist, so a post left over from earlier in the same test
        // would fail here.
        assertEquals(1, Shadows.shadowOf(manager).size());
        return Shadows.shadowOf(manager).getAllNotifications().get(0);
    }

    @Before
    public void setUp() throws ReflectiveOperationException {
        // Starts each test with no tracked screens, whatever an earlier test left behind.
        AppManagerTest.forgetActivities();
    }

    /** Its stopped screen would make the next test's first screen a return from the background (which asks for the pops). */
    @After
    public void tearDown() throws ReflectiveOperationException {
        AppManagerTest.forgetActivities();
    }

    @Test
    public void aPushIsShownOnlyWhileTheAppIsInTheBackgroundAndItsTapGoesToTheReceiver() {
        // A created, started and resumed screen puts the app in the foreground, where the push
        // must post nothing.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        Robolectric.setupService(FCMService.class).onMessageReceived(PUSH);
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        assertEquals(0, Shadows.shadowOf(manager).size());

        // Stopping the only screen sends the app to the background, where the same push now posts
        // one notification.
        screen.pause().stop();
        Notification notification = pushInBackground();

        assertEquals("New chapter", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Read it now", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The PendingIntent's shadow exposes the intent it wraps, so the tap target can be checked
        // without firing it.
        Intent tap = Shadows.shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(FCMReceiver.class.getName(), tap.getComponent().getClassName());
        assertEquals(FCMReceiver.PUSH_ACTION_CLICK, tap.getAction());
    }
}
