/* Stands in for com.yolanda.jsbridgelib's JsLibrary: library start-up. */
package com.yolanda.jsbridgelib.common

import android.app.Application
import android.webkit.WebView

object JsLibrary {
    fun init(application: Application, debug: Boolean) {
        WebView.setWebContentsDebuggingEnabled(debug)
    }
}
