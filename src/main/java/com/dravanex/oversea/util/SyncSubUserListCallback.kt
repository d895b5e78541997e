/*
 * Saves the server's sub-user list after merging in local settings, then logs the time since
 * startTime and reports success.
 */
package com.dravanex.oversea.util

import com.dravanex.oversea.log.LogInterceptor
import com.dravanex.oversea.repository.UserRepositoryImpl
import com.dravanex.oversea.user.bean.OnSubUserBean

internal class SyncSubUserListCallback(private val startTime: Long, private val callback: ((Boolean) -> Unit)?) :
    (OnSubUserBean) -> Unit {
    override fun invoke(bean: OnSubUserBean) {
        val subUsers = bean.subUsers
        if (!subUsers.isNullOrEmpty()) {
            UserRepositoryImpl.saveUserInfo(*subUsers.map {
                val old = UserRepositoryImpl.fetchUserInfo(it.userId)
                // Unknown users are marked 1. For a known user with isUploadUserSettings 0, the
                // local userSettings replace the server's. Any other known user is saved as
                // received.
                if (old == null) {
                    it.isUploadUserSettings = 1
                } else if (old.isUploadUserSettings == 0) {
                    it.userSettings = old.userSettings
                    it.isUploadUserSettings = 0
                }
                it
            }.toTypedArray())
        }
        LogInterceptor.logAndWrite("SyncUtils", "syncSubUserList  耗时:${System.currentTimeMillis() - startTime}")
        // Success is reported even when the list is null or empty.
        callback?.invoke(true)
    }
}
