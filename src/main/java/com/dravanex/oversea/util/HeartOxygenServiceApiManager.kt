/*
 * Sends the heart-rate module's two record kinds to the sync store: each HeartOxygenServiceApi
 * holds one store per kind and hands the list to its upload, returning the reply as an Observable
 * the caller subscribes to.
 */
package com.dravanex.oversea.util

import com.dravanex.oversea.store.SyncStore
import com.google.gson.JsonElement
import io.reactivex.Observable

/** The heart-rate and oxygen module's server calls: its records and the measurements' heart-rate references. */
object HeartOxygenServiceApiManager {
    private class Kind(kind: String) : SyncStore(kind) {
        fun save(list: List<Any>) = upload(list)
    }

    class HeartOxygenServiceApi {
        private val rates = Kind("heart_rates")
        private val references = Kind("measurement_heart_rates")

        fun updateHeartRateList(list: List<Any>): Observable<JsonElement> = rates.save(list)
        fun updateMeasurementHeartRateList(list: List<Any>): Observable<JsonElement> = references.save(list)
    }

    fun fetchHeartOxygenServiceApi() = HeartOxygenServiceApi()
}
