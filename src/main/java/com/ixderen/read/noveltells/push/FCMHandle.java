/*
 * Reacts to a push-opened intent. It reads the "url" and "push_id" extras, reports a non-empty
 * push id to the server, and two seconds later posts a ToActivity event on EventBus carrying the
 * parsed URL and the id. getInstance returns one lazily created shared instance.
 */
package com.ixderen.read.noveltells.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.ixderen.read.noveltells.config.AppManager;
import com.ixderen.read.noveltells.eventbus.ToActivity;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.utils.HttpUtils;
import com.ixderen.read.noveltells.utils.StringUtil;

import org.greenrobot.eventbus.EventBus;

public class FCMHandle {
    /**
     * Declared volatile so that the double-checked locking in getInstance publishes a fully
     * constructed instance to other threads.
     */
    private static volatile FCMHandle manager = null;

    public static FCMHandle getInstance() {
        if (manager == null) {
            synchronized (FCMHandle.class) {
                if (manager == null) {
                    manager = new FCMHandle();
                }
            }
        }
        return manager;
    }

    /**
     * Sends the push id as JSON without acting on the outcome, since both response callbacks are
     * empty.
     */
    private void uploadPushData(Context context, String pushId) {
        ReaderParams params = new ReaderParams(context);
        params.putExtraParams("push_id", pushId);
        String json = params.generateParamsJson();
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.reader-service.example/message/push-open", json, false, new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String result) {
            }

            @Override
            public void onErrorResponse(String error) {
            }
        });
    }

    /**
     * When intent is null, the intent of AppManager.firstActivity() is read instead.
     */
    public void handleFCMMsg(Intent intent) {
        Activity currentActivity = AppManager.firstActivity();
        Intent targetIntent = intent;
        if (intent == null) {
            targetIntent = currentActivity.getIntent();
        }
        if (targetIntent == null) return;
        Bundle bundle = targetIntent.getExtras();
        String pushId = "";
        if (bundle != null) {
            final String uri = bundle.getString("url");
            pushId = bundle.getString("push_id");
            // An empty or missing id skips the upload, but the URL is still forwarded.
            if (StringUtil.isNotEmpty(pushId)) {
                uploadPushData(currentActivity, pushId);
            }
            if (uri != null) {
                final String finalId = pushId;
                // The no-argument Handler binds to the calling thread's Looper, so this must run
                // on a thread that has one, such as the main thread. The 2000 ms delay posts the
                // event after this method has returned.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new ToActivity(Uri.parse(uri), finalId));
                    }
                }, 2 * 1000);
            }
        }
    }
}
