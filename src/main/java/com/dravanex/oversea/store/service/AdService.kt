/*
 * Retrofit definition for fetching the recommended advertisements of one placement, returned as a
 * BaseSingleList of AdvertisementBean inside BaseRespondResult.
 */
package com.dravanex.oversea.store.service

import com.dravanex.oversea.base.net.entry.BaseRespondResult
import com.dravanex.oversea.base.net.entry.BaseSingleList
import com.dravanex.oversea.user.bean.interfaces.AdvertisementBean
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

/**
 * All four arguments go out as URL query parameters, and the two ints are sent as their decimal
 * text.
 */
interface AdService {

    /**
     * 推荐位接口
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @GET("iads/api/v1/recommend/list_advertisement")
    fun listAdvertisement(
        @Query("placement_id") placementId: String,
        @Query("user_id") userId: String,
        @Query("age") age: Int,
        @Query("gender") gender: Int
    ): Observable<BaseRespondResult<BaseSingleList<AdvertisementBean>>>
}
