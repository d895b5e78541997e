/* Stands in for com.yolanda.jsbridgelib's JBMap: a page call's JSON arguments and named callbacks. */
package com.yolanda.jsbridgelib.jsbridge.module;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public class JBMap {
    private final JsonObject args;
    private final Map<String, JBCallback> callbacks;

    public JBMap(JsonObject args, Map<String, JBCallback> callbacks) {
        this.args = args;
        this.callbacks = callbacks;
    }

    public boolean hasKey(String key) {
        return args.has(key) && !args.get(key).isJsonNull();
    }

    /** A string as is, an object or array as its JSON text, null when absent. */
    public String getString(String key) {
        if (!hasKey(key)) return null;
        JsonElement value = args.get(key);
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    public int getInt(String key) {
        return hasKey(key) ? args.get(key).getAsInt() : 0;
    }

    public double getDouble(String key) {
        return hasKey(key) ? args.get(key).getAsDouble() : 0.0;
    }

    public JBCallback getCallback(String key) {
        return callbacks.get(key);
    }
}
