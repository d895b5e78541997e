// Stand-in for Google Sign-In (a service that is not rebuilt): the sign-in intent goes to Google's
// account picker; the picker's answer is an Intent whose extras carry the chosen account, which
// stays the signed-in account.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import com.google.android.gms.common.api.ApiException;

public final class GoogleSignIn {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final int SIGN_IN_CANCELLED = 12501;

    private static GoogleSignInAccount lastSignedIn;

    private GoogleSignIn() {
    }

    /** The account of the last sign-in, null before one. */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedIn;
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    /** The picked account, or ApiException(12501) when the picker returned none. */
    public static GoogleSignInAccount getSignedInAccountFromIntent(Intent data) throws ApiException {
        String id = data == null ? null : data.getStringExtra("id");
        if (id == null) throw new ApiException(data == null ? SIGN_IN_CANCELLED : data.getIntExtra("status", SIGN_IN_CANCELLED));
        return lastSignedIn = new GoogleSignInAccount(id, data.getStringExtra("email"), data.getStringExtra("displayName"), data.getStringExtra("idToken"));
    }
}
