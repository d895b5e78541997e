/* Stands in for com.yolanda.jsbridgelib's H5 error codes, sent to the page as {"code","msg"}. */
package com.yolanda.jsbridgelib.jsbridge.error

import com.google.gson.JsonObject

open class H5ErrorCode(val code: Int, val msg: String) {
    fun toJson(): JsonObject = JsonObject().apply {
        addProperty("code", code)
        addProperty("msg", msg)
    }
}

object H5ErrorCodeManager {
    @JvmField
    val impl = Codes()

    class Codes {
        val ERROR_UNKNOWN_ERROR = H5ErrorCode(1000, "unknown error")
        val ERROR_ARGUMENT_ILLEGAL = H5ErrorCode(1001, "argument illegal")
        val ERROR_METHOD_NOT_FOUND = H5ErrorCode(1002, "method not found")
    }
}
