/*
 * Reads, uploads, pages and deletes body-fat calculation results under kind bodyfat_calculations,
 * using the shared row calls of SyncStore and parsing the server's JSON into
 * BodyfatCalculationDataBean.
 */
package com.dravanex.oversea.store

import com.dravanex.oversea.base.net.entry.BaseLastDataResult
import com.dravanex.oversea.base.net.entry.BaseRespondResult
import com.dravanex.oversea.base.net.entry.BaseStateResult
import com.dravanex.oversea.user.bean.BodyfatCalculationDataBean
import io.reactivex.Observable

class BodyfatCalculationDataStore : SyncStore("bodyfat_calculations") {
    /**
     * Answers the rows the server lists for userId, parsed as beans.
     */
    fun fetchNotUploadData(userId: String): Observable<List<BodyfatCalculationDataBean>> = rows(userId).map { it.to() }

    /**
     * The code 200 is set here, not read from the server; data holds the rows as the server kept
     * them.
     */
    fun syncBodyfatCalculationData(list: List<BodyfatCalculationDataBean>): Observable<BaseRespondResult<List<BodyfatCalculationDataBean>>> =
        upload(list).map { BaseRespondResult<List<BodyfatCalculationDataBean>>().apply { code = 200; data = it.to() } }

    fun getBodyfatCalculationDataList(lastUpdatedAt: Long, lastId: String, userId: String): Observable<BaseLastDataResult<BodyfatCalculationDataBean>> =
        pullPage(userId, lastUpdatedAt, lastId)

    /** ids joined by ",". */
    fun deleteBodyfatCalculation(ids: String): Observable<BaseStateResult> = remove(ids.split(',').filter { it.isNotEmpty() })

    companion object { fun newInstance() = BodyfatCalculationDataStore() }
}
