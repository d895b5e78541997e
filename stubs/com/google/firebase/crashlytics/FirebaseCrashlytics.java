// Stand-in for Firebase Crashlytics (a service that is not rebuilt): reports go to the log.
package com.google.firebase.crashlytics;

import android.util.Log;

public final class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private String userId = "";

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void recordException(Throwable throwable) {
        Log.w("FirebaseCrashlytics", "user " + userId, throwable);
    }
}
