// Stand-in for the Facebook SDK's callback manager (a service that is not rebuilt): it hands the
// login screen's activity result to the callback registered for that request code.
package com.facebook;

import android.content.Intent;
import java.util.HashMap;
import java.util.Map;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    interface Callback {
        void onResult(int resultCode, Intent data);
    }

    final class Factory {
        public static CallbackManager create() {
            return new Impl();
        }
    }

    final class Impl implements CallbackManager {
        public final Map<Integer, Callback> callbacks = new HashMap<>();

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            Callback callback = callbacks.get(requestCode);
            if (callback == null) return false;
            callback.onResult(resultCode, data);
            return true;
        }
    }
}
