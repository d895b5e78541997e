package com.dravanex.oversea.util

import com.dravanex.oversea.log.LogInterceptor
import kotlin.jvm.internal.Ref

// syncDataInOrder拉取服务端测量结果的第二个请求完成
internal class SyncDataInOrderDeferredTwo(private val finishedCount: Ref.IntRef, private val startTime: Long) : (Boolean) -> Unit {
    override fun invoke(isSyncSuccess: Boolean) {
        // Shares the counter with SyncDataInOrderDeferredOne; only the second completion uploads,
        // using that call's result alone.
        finishedCount.element++
        if (finishedCount.element == 2) {
            LogInterceptor.logAndWriteBle(
                "SyncUtils",
                "syncDataInOrder耗时:${(System.currentTimeMillis() - startTime)}"
            )
            SyncUtils.uploadRecordDataToServer(isSyncSuccess)
        }
    }
}
