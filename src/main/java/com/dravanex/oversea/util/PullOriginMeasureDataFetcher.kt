package com.dravanex.oversea.util

import com.dravanex.oversea.base.net.entry.LastMeasurementListData
import com.dravanex.oversea.repository.StorageRepositoryImpl
import io.reactivex.ObservableSource
import kotlin.jvm.internal.Ref

// sync方式拉取测量结果数据
internal class PullOriginMeasureDataFetcher(private val userId: Ref.ObjectRef<String>) : (String) -> ObservableSource<out LastMeasurementListData> {
    override fun invoke(id: String): ObservableSource<out LastMeasurementListData> {
        // Writes the id into the shared ref so the result handler reads the same user.
        userId.element = id
        // With no stored cursor the pull starts from time 0 and measurement id "0".
        val lastUpdateTime = StorageRepositoryImpl.getLongValue(
            "last_updated_at",
            0,
            userId.element
                ?: throw UninitializedPropertyAccessException("userId")
        )
        return SyncUtils.measureDataApi.getMeasureDataList(
            lastUpdateTime, StorageRepositoryImpl.getStringValue(
                "last_measurement_id", "0",
                userId.element
                    ?: throw UninitializedPropertyAccessException("userId")
            ),
            userId.element ?: throw UninitializedPropertyAccessException("userId")
        )
    }
}
