package com.ixderen.read.noveltells.config;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ixderen.read.noveltells.utils.PopManager;
import com.ixderen.read.noveltells.utils.StringUtil;
import com.ixderen.read.noveltells.utils.Utils;

import java.util.LinkedList;

/**
 * The app's live activities, oldest first. An activity joins when created, moves to the top when
 * resumed and leaves when destroyed; the Application registers it with register().
 */
public class AppManager implements Application.ActivityLifecycleCallbacks {

    private static final LinkedList<Activity> activities = new LinkedList<>();
    private static int started;
    /** True once the last started activity has stopped: the app went to the background. */
    private static boolean backgrounded;

    public static void register(Application application) {
        application.registerActivityLifecycleCallbacks(new AppManager());
    }

    /**
     * The top activity: the last resumed, or a newer one still being created. Null when none is
     * alive.
     */
    public static Activity getCurrentActivity() {
        return activities.isEmpty() ? null : activities.getLast();
    }

    /**
     * The oldest live activity, null when none is alive.
     */
    public static Activity firstActivity() {
        return activities.isEmpty() ? null : activities.getFirst();
    }

    /**
     * True while one of the app's activities is started (visible).
     */
    public static boolean isForeground() {
        return started > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        activities.remove(activity);
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Back in the foreground with a user logged in: PopManager's later call (check-in pop or app-open ad).
        if (started++ == 0 && backgrounded && StringUtil.isNotEmpty(Utils.getToken(activity))) {
            PopManager.getInstance().requestAndShowPop();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        backgrounded = --started == 0 && !activity.isChangingConfigurations();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
