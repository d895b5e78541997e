/*
 * Uploads heart-rate records under kind heart_rates and pulls the records changed after a cursor,
 * reshaped as Pulled.
 */
package com.dravanex.oversea.store

import com.dravanex.oversea.user.bean.HeartRateBean
import com.google.gson.JsonElement
import io.reactivex.Observable

class HeartRateStore : SyncStore("heart_rates") {
    fun createHeartRates(list: List<HeartRateBean>): Observable<JsonElement> = upload(list)

    /** The records changed after the cursor, and the new cursor time. */
    class Pulled(var data: List<HeartRateBean>? = null, var timestamp: Long = 0)

    /**
     * T is written out because the map to Pulled cannot infer it; the page's list and
     * lastUpdatedAt become data and timestamp.
     */
    fun pullHeartRate(userId: String, lastUpdatedAt: Long, lastId: String): Observable<Pulled> =
        pullPage<HeartRateBean>(userId, lastUpdatedAt, lastId).map { Pulled(it.list, it.lastUpdatedAt) }

    companion object { fun newInstance() = HeartRateStore() }
}
