/*
 * Retrofit interface for the user, sub-user, settings, log upload and tourist migration endpoints
 * used by UserSettingStore. POST methods take a prebuilt JSON RequestBody and return
 * BaseStateResult. GET methods return data wrapped in BaseRespondResult, which the store unwraps.
 */
package com.dravanex.oversea.store.service

import com.google.gson.JsonObject
import com.dravanex.oversea.base.net.entry.BaseRespondResult
import com.dravanex.oversea.base.net.entry.BaseStateResult
import com.dravanex.oversea.user.bean.OnSubUserBean
import com.dravanex.oversea.user.bean.PrimaryUser
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The first two paths start with "/", so Retrofit resolves them from the host root and drops any
 * path in the base URL. The others resolve relative to the base URL.
 */
interface UserSettingService {
    /**
     * 更新用户个人信息
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/api/v4/users/update_user_info")
    fun updateUserInfo(@Body body: RequestBody): Observable<BaseStateResult>

    /**
     * 更新子用户个人信息
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/api/v4/sub_users/update_sub_user")
    fun updateSubUserInfo(@Body body: RequestBody): Observable<BaseStateResult>

    /**
     * 更新用户基础设置信息
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/v4/user_settings/update_user_setting")
    fun updateUserSetting(@Body body: RequestBody): Observable<BaseStateResult>

    /**
     * The body carries the unit, locale, format and local_settings fields built by
     * UserSettingStore.updateCommonSetting.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/v4/user_settings/update_common_setting")
    fun updateCommonSetting(@Body body: RequestBody): Observable<BaseStateResult>

    @GET("api/v4/users/get_primary_user")
    fun getPrimaryUser(): Observable<BaseRespondResult<PrimaryUser>>

    @GET("api/v4/sub_users/list_sub_user")
    fun fetchSubUserList(): Observable<BaseRespondResult<OnSubUserBean>>

    /**
     * isMaster is sent as the is_master query parameter, written as true or false.
     */
    @GET("api/v4/user_settings/show_user_setting")
    fun fetchUserSetting(@Query("is_master") isMaster: Boolean): Observable<BaseRespondResult<JsonObject>>

    @GET("api/v4/user_settings/show_common_setting")
    fun fetchCommonSetting(): Observable<BaseRespondResult<JsonObject>>

    /**
     * The body carries category, error_code, file_url and user_id.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/v4/commons/upload_bluetooth_log")
    fun uploadLog(@Body body: RequestBody): Observable<BaseStateResult>

    /**
     * 游客成员迁移到注册列表
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("api/v4/tour_users/finish_migration")
    fun touristRegisterFinishMigration(): Observable<BaseStateResult>

}
