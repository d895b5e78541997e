/*
 * Handles a Fitbit-related result by clearing the user's fitbitFlag, saving the user and setting
 * FIT_BIT_SWITCH to 1. The result content itself is ignored.
 */
package com.dravanex.oversea.util

import com.dravanex.oversea.base.net.entry.BaseStateResult
import com.dravanex.oversea.repository.StorageRepositoryImpl
import com.dravanex.oversea.repository.UserRepositoryImpl
import com.dravanex.oversea.user.bean.UserInfoBean

private class SyncFitbitCallback(private val bean: UserInfoBean) : (BaseStateResult) -> Unit {
    override fun invoke(result: BaseStateResult) {
        bean.fitbitFlag = 0
        UserRepositoryImpl.saveUserInfo(bean)
        StorageRepositoryImpl.saveValue("FIT_BIT_SWITCH", 1)
    }
}
