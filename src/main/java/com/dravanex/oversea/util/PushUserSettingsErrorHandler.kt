/*
 * Logs a failed user-settings upload with the error's localized message; nothing else changes.
 */
package com.dravanex.oversea.util

import com.dravanex.oversea.log.LogInterceptor

// 单个配置项改变上传
internal object PushUserSettingsErrorHandler : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        LogInterceptor.logAndWriteBle(
            "SyncUtils",
            "pushUserSettings:" + e.localizedMessage
        )
    }
}
