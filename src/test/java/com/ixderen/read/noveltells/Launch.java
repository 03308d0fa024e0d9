package com.ixderen.read.noveltells;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.ixderen.read.noveltells.config.ReaderApplication;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Starts the app the way its host does: the manifest's launcher activity, then each activity it
 * starts, until the wanted screen is up.
 */
public final class Launch {

    private static long lastTap;
    /** The screens started since the last launcher start, oldest first. */
    private static final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    /**
     * The launcher activity, started as after a restart: screens earlier tests left (Robolectric
     * destroys none, and the bus is static) stop getting the app's events, and an unknown user's
     * pop that an earlier test raised (a static, which holds the start until a restart) is gone.
     */
    public static Activity launcher() throws ClassNotFoundException {
        ReaderApplication.isPopInvalidUser = false;
        Map<Object, ?> subscribers = ReflectionHelpers.getField(EventBus.getDefault(), "typesBySubscriber");
        new ArrayList<>(subscribers.keySet()).forEach(EventBus.getDefault()::unregister);
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        screens.clear();
        screens.add(Robolectric.buildActivity(type, intent).setup());
        return screens.get(0).get();
    }

    /** Runs the main looper (its clock too) until an activity of the given type is started, and starts it. */
    public static <T extends Activity> T next(Class<T> type) {
        ActivityController<T> screen = Robolectric.buildActivity(type, started(type)).setup();
        screens.add(screen);
        return screen.get();
    }

    /** Backs out of the app: the screens started since the launcher stop and close, as the host does; the process stays. */
    public static void exit() {
        for (ActivityController<? extends Activity> screen : screens) {
            screen.pause().stop().destroy();
        }
        screens.clear();
    }

    /** The latest dialog of that type that is showing, or null. */
    public static <T extends Dialog> T shown(Class<T> type) {
        T found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                found = type.cast(dialog);
            }
        }
        return found;
    }

    /** The next started activity of that type (others started before it are skipped). */
    public static Intent started(Class<? extends Activity> type) {
        Intent[] found = new Intent[1];
        until(() -> {
            Intent i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Runs the main looper and its clock (frames, delays) until the condition holds. */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(10);
        }
    }

    /**
     * A person's tap. The app drops taps that follow the last one within 200 ms (500 ms in places) by
     * the wall clock, which Robolectric's looper does not move, so taps are spaced by it. ButterKnife
     * re-arms its click guard with a posted task that a test ending right after a tap drops with the
     * looper, so the guard is re-armed here; the looper runs before and after, as between a person's taps.
     */
    public static void tap(View view) {
        sleep(lastTap + 510 - System.currentTimeMillis());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        view.performClick();
        lastTap = System.currentTimeMillis();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for a while, so that answers from the backend arrive and are shown. */
    public static void settle() {
        for (int i = 0; i < 30; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(20);
        }
    }

    /** The texts of the views a person sees, in screen order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (!view.isShown()) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(Math.max(0, ms));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private Launch() {
    }
}
