/*
 * Marks the given user's settings as uploaded and saves the user, but only when the upload
 * response has code 200. PrimaryUserUpdater checks this flag.
 */
package com.dravanex.oversea.util

import com.dravanex.oversea.base.net.entry.BaseStateResult
import com.dravanex.oversea.repository.UserRepositoryImpl
import com.dravanex.oversea.user.bean.UserInfoBean

// 单个配置项改变上传
internal class PushUserSettingsHandler(private val user: UserInfoBean) : (BaseStateResult) -> Unit {
    override fun invoke(stateResult: BaseStateResult) {
        if (stateResult.code == 200) {
            user.isUploadUserSettings = 1
            UserRepositoryImpl.saveUserInfo(user)
        }
    }
}
