package com.dravanex.oversea.util

import com.dravanex.oversea.base.net.ApiException
import com.dravanex.oversea.base.net.entry.BaseStateResult
import com.dravanex.oversea.provider.manager.TurgoScopeProviderManager
import com.dravanex.oversea.repository.UserRepositoryImpl
import com.dravanex.oversea.store.DeviceStore
import com.dravanex.oversea.store.SyncStore
import com.dravanex.oversea.store.UserSettingStore
import com.dravanex.oversea.store.to
import com.dravanex.oversea.user.bean.BindDeviceBean
import com.dravanex.oversea.user.bean.UserInfoBean
import com.google.gson.JsonElement
import io.reactivex.Observable
import java.security.MessageDigest
import retrofit2.HttpException

/** The blood-pressure feature as the account sync names it. */
typealias TurgoProviderManager = TurgoScopeProviderManager

/** A server answer as the account sync reads it. */
class QNResult<T>(val data: T) : BaseStateResult() {
    val isSuccess: Boolean get() = success

    init { code = 200 }
}

/** A user's record unit (UserConst.UNIT_*) and first day of the week. */
class UserSetting(var userId: String = "", var units: Int = 0, var headWeekDay: Int = 0)

class PermissionListModel {
    /** One nutrient permission of a Foodiet account: type 0 energy, 1 protein, 2 carbohydrate, 3 fat. */
    class DataX(var type: Int = 0, var permission: Boolean = false)
}

class DeviceUserSn(var userId: String = "", var mac: String = "", var sn: String = "")

class MacAndUserId(var accountId: String = "", var mac: String = "", var sn: String = "")

class UserIdSnData(var userIdSnList: List<MacAndUserId> = emptyList())

enum class SaveFrom { NETWORK }

object WeekDay {
    const val KEY_WEEK_SETTING = "key_week_setting"
    const val HOME_WEEK = 1
    const val MONDAY_WEEK = 2
}

/** The account server's calls that the account sync makes, over the user's rows of each kind. */
object QNRepository {
    private class Kind(kind: String) : SyncStore(kind) {
        fun list(userId: String? = null) = rows(userId)
        fun save(list: List<Any>) = upload(list)
    }

    fun listDeviceRealTime(params: Map<String, String>): Observable<QNResult<List<DeviceUserSn>?>> =
        Kind("device_sns").list().map { QNResult(it.to<List<DeviceUserSn>>()) }

    fun listAllBindDeviceByMac(userId: String): Observable<QNResult<List<BindDeviceBean>?>> =
        DeviceStore.newInstance().fetchBindDeviceList(userId).map { QNResult(it) }

    fun getUserDetail(): Observable<QNResult<UserInfoBean?>> = UserSettingStore.newInstance().getPrimaryUser().map { QNResult(it.userInfoBean) }

    fun getUserSetting(): Observable<QNResult<List<UserSetting>?>> = getUserSetting(UserRepositoryImpl.getUserId(), "")

    fun getUserSetting(userId: String, timestamp: String): Observable<QNResult<List<UserSetting>?>> =
        Kind("unit_settings").list(userId).map { QNResult(it.to<List<UserSetting>>().filter { s -> s.userId == userId }) }

    fun getUserSettingFoodiet(userId: String): Observable<QNResult<UserSetting?>> = getUserSetting(userId, "").map { QNResult(it.data?.firstOrNull()) }

    fun saveUserSetting(userId: String, token: String, timestamp: String, setting: Map<String, String>): Observable<JsonElement> =
        Kind("unit_settings").save(listOf(UserSetting(userId, setting["unit"]?.toIntOrNull() ?: 0, setting["firstDayOfWeek"]?.toIntOrNull() ?: 0)))

    fun listPermissionForFoodietAccount(): Observable<QNResult<List<PermissionListModel.DataX>?>> =
        Kind("foodiet_permissions").list().map { QNResult(it.to<List<PermissionListModel.DataX>>()) }

    fun listBodyFatGoal(): List<BodyFatGoalRaw?> = Kind("body_fat_goals").list().blockingFirst().to()

    /** The third-party (health app) settings kept on the server, as rows of key and value. */
    fun listThirdInfo(): Observable<JsonElement> = Kind("third_infos").list()

    fun listBodyFatWeightEx(userId: String): JsonElement = Kind("body_fat_weight_ex").list(userId).blockingFirst()
}

object StringsUtils {
    fun getString(text: String?): String = text ?: ""
}

object SignatureUtils {
    /** MD5 (hex) of the parameters as "k=v" joined by "&" in the map's order. */
    fun getMD5Sign(params: Map<String, String>): String = MessageDigest.getInstance("MD5")
        .digest(params.entries.joinToString("&") { "${it.key}=${it.value}" }.toByteArray()).joinToString("") { "%02x".format(it) }
}

object HttpUtils {
    class Error(val code: Int)

    /** The HTTP status or the reply's code of a failed request, or null when it never got an answer. */
    fun parseThrowable(t: Throwable): Error? = (t as? HttpException)?.let { Error(it.code()) } ?: (t as? ApiException)?.let { Error(it.code) }

    fun getErrorMessage(t: Throwable): String = t.message ?: ""
}
