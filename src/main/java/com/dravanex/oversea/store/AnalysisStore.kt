/*
 * Sends camera colour samples to the server for heart-rate detection and asks for a heart-rate
 * analysis from a start time, each as a JSON body.
 */
package com.dravanex.oversea.store

import com.dravanex.oversea.base.net.ApiManager
import com.dravanex.oversea.base.net.entry.AnalysisHeartRateBean
import com.dravanex.oversea.base.net.entry.DetectHeartRateBean
import com.dravanex.oversea.store.service.AnalysisService
import io.reactivex.Observable

/** Heart-rate analysis of the camera frames' mean colours. */
class AnalysisStore : ApiManager<AnalysisService>() {
    override fun getCreateService(): () -> AnalysisService = { retrofit.create(AnalysisService::class.java) }

    /**
     * The rgb strings and fps go under rgb_list and fps. Here start_timestamp and user_id are Int,
     * while analysisHeartRate sends them as Long and String.
     */
    fun detectHeartRate(rgb: Array<String>, fps: Double, startTimestamp: Int, userId: Int): Observable<DetectHeartRateBean> =
        service.detectHeartRate(jsonBody(mapOf("rgb_list" to rgb, "fps" to fps, "start_timestamp" to startTimestamp, "user_id" to userId)))
            .standardPreThread()

    fun analysisHeartRate(startTimestamp: Long, userId: String): Observable<AnalysisHeartRateBean> =
        service.analysisHeartRate(jsonBody(mapOf("start_timestamp" to startTimestamp, "user_id" to userId)))
            .standardPreThread()
}
