// Stand-in for the Facebook SDK's access token.
package com.facebook;

public final class AccessToken {
    private final String token, userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    private static AccessToken current;

    /** The signed-in user's token, null when none. */
    public static AccessToken getCurrentAccessToken() { return current; }

    public static void setCurrentAccessToken(AccessToken token) { current = token; }

    /** Tokens here do not expire. */
    public boolean isExpired() { return false; }

    public String getToken() { return token; }

    public String getUserId() { return userId; }
}
