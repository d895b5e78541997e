package com.dravanex.oversea.util

import com.dravanex.oversea.log.LogInterceptor

/** The sync's debug log, written through LogInterceptor. */
object DebugLog {
    fun d(tag: String, msg: String) = LogInterceptor.logAndWrite(tag, msg)

    fun e(tag: String, msg: String) = LogInterceptor.logAndWrite(tag, "E/ $msg")

    /** Called with the result of printStackTrace(), which has already printed the error. */
    fun e(any: Any?) = Unit
}
