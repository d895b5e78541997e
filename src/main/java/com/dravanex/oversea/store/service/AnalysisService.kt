package com.dravanex.oversea.store.service

import com.dravanex.oversea.base.net.entry.AnalysisHeartRateBean
import com.dravanex.oversea.base.net.entry.BaseRespondResult
import com.dravanex.oversea.base.net.entry.DetectHeartRateBean
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * 心率分析接口
 */

interface AnalysisService {

    /**
     * 检测体脂秤上报的数据中的心率数据是否异常
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/v4/heart_rate/detect_heart_rate")
    fun detectHeartRate(@Body body: RequestBody): Observable<BaseRespondResult<DetectHeartRateBean?>>


    /**
     * 主动触发心率数据重新分析
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/v4/heart_rate/analyse_heart_rate")
    fun analysisHeartRate(@Body body: RequestBody): Observable<BaseRespondResult<AnalysisHeartRateBean?>>
}
