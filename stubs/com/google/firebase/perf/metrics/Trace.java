// Stand-in for Firebase Performance's Trace: timing and attributes go to the log when it stops.
package com.google.firebase.perf.metrics;

import android.util.Log;
import java.util.HashMap;
import java.util.Map;

public final class Trace {
    private final String name;
    private final Map<String, String> attributes = new HashMap<>();
    private long startedAt;

    public Trace(String name) {
        this.name = name;
    }

    public void start() {
        startedAt = System.currentTimeMillis();
    }

    public void putAttribute(String attribute, String value) {
        attributes.put(attribute, value);
    }

    public void stop() {
        Log.i("FirebasePerformance", name + " " + (System.currentTimeMillis() - startedAt) + "ms " + attributes);
    }
}
