/*
 * Runs the settings screen. It titles the bar "Settings", keeps a checkbox in step with
 * ReadSettingManager's auto flag, and links back and About Us. Clicks on those two views reach
 * onClick through the @OnClick binding.
 */
package com.ixderen.read.noveltells.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.newreader.manager.ReadSettingManager;

public class SettingsActivity extends BaseActivity {
    @BindView(R.id.titlebar_back)
    LinearLayout titlebar_back;
    @BindView(R.id.titlebar_text)
    TextView titlebar_text;
    @BindView(R.id.about_us)
    LinearLayout aboutUs;

    @BindView(R.id.auto_checkbox)
    CheckBox autoCheckbox;

    @Override
    public int initContentView() {
        return R.layout.activity_setting;
    }

    @Override
    public void initViews() {
        titlebar_text.setText("Settings");

        // 1 = auto on, 2 = auto off
        autoCheckbox.setChecked(2 == ReadSettingManager.getInstance().getAutoChecked() ? false : true);
        // The listener is attached after the initial setChecked, so restoring the stored state
        // does not write it straight back.
        autoCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Maps the box back to the stored codes, 1 for checked and 2 for unchecked. On
                // load any stored value other than 2 shows as checked.
                if (isChecked) {
                    ReadSettingManager.getInstance().setAutoChecked(1);
                } else {
                    ReadSettingManager.getInstance().setAutoChecked(2);
                }
            }
        });
    }

    @Override
    public void initDatas() {


    }

    @OnClick({R.id.titlebar_back, R.id.about_us})
    public void onClick(View v) {
        // Only the two ids listed in @OnClick arrive here.
        switch (v.getId()) {
            case R.id.titlebar_back:
                finish();
                break;
            case R.id.about_us:
                startActivity(new Intent(activity, AboutUsActivity.class));
                break;
        }
    }


}
