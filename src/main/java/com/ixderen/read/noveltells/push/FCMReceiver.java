package com.ixderen.read.noveltells.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixderen.read.noveltells.activity.SplashActivity;

import java.util.HashMap;

/**
 * Target of a push notification's click and dismiss. A click opens the app through the splash with
 * the push's url and push_id, which FCMHandle reads; a dismiss only closes this screen.
 */
public class FCMReceiver extends Activity {
    public static final String PUSH_DATA_MAP = "push_data_map";
    public static final String PUSH_FCM_ID = "push_fcm_id";
    public static final String PUSH_DATA_MESSAGE = "push_data_message";
    public static final String PUSH_ACTION_CLICK = "com.ixderen.read.noveltells.push.CLICK";
    public static final String PUSH_ACTION_REMOVE = "com.ixderen.read.noveltells.push.REMOVE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PUSH_ACTION_CLICK.equals(getIntent().getAction())) {
            HashMap<String, String> data = (HashMap<String, String>) getIntent().getSerializableExtra(PUSH_DATA_MAP);
            Intent intent = new Intent(this, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            if (data != null) {
                intent.putExtra("url", data.get("url"));
                intent.putExtra("push_id", data.get("push_id"));
            }
            startActivity(intent);
        }
        finish();
    }
}
