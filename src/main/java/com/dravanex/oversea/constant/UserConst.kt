package com.dravanex.oversea.constant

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
}
