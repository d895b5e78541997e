/*
 * Starts every function in SyncUtils.syncJobs at the same time, each in its own async block. All
 * jobs report through one shared callback. On the last success or on the first failure, that
 * callback notifies SyncUtils.callbackList, clears it and resets isSyncing.
 */
package com.dravanex.oversea.util

import android.util.Log
import kotlin.reflect.jvm.isAccessible
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * 顺序执行同步数据
 * @param name String
 */
internal suspend fun CoroutineScope.syncDataInOrder(name: String) {
    // Shared by all job callbacks. With three jobs, completion fires only on the third success.
    var count = 0
    val startTime = System.currentTimeMillis()

    fun syncDataCallback(success: Boolean) {
        if (success) {
            Log.d("SyncUtils", "call: 同步数据成功：$count")
            count++
            if (count >= SyncUtils.syncJobs.size) {
                Log.d("SyncUtils", "call: 同步数据完成：$count 耗时:${System.currentTimeMillis() - startTime}")
                SyncUtils.callbackList.forEach { it.invoke(true) }
                SyncUtils.callbackList.clear()
                SyncUtils.isSyncing = false
            }
        } else {
            Log.d("SyncUtils", "call: 同步数据失败：$count")
            // A single failure ends the sync at once. Later successes still raise count, but after
            // a failure count cannot reach the job total, so completion is not signalled again.
            SyncUtils.callbackList.forEach { it.invoke(false) }
            SyncUtils.callbackList.clear()
            SyncUtils.isSyncing = false
        }
    }

    SyncUtils.syncJobs.map {
        // Lets reflection invoke job functions that are not public.
        it.isAccessible = true
        async {
            // Jobs taking two parameters also receive the name before the result callback
            if (it.parameters.size == 2) {
                it.call(name, { success: Boolean ->
                    syncDataCallback(success)
                })
            } else {
                it.call({ success: Boolean -> syncDataCallback(success) })
            }
        }
    }.awaitAll()
}
