/* Stand-in for Google Sign-In: no Google service can be reached here; the stand-in account signs in
   at once, so any result that comes back for the sign-in Intent carries it. */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    /** Sign-in cancelled: no result data came back. */
    private static final int SIGN_IN_CANCELLED = 12501;
    private static GoogleSignInAccount account = new GoogleSignInAccount("100000000000000000001", "Stand-in Reader", "reader@example.com");

    /** Test hook: the account the next sign-in gives. */
    public static void setAccount(String id, String displayName, String email) {
        account = new GoogleSignInAccount(id, displayName, email);
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) {
            return new Task<>(null, new ApiException(SIGN_IN_CANCELLED));
        }
        return new Task<>(account, null);
    }
}
