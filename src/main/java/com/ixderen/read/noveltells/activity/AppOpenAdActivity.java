/*
 * Has no layout of its own. onCreate hands this activity to the shared ad manager and waits on its
 * listener, which closes the activity and passes ad events on for upload.
 */
package com.ixderen.read.noveltells.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.ixderen.read.lib_admax.AdMaxCoreManager;
import com.ixderen.read.lib_admax.ad.MaxAppOpenAdManager;
import com.ixderen.read.noveltells.utils.LocalDataUploadUtils;

import java.util.HashMap;

/**
 * Shows the app-open ad over the current screen and closes when the ad is done.
 */
public class AppOpenAdActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdMaxCoreManager.getInstance().showAppOpenAd(this, new MaxAppOpenAdManager.OnShowAdCompleteListener() {
            @Override
            public void onShowStart() {
            }

            @Override
            public void onShowAdComplete(boolean isComplete) {
                // Closes whether or not the ad finished; the zero transitions mean no exit
                // animation plays.
                finish();
                overridePendingTransition(0, 0);
            }

            @Override
            public void uploadOpenAdEvent(String event, String code) {
                HashMap<String, String> params = new HashMap<>();
                // An empty or null code is left out of the parameters rather than sent as an empty
                // value.
                if (!TextUtils.isEmpty(code)) {
                    params.put("code", code);
                }
                LocalDataUploadUtils.uploadLocalEvent(AppOpenAdActivity.this, event, params);
            }
        });
    }
}
