/*
 * Fills its layout with the app name and version; the back button is the only view given a click
 * listener, and it closes the screen.
 */
package com.ixderen.read.noveltells.activity;

import android.view.View;
import android.widget.TextView;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.utils.Utils;

import ixderen.read.lib_common.activity.BaseActivity;

/**
 * 关于我们: the app's name and version.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected int resolveLayout(int appTheme) {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initView() {
        findViewById(R.id.titlebar_back).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        TextView textViewVersion = findViewById(R.id.textview_version);
        // The line is the app name, a space, then the version name from Utils.
        textViewVersion.setText(getString(R.string.app_name) + " " + Utils.getAppVersionName(this));
    }

    @Override
    protected void onViewClicked(View view) {
        finish();
    }
}
