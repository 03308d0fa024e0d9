/*
 * Sends analytics events to Firebase Analytics through one shared instance, using the application
 * context so callers need no Context of their own.
 */
package com.ixderen.read.noveltells.utils;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixderen.read.noveltells.config.ReaderApplication;

public class FireBaseMessageUtils {

    private static final FireBaseMessageUtils instance = new FireBaseMessageUtils();

    public static FireBaseMessageUtils getInstance() {
        return instance;
    }

    public void logEvent(String eventName, Bundle params) {
        // The FirebaseAnalytics instance is looked up on every call rather than kept in a field.
        FirebaseAnalytics.getInstance(ReaderApplication.getAppContext()).logEvent(eventName, params);
    }
}
