/*
 * Builds the measurement-data request for a user from two values stored per user: last_updated_at
 * and last_measurement_id.
 */
package com.dravanex.oversea.util

import com.dravanex.oversea.base.net.entry.LastMeasurementListData
import com.dravanex.oversea.repository.StorageRepositoryImpl
import io.reactivex.ObservableSource

// sync方式拉取测量结果数据
internal object PullOriginMeasureDataFetcher : (String) -> ObservableSource<out LastMeasurementListData> {
    override fun invoke(userId: String): ObservableSource<out LastMeasurementListData> {
        val lastUpdateTime = StorageRepositoryImpl.getLongValue(
            "last_updated_at",
            0,
            userId
        )
        // A user with neither value stored is requested with 0 and "0", the defaults passed to the
        // storage reads.
        return SyncUtils.measureDataApi.getMeasureDataList(
            lastUpdateTime, StorageRepositoryImpl.getStringValue(
                "last_measurement_id", "0",
                userId
            ),
            userId
        )
    }
}
