/* Stand-in for Google Sign-In's GoogleSignInAccount: the stand-in account (it has no photo). */
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public class GoogleSignInAccount {
    private final String id;
    private final String displayName;
    private final String email;

    GoogleSignInAccount(String id, String displayName, String email) {
        this.id = id;
        this.displayName = displayName;
        this.email = email;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Always null here; Google Sign-In returns the account's photo Uri when one exists.
     */
    public Uri getPhotoUrl() {
        return null;
    }
}
