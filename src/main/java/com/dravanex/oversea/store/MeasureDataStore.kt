/*
 * Pages, uploads and lists the user's measurements under kind measurements, and posts scale
 * readings that have no user yet to kind storage_data.
 */
package com.dravanex.oversea.store

import com.dravanex.greendao.table.StorageData
import com.dravanex.oversea.base.net.entry.BaseStateResult
import com.dravanex.oversea.base.net.entry.LastMeasurementListData
import com.dravanex.oversea.user.bean.MeasureDataBean
import io.reactivex.Observable

/** The user's measurements; scale readings not yet given to a user go to kind storage_data. */
class MeasureDataStore : SyncStore("measurements") {
    /**
     * The whole pulled payload is parsed as LastMeasurementListData instead of going through
     * pullPage.
     */
    fun getMeasureDataList(lastUpdatedAt: Long, lastMeasurementId: String, userId: String): Observable<LastMeasurementListData> =
        pullAfter(userId, lastUpdatedAt, lastMeasurementId).map { it.to<LastMeasurementListData>() }

    /**
     * Emits true once the upload answers, and the kept rows are dropped.
     */
    fun saveMeasureData(list: List<MeasureDataBean>): Observable<Boolean> = upload(list).map { true }

    fun syncMeasureDataList(list: ArrayList<MeasureDataBean>): Observable<BaseStateResult> = upload(list).map { BaseStateResult().apply { code = 200 } }

    /**
     * No userId is passed, so the request carries no "of" query.
     */
    fun fetchMeasureDataList(): Observable<List<MeasureDataBean>> = rows().map { it.to() }

    fun uploadStorageDataList(list: ArrayList<StorageData>): Observable<out BaseStateResult> =
        service.save("storage_data", jsonBody(mapOf("list" to list))).preStateThread()

    companion object { fun newInstance() = MeasureDataStore() }
}
