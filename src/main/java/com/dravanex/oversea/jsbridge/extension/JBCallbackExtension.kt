package com.dravanex.oversea.jsbridge.extension

import com.google.gson.JsonObject
import com.yolanda.jsbridgelib.jsbridge.error.H5ErrorCode
import com.yolanda.jsbridgelib.jsbridge.module.JBCallback

/** Answers the page with the data, an empty object when there is none. */
fun JBCallback.responseOK(data: JsonObject = JsonObject()) = apply(data)

/** Answers the page with {"code","msg"} of the error. */
fun JBCallback.responseError(error: H5ErrorCode) = apply(error.toJson())
