/*
 * Handles a finished common-settings update by logging it and passing each of ten stored keys to
 * setKeyUpload. The keys cover units, language, date format, guide parameter, time display rule
 * and global sync setting. The response is not inspected, so every call marks the same fixed keys.
 */
package com.dravanex.oversea.util

import com.dravanex.oversea.base.net.entry.BaseStateResult
import com.dravanex.oversea.log.LogInterceptor
import com.dravanex.oversea.repository.StorageRepositoryImpl

// 通用配置项内部类
internal object SyncCommonSettingHandler : (BaseStateResult) -> Unit {
    override fun invoke(stateResult: BaseStateResult) {
        LogInterceptor.logAndWriteBle("SyncUtils", "updateCommonSetting success")
        //把之前更改过的设置状态改为同步不需要上传
        StorageRepositoryImpl.setKeyUpload("heightUnit")
        StorageRepositoryImpl.setKeyUpload("weightUnit")
        StorageRepositoryImpl.setKeyUpload("language")
        StorageRepositoryImpl.setKeyUpload("date_format")
        StorageRepositoryImpl.setKeyUpload("guide_parameter")
        StorageRepositoryImpl.setKeyUpload("capacityUnit")
        StorageRepositoryImpl.setKeyUpload("heatUnit")
        StorageRepositoryImpl.setKeyUpload("temperatureUnit")
        StorageRepositoryImpl.setKeyUpload("time_display_rule")
        StorageRepositoryImpl.setKeyUpload("globalSyncSetting")
    }
}
