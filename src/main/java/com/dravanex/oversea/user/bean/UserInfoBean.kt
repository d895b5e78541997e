package com.dravanex.oversea.user.bean

import com.dravanex.oversea.util.DateUtils

/** A user profile as the app and the server see it; birthday is yyyy-MM-dd, height in cm. */
class UserInfoBean {
    var userId: String = ""
    var primaryUserId: String = ""
    var accountName: String = ""
    var email: String = ""
    var avatar: String = ""
    var gender: Int = 0
    var birthday: String = ""
    var height: Double = 0.0
    var personType: Int = 0
    var pregnantFlag: Int = 0
    var weighingMode: Int = 0
    /** 3 marks a baby user. */
    var userType: Int = 0
    var country: String? = null
    var registerAreaCode: String? = null
    var multiDeviceModeFlag: Int = 0
    var multiDeviceRegisterFlag: Int = 0
    var isUploadUserSettings: Int = 1
    var userSettings: HashMap<String, String>? = null
    var fitbitFlag: Int = 0
    var fitbitUserName: String? = null
    var eightToFourAlgorithmFlag: Int = 0
    var isVisitorMode: Boolean = false
    // Server profile flags: the first data sync is done; Fitbit changed the member's data.
    var isFirstDataSyncFinish: Boolean = false
    var isUpdateFitbitMemData: Boolean = false

    val isBabyUser: Boolean get() = userType == 3

    /** Whole years since the birthday, 0 when it is not set. */
    val age: Int get() = DateUtils.getAgePreciseDay(DateUtils.stringToDate(birthday))

    fun isJapan(): Boolean = country == "JP"
}
