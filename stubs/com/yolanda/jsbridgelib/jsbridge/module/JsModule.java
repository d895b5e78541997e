/* Stands in for com.yolanda.jsbridgelib's JsModule: a named group of @JSBridgeMethod methods on one WebView. */
package com.yolanda.jsbridgelib.jsbridge.module;

import android.content.Context;
import android.webkit.WebView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class JsModule {
    private Context context;
    private WebView webView;

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    public WebView getWebView() {
        return webView;
    }

    /** The name the page calls the module by. */
    public String getModuleName() {
        return getClass().getSimpleName();
    }

    public void onRelease() {
    }

    /** Runs the @JSBridgeMethod called name; false when the module has none. */
    public boolean callMethod(String name, JBMap args, JBCallback resolve, JBCallback reject) throws Exception {
        for (Method method : getClass().getMethods()) {
            if (method.getName().equals(name) && method.isAnnotationPresent(JSBridgeMethod.class)) {
                try {
                    method.invoke(this, args, resolve, reject);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
                }
                return true;
            }
        }
        return false;
    }
}
