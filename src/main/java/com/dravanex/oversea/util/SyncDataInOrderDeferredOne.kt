package com.dravanex.oversea.util

import com.dravanex.oversea.log.LogInterceptor
import kotlin.jvm.internal.Ref

// syncDataInOrder拉取服务端测量结果的一个请求完成
internal class SyncDataInOrderDeferredOne(private val finishedCount: Ref.IntRef, private val startTime: Long, private val failed: Ref.BooleanRef) : (Boolean) -> Unit {
    override fun invoke(isSyncSuccess: Boolean) {
        // Shares the counter and the failure flag with SyncDataInOrderDeferredTwo; whichever
        // finishes second triggers the upload, which goes on only if neither request failed.
        finishedCount.element++
        if (!isSyncSuccess) failed.element = true
        if (finishedCount.element == 2) {
            LogInterceptor.logAndWriteBle(
                "SyncUtils",
                "syncDataInOrder耗时:${(System.currentTimeMillis() - startTime)}"
            )
            SyncUtils.uploadRecordDataToServer(!failed.element)
        }
    }
}
