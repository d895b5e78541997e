// Stand-in for Google Sign-In's options: the scopes asked for.
package com.google.android.gms.auth.api.signin;

import java.util.ArrayList;
import java.util.List;

public final class GoogleSignInOptions {
    /**
     * Empty here; Google Sign-In's default requests the user's id and basic profile.
     */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();
    final List<String> scopes = new ArrayList<>();

    public static final class Builder {
        private final GoogleSignInOptions options = new GoogleSignInOptions();

        public Builder(GoogleSignInOptions base) {
            options.scopes.addAll(base.scopes);
        }

        public Builder requestEmail() {
            options.scopes.add("email");
            return this;
        }

        public Builder requestScopes(String scope) {
            options.scopes.add(scope);
            return this;
        }

        public GoogleSignInOptions build() {
            return options;
        }
    }
}
