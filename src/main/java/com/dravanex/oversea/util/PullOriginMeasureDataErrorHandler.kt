/*
 * Logs a failed measurement-data pull with the error's localized message, then reports false to
 * the callback if one was given.
 */
package com.dravanex.oversea.util

import com.dravanex.oversea.log.LogInterceptor

// sync方式拉取测量结果数据
internal class PullOriginMeasureDataErrorHandler(private val callback: ((Boolean) -> Unit)?) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        LogInterceptor.logAndWriteBle(
            "SyncUtils",
            "pullOriginMeasureData:" + e.localizedMessage
        )
        callback?.invoke(false)
    }
}
