package com.dravanex.oversea.mvp.impl

import com.dravanex.oversea.log.LogInterceptor
import com.yolanda.jsbridgelib.module.listener.JsApiCallback

/** Writes the page's failed bridge calls to the H5 log. */
class DefaultJsApiCallback : JsApiCallback {
    override fun onJsApiError(module: String, method: String, error: Throwable) {
        LogInterceptor.logAndWriteH5("JsApi", "$module.$method failed: $error")
    }
}
