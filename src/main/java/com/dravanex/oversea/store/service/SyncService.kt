package com.dravanex.oversea.store.service

import com.dravanex.oversea.base.net.entry.BaseRespondResult
import com.dravanex.oversea.base.net.entry.BaseStateResult
import com.google.gson.JsonElement
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The user's kept rows of one kind (bind_devices, measurements, blood_pressures...): upload
 * ({"list": [...]}, answered with the kept rows), list, pull after a cursor, delete by id.
 */
interface SyncService {
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/v4/{kind}/save")
    fun save(@Path("kind") kind: String, @Body body: RequestBody): Observable<BaseRespondResult<JsonElement>>

    @GET("api/v4/{kind}/list")
    fun list(@Path("kind") kind: String, @Query("of") userId: String?): Observable<BaseRespondResult<JsonElement>>

    @GET("api/v4/{kind}/pull")
    fun pull(
        @Path("kind") kind: String,
        @Query("user_id") userId: String,
        @Query("last_updated_at") lastUpdatedAt: Long,
        @Query("last_id") lastId: String
    ): Observable<BaseRespondResult<JsonElement>>

    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/v4/{kind}/delete")
    fun delete(@Path("kind") kind: String, @Body body: RequestBody): Observable<BaseStateResult>

    /** The device catalogue: the models matching each {scale_name, internal_model} sent. */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/v4/device_infos/list")
    fun fetchDeviceInfo(@Body body: RequestBody): Observable<BaseRespondResult<JsonElement>>
}
