/*
 * Copies the primary user's multi-device mode and register flags into its user info and saves it.
 * This happens only when the stored record for that user exists and has isUploadUserSettings equal
 * to 1, the value PushUserSettingsHandler sets.
 */
package com.dravanex.oversea.util

import com.dravanex.oversea.repository.UserRepositoryImpl
import com.dravanex.oversea.user.bean.PrimaryUser

// 更新self修改
internal object PrimaryUserUpdater : (PrimaryUser) -> Unit {
    override fun invoke(user: PrimaryUser) {
        val userInfoBean = UserRepositoryImpl.fetchUserInfo(user.userInfoBean.userId)
        if (userInfoBean != null && userInfoBean.isUploadUserSettings == 1) {
            user.userInfoBean.multiDeviceModeFlag = user.multiDeviceModes.multiDeviceModeFlag
            user.userInfoBean.multiDeviceRegisterFlag = user.multiDeviceModes.multiDeviceRegisterFlag
            UserRepositoryImpl.saveUserInfo(user.userInfoBean)
        }
    }
}
