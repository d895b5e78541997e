/* Stands in for com.yolanda.jsbridgelib's BaseJsModule: answer helpers; each returns the JSON it sent. */
package com.yolanda.jsbridgelib.base

import com.google.gson.JsonObject
import com.yolanda.jsbridgelib.jsbridge.error.H5ErrorCode
import com.yolanda.jsbridgelib.jsbridge.module.JBCallback
import com.yolanda.jsbridgelib.jsbridge.module.JsModule

abstract class BaseJsModule : JsModule() {

    fun responseSuccess(callback: JBCallback): String = send(callback, JsonObject())

    fun responseSuccessObj(callback: JBCallback, data: JsonObject): String = send(callback, data)

    fun responseError(callback: JBCallback, error: H5ErrorCode): String = send(callback, error.toJson())

    private fun send(callback: JBCallback, json: JsonObject): String {
        callback.apply(json)
        return json.toString()
    }
}
