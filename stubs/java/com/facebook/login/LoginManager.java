/* Stand-in for Facebook's LoginManager: no Facebook service here; the stand-in account signs in at once.
   The result goes, on the main thread, to the callback registered by then; the Profile follows it. */
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.Collection;
import java.util.UUID;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();
    private static Profile account = new Profile("1000000000000001", "Stand-in Reader", "reader@example.com");
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return instance;
    }

    /** Test hook: the account the next login gives. */
    public static void setAccount(String id, String name, String email) {
        account = new Profile(id, name, email);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Profile user = account;
            AccessToken token = new AccessToken(UUID.randomUUID().toString(), user.getId());
            AccessToken.setCurrentAccessToken(token);
            if (callback != null) {
                callback.onSuccess(new LoginResult(token));
            }
            Profile.setCurrentProfile(user);
        });
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
