/* Stands in for com.yolanda.jsbridgelib's method interceptor: asked first for every page call. */
package com.yolanda.jsbridgelib.jsbridge

import com.yolanda.jsbridgelib.jsbridge.module.JBCallback
import com.yolanda.jsbridgelib.jsbridge.module.JBMap

fun interface JsMethodInterceptor {
    /** True when the call was handled. */
    fun intercept(module: String, method: String, args: JBMap, resolve: JBCallback, reject: JBCallback): Boolean
}
