/*
 * Handles one page of pulled measurement data. It stores the page for the user, hands it to the
 * third-party upload, and requests the next page until finishFlag is 1. On the last page it checks
 * the stored measurement_count against the local data, then reports success. Request time and
 * processing time are logged separately.
 */
package com.dravanex.oversea.util

import com.dravanex.oversea.base.net.entry.LastMeasurementListData
import com.dravanex.oversea.eventbus.EventBusHelper
import com.dravanex.oversea.firebase.FirebaseManager
import com.dravanex.oversea.log.LogInterceptor
import com.dravanex.oversea.repository.MeasureDataRepositoryImpl
import com.dravanex.oversea.repository.StorageRepositoryImpl

// sync方式拉取测量结果数据
internal class PullOriginMeasureDataHandler(private val startTime: Long, private val userId: String?, private val callback: ((Boolean) -> Unit)?) : (LastMeasurementListData) -> Unit {
    override fun invoke(data: LastMeasurementListData) {
        val requestEndTime = System.currentTimeMillis()
        LogInterceptor.logAndWrite(
            "SyncUtils",
            "pullOriginMeasureData  接口请求耗时:${(requestEndTime - startTime)}"
        )
        // A null userId throws here, before the page is stored or any later step runs.
        SyncUtils.handlerMeasureDataToDB(data, userId ?: throw UninitializedPropertyAccessException("userId"))
        LogInterceptor.logAndWrite(
            "SyncUtils",
            "pullOriginMeasureData  数据处理耗时:${(System.currentTimeMillis() - requestEndTime)}"
        )
        SyncUtils.mContext?.let { ThirdUploadDataUtils.uploadDataToThirdApp(it) }
        // Every page other than the last starts the next pull with the same callback, so only the
        // page with finishFlag 1 reports back.
        if (data.finishFlag != 1) {
            SyncUtils.pullOriginMeasureData(callback)
        }
        // The update event is posted after each page that has measurements, so measurements of
        // an earlier page are announced even when the final page is empty.
        if (data.measurements?.isNotEmpty() == true) {
            EventBusHelper.post("action_data_update")
        }
        if (data.finishFlag == 1 && callback != null) {
            val count = StorageRepositoryImpl.getIntValue("measurement_count", 0,
                userId ?: throw UninitializedPropertyAccessException("userId"))
            // The comparison runs only while a positive count is stored, and the key is deleted
            // first, so it happens once. For example, a count of 120 against 118 local records
            // records a mismatch, while a count of 0 skips the check.
            if (count > 0) {
                StorageRepositoryImpl.deleteValueByKey("measurement_count",
                    userId ?: throw UninitializedPropertyAccessException("userId"))
                // 对比h5导入的数据和app最后的同步数据是否一致
                val size = MeasureDataRepositoryImpl.listMeasureData(userId ?: throw UninitializedPropertyAccessException("userId"), -1,
                    -1, -1, "", 0
                ).size
                if (size != count) {
                    FirebaseManager.recordException("reportMigrateScaleDataMatchError",Exception("size from h5: $count, size from app's sync: $size"))
                }
            }
            LogInterceptor.logAndWrite("SyncUtils","pullOriginMeasureData耗时:${(System.currentTimeMillis() - startTime)}")
            callback.invoke(true)
        }
    }
}
