package com.dravanex.oversea.store

import com.dravanex.oversea.base.net.entry.BaseLastDataResult
import com.dravanex.oversea.user.bean.HeartRateBean
import com.google.gson.JsonElement
import io.reactivex.Observable

class HeartRateStore : SyncStore("heart_rates") {
    fun createHeartRates(list: List<HeartRateBean>): Observable<JsonElement> = upload(list)

    fun pullHeartRate(userId: String, lastUpdatedAt: Long, lastId: String): Observable<BaseLastDataResult<HeartRateBean>> =
        pullPage(userId, lastUpdatedAt, lastId)

    companion object { fun newInstance() = HeartRateStore() }
}
