/*
 * Logs a measure-data sync error and reports false to the callback; a null callback means it only
 * logs.
 */
package com.dravanex.oversea.util

import com.dravanex.oversea.log.LogInterceptor

internal class SyncMeasureErrorCallback(private val callback: ((Boolean) -> Unit)?) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        LogInterceptor.logAndWriteBle("SyncUtils", "syncMeasureDataList:${error.localizedMessage}")
        callback?.invoke(false)
    }
}
