/* Stands in for com.yolanda.jsbridgelib's JBCallback: one page callback id; apply() answers the page (see QNJsbridge). */
package com.yolanda.jsbridgelib.jsbridge.module;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.yolanda.jsbridgelib.jsbridge.QNJsbridge;

public class JBCallback {
    private static final Gson GSON = new Gson();
    private final WebView webView;
    private final String id;

    public JBCallback(WebView webView, String id) {
        this.webView = webView;
        this.id = id;
    }

    /** Sends the values, each turned to JSON, to the page's callback; a callback without id does nothing. */
    public void apply(Object... args) {
        if (id == null) return;
        JsonArray array = new JsonArray();
        for (Object arg : args == null ? new Object[]{null} : args) {
            array.add(arg instanceof JsonElement ? (JsonElement) arg : GSON.toJsonTree(arg));
        }
        String script = QNJsbridge.JS_CALLBACK + "(" + GSON.toJson(id) + "," + array + ")";
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.evaluateJavascript(script, null);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> webView.evaluateJavascript(script, null));
        }
    }
}
