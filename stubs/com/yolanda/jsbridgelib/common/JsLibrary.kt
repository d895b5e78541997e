/* Stands in for com.yolanda.jsbridgelib's JsLibrary: library start-up. */
package com.yolanda.jsbridgelib.common

import android.app.Application
import android.webkit.WebView

object JsLibrary {
    var application: Application? = null
        private set

    fun init(application: Application, debug: Boolean) {
        this.application = application
        WebView.setWebContentsDebuggingEnabled(debug)
    }
}
