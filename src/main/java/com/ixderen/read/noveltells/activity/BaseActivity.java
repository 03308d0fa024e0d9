/*
 * Gives subclasses a fixed onCreate order and an optional EventBus registration, which onDestroy
 * undoes only if it took place. It also offers keyboard hiding and a status-bar height lookup.
 */
package com.ixderen.read.noveltells.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

import com.blankj.utilcode.util.KeyboardUtils;

import butterknife.ButterKnife;

/**
 * Older base activity: sets the layout from initContentView, binds the ButterKnife fields, then
 * runs initViews and initDatas. Subclasses with @Subscribe methods are registered on the EventBus.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public FragmentActivity activity;

    public abstract int initContentView();

    public abstract void initViews();

    public abstract void initDatas();

    /**
     * A no-op hook for a response body; CoinsPackActivity overrides it to build its lists.
     */
    public void initInfo(String json) {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(initContentView());
        // Binding needs the inflated layout, so it must follow setContentView; initViews comes
        // after it so the bound fields are set.
        ButterKnife.bind(this);
        initViews();
        initDatas();
        try {
            // Runs after initDatas, so an event posted while initDatas runs is not delivered to
            // this activity.
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            // No @Subscribe method in this subclass.
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void hideSoftInput() {
        KeyboardUtils.hideSoftInput(this);
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform dimension by name; an id of 0 means none exists, and then 0 is
        // returned.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
