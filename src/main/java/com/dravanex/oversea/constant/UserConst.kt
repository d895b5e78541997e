package com.dravanex.oversea.constant

import com.dravanex.oversea.provider.manager.FoodietProviderManager
import com.dravanex.oversea.provider.manager.TurgoScopeProviderManager
import com.dravanex.oversea.repository.StorageRepositoryImpl

/** The signed-in account. */
object UserConst {
    const val LOGIN_USER_ID = "login_userId"
    const val LOGIN_IS_TOURIST = "login_is_tourist"

    /** Register areas whose users get the Asian body-fat algorithm by default. */
    val ASIA_AREA = listOf("CN", "JP", "KR", "TW", "HK", "MO", "SG", "MY", "TH", "VN", "PH", "ID", "IN")

    fun getUserId(): String = StorageRepositoryImpl.getStringValue(LOGIN_USER_ID, "")

    /** No account signed in, or an account used without registering. */
    fun isTourist(): Boolean = getUserId().isEmpty() || StorageRepositoryImpl.getIntValue(LOGIN_IS_TOURIST, 0) == 1

    // Account sync keys and values (record unit: 1 US, 2 UK, 0 metric).
    const val PRE_ACCOUNT_ID = "pre_account_id"
    const val switchAccountBySubAccountLogin = "switch_account_by_sub_account_login"
    const val SUB_ACCOUNT_LOGIN = "sub_account_login"
    const val PARAM_LAST_UPLOAD_REPORT_TIME = "lastUploadReportTime"
    const val LAST_SYNC_DEVICE_USER_LIST = "last_sync_device_user_list"
    const val USER_FIRST_DATA_SYNC_FINISH = "user_first_data_sync_finish"
    const val USER_LIST_TYPE = "user_list_type"
    const val KEY_RECORD_SETTING_UNIT = "key_record_setting_unit"
    const val UNIT_KG = 0
    const val UNIT_US = 1
    const val UNIT_UK = 2
    const val PERMISSION_HEAT = "permission_heat"
    const val PERMISSION_DANBAI = "permission_protein"
    const val PERMISSION_TANSHUI = "permission_carbohydrate"
    const val PERMISSION_ZHIFANG = "permission_fat"

    fun isSubAccount(): Boolean = StorageRepositoryImpl.getBooleanValue(SUB_ACCOUNT_LOGIN, false)
    fun isFoodietAccountLogin(): Boolean = !isTourist() && FoodietProviderManager.hasFunction()
    fun isTurgoLogin(): Boolean = !isTourist() && TurgoScopeProviderManager.hasFunction()
    /** The current user is the signed-in account itself, not one of its sub-users. */
    fun getIsMaster(): Boolean = StorageRepositoryImpl.getStringValue("current_userId", "") == getUserId()
    fun getUserListType(): Int = StorageRepositoryImpl.getIntValue(USER_LIST_TYPE, 0)

    /** The account's own user, who takes the records measured without a user. */
    fun getDefaultUserId(): String = getUserId()
}
