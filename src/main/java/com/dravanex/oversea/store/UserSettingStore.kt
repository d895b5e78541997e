/*
 * Wraps the user, sub-user and settings endpoints of UserSettingService for callers. Each update
 * method puts its arguments into a HashMap keyed by the server's snake_case field names and turns
 * the map into JSON with H5JsonDecoderUtils. It sends that JSON as a UTF-8 JSON RequestBody and
 * returns the call after preStateThread. Fetch methods pass the call through standardPreThread,
 * which, going by the types, turns BaseRespondResult<T> into T. syncSubUserList is the only method
 * that blocks.
 */
package com.dravanex.oversea.store

import com.google.gson.JsonObject
import com.dravanex.oversea.base.net.ApiManager
import com.dravanex.oversea.log.LogInterceptor
import com.dravanex.oversea.base.net.entry.BaseStateResult
import com.dravanex.oversea.store.service.UserSettingService
import com.dravanex.oversea.user.bean.OnSubUserBean
import com.dravanex.oversea.user.bean.PrimaryUser
import com.dravanex.oversea.user.bean.UserInfoBean
import com.dravanex.oversea.util.H5JsonDecoderUtils
import com.dravanex.oversea.util.SyncSubUserListCallback
import io.reactivex.Observable
import java.util.HashMap
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import com.dravanex.oversea.user.bean.LocalSettingsBean

/**
 * Each public method wraps exactly one UserSettingService endpoint, so a new endpoint must be
 * declared there before it can be wrapped here.
 */
class UserSettingStore : ApiManager<UserSettingService>() {
    /**
     * This is a factory, not an instance: each invocation asks retrofit to create a new
     * UserSettingService proxy.
     */
    private val createService: () -> UserSettingService = {
        retrofit.create(UserSettingService::class.java)
    }

    /**
     * Override through which the ApiManager base gets the factory above.
     */
    override fun getCreateService(): () -> UserSettingService {
        return createService
    }

    /***
     * 更新用户信息数据
     */
    fun updateUserInfo(userInfoBean: UserInfoBean): Observable<BaseStateResult> {
        // The map's value type is non-null Any, so each bean property read here must be non-null
        // to compile. The keys become the JSON field names the server reads.
        val map = HashMap<String, Any>().apply {
            this["account_name"] = userInfoBean.accountName
            this["gender"] = userInfoBean.gender
            this["birthday"] = userInfoBean.birthday
            this["height"] = userInfoBean.height
            this["avatar"] = userInfoBean.avatar
            this["person_type"] = userInfoBean.personType
            this["pregnant_flag"] = userInfoBean.pregnantFlag
        }
        val js = H5JsonDecoderUtils.toJson(map)
        // Uses the same media type as the service's Content-type header. The constant string
        // always parses, so toMediaTypeOrNull does not yield null here.
        val body = RequestBody.create("application/json;charset=UTF-8".toMediaTypeOrNull(), js)
        return service.updateUserInfo(body)
            .preStateThread()
    }

    /***
     * 更新用户信息数据
     */
    fun updateSubUserInfo(userInfoBean: UserInfoBean): Observable<BaseStateResult> {
        // Unlike updateUserInfo, user_id picks the sub-user to change, and weighing_mode is sent
        // in place of pregnant_flag.
        val map = HashMap<String, Any>().apply {
            this["user_id"] = userInfoBean.userId
            this["account_name"] = userInfoBean.accountName
            this["gender"] = userInfoBean.gender
            this["birthday"] = userInfoBean.birthday
            this["height"] = userInfoBean.height
            this["avatar"] = userInfoBean.avatar
            this["person_type"] = userInfoBean.personType
            this["weighing_mode"] = userInfoBean.weighingMode
        }
        val js = H5JsonDecoderUtils.toJson(map)
        val body = RequestBody.create("application/json;charset=UTF-8".toMediaTypeOrNull(), js)
        return service.updateSubUserInfo(body)
            .preStateThread()
    }

    /**
     * 更新正常用户设置信息
     */
    fun updateUserSettings(
        userId: String,
        userSettings: HashMap<String, String>
    ): Observable<BaseStateResult> {
        val map = HashMap<String, Any?>().apply {
            this["user_id"] = userId
            // The caller's map goes in as one nested value, giving {"user_id": ...,
            // "user_settings": {...}}.
            this["user_settings"] = userSettings
        }
        val js = H5JsonDecoderUtils.toJson(map)
        val body = RequestBody.create("application/json;charset=UTF-8".toMediaTypeOrNull(), js)
        return service.updateUserSetting(body).preStateThread()
    }

    /**
     * 更新正常用户的通用设置信息
     */
    fun updateCommonSetting(
        heightUnit: Int,
        weightUnit: Int,
        locale: String,
        dateFormat: String,
        guideParameter: String,
        capacityUnit: Int,
        heatUnit: Int,
        temperatureUnit: Int,
        timeDisplayRule: Int,
        localSettings: LocalSettingsBean
    ): Observable<BaseStateResult> {
        // Every unit and format field is sent on each call, so changing one setting means passing
        // the current values of all the others.
        val map = HashMap<String, Any?>().apply {
            this["height_unit"] = heightUnit
            this["weight_unit"] = weightUnit
            this["locale"] = locale
            this["date_format"] = dateFormat
            this["guide_parameter"] = guideParameter
            this["capacity_unit"] = capacityUnit
            this["heat_unit"] = heatUnit
            this["temperature_unit"] = temperatureUnit
            this["time_display_rule"] = timeDisplayRule
            this["local_settings"] = localSettings
        }
        val js = H5JsonDecoderUtils.toJson(map)
        val body = RequestBody.create("application/json;charset=UTF-8".toMediaTypeOrNull(), js)
        return service.updateCommonSetting(body).preStateThread()
    }

    /**
     * 获取主账号信息
     */
    fun getPrimaryUser(): Observable<PrimaryUser> {
        return service.getPrimaryUser().standardPreThread()
    }

    /**
     * 获取子账号信息
     */
    fun fetchSubUserList(): Observable<OnSubUserBean> {
        return service.fetchSubUserList().standardPreThread()
    }

    /**
     * 获取通用设置用户信息
     */
    fun fetchCommonSetting(): Observable<JsonObject> {
        return service.fetchCommonSetting().standardPreThread()
    }

    /**
     * 上传蓝牙日志
     */
    fun uploadLog(userId: String, fileUrl: String): Observable<BaseStateResult> {
        // category and error_code are the same fixed strings on every upload; only the file URL
        // and user id change per call.
        val map = HashMap<String, Any?>().apply {
            this["category"] = "1"
            this["error_code"] = "1000"
            this["file_url"] = fileUrl
            this["user_id"] = userId
        }
        val js = H5JsonDecoderUtils.toJson(map)
        val body = RequestBody.create("application/json;charset=UTF-8".toMediaTypeOrNull(), js)
        return service.uploadLog(body).preStateThread()
    }

    /**
     * 迁移游客成员数据
     */
    fun touristRegisterFinishMigration(): Observable<BaseStateResult> {
        return service.touristRegisterFinishMigration().preStateThread()
    }

    /** The (master) user's settings as kept on the server: {"user_id", "user_settings": {...}}. */
    fun fetchWeightBoxWifiSetting(isMaster: Boolean): Observable<JsonObject> =
        service.fetchUserSetting(isMaster).standardPreThread()

    /** Pulls the sub-users and saves them, keeping local settings not yet uploaded; blocks. */
    fun syncSubUserList(userId: String) {
        // blockingFirst waits on the calling thread for the first list and throws if the call
        // fails or completes empty. runCatching turns that into a log line, so callers never see
        // the error, and userId appears only in that log.
        runCatching { SyncSubUserListCallback(System.currentTimeMillis(), null).invoke(fetchSubUserList().blockingFirst()) }
            .onFailure { LogInterceptor.logAndWrite("SyncUtils", "syncSubUserList $userId#error:$it") }
    }

    companion object {
        /**
         * Returns a new store on each call; no instance is shared.
         */
        fun newInstance() = UserSettingStore()
    }
}
