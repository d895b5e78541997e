// Stand-in for the Facebook SDK's set-up calls (the app's id and client token).
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static String applicationId, clientToken;

    private FacebookSdk() {
    }

    public static void setApplicationId(String id) { applicationId = id; }

    public static void setClientToken(String token) { clientToken = token; }

    public static void sdkInitialize(Context context) {
        if (applicationId == null || clientToken == null) throw new IllegalStateException("Facebook app id and client token not set");
    }
}
