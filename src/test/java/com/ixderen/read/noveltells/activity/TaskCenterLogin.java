package com.ixderen.read.noveltells.activity;

import android.app.Application;
import android.provider.Settings;

import com.ixderen.read.noveltells.TestBackend;
import com.ixderen.read.noveltells.bean.LoginInfo;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.ShelfApiLibUtils;
import com.ixderen.read.noveltells.utils.AppPrefs;

import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

/** A new device logged in as SplashActivity does it, so each test starts with a new user. */
public final class TaskCenterLogin {

    public static void login() {
        TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, UUID.randomUUID().toString());
        LoginInfo info = ShelfApiLibUtils.getInstance().loginWithDevice(new ReaderParams(app).generateParamsJson()).blockingFirst().getData();
        AppPrefs.putSharedString(app, "token", info.getUser_token());
        AppPrefs.putSharedString(app, "uid", String.valueOf(info.getUid()));
    }

    private TaskCenterLogin() {
    }
}
