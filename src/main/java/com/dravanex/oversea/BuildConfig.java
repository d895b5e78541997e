package com.dravanex.oversea;

/** The build's constants, as the Android build generates them for a release build. */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.dravanex.oversea";
}
