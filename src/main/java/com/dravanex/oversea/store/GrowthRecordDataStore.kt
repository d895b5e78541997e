/*
 * Pages and uploads a baby user's growth records under kind growth_records, parsed as
 * GrowthRecordDataBean.
 */
package com.dravanex.oversea.store

import com.dravanex.oversea.base.net.entry.BaseLastDataResult
import com.dravanex.oversea.base.net.entry.BaseRespondResult
import com.dravanex.oversea.user.bean.GrowthRecordDataBean
import io.reactivex.Observable

class GrowthRecordDataStore : SyncStore("growth_records") {
    fun getGrowthRecordDataList(lastUpdatedAt: Long, lastId: String, userId: String): Observable<BaseLastDataResult<GrowthRecordDataBean>> =
        pullPage(userId, lastUpdatedAt, lastId)

    /**
     * Code 200 is set here; data holds the rows as the server kept them.
     */
    fun syncGrowthRecordData(list: List<GrowthRecordDataBean>): Observable<BaseRespondResult<List<GrowthRecordDataBean>>> =
        upload(list).map { BaseRespondResult<List<GrowthRecordDataBean>>().apply { code = 200; data = it.to() } }

    companion object { fun newInstance() = GrowthRecordDataStore() }
}
