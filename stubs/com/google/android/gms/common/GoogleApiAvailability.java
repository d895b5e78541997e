// Stand-in for Google Play services' availability check: available unless the system property
// gms.available is "false" (a phone without Google services).
package com.google.android.gms.common;

import android.content.Context;

public final class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /** 0 (ConnectionResult.SUCCESS) or 1 (SERVICE_MISSING). */
    public int isGooglePlayServicesAvailable(Context context) {
        return "false".equals(System.getProperty("gms.available")) ? 1 : 0;
    }
}
