/* Stands in for com.yolanda.jsbridgelib's JsApiCallback: told of page calls that fail or name nothing. */
package com.yolanda.jsbridgelib.module.listener

fun interface JsApiCallback {
    fun onJsApiError(module: String, method: String, error: Throwable)
}
