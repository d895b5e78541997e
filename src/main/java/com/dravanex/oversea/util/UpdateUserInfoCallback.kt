/*
 * Handles the user-info update result by logging it only; nothing is stored or retried.
 */
package com.dravanex.oversea.util

import com.dravanex.oversea.base.net.entry.BaseStateResult
import com.dravanex.oversea.log.LogInterceptor

internal object UpdateUserInfoCallback : (BaseStateResult) -> Unit {
    override fun invoke(bean: BaseStateResult) {
        LogInterceptor.logAndWriteBle("SyncUtils", "updateUserInfo:$bean")
    }
}
