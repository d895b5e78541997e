package com.dravanex.oversea.jsbridge.listener

import com.dravanex.oversea.log.LogInterceptor

/**
 * 记录血压计搜索附近wifi回调出错
 */
internal object BloodPressureSearchWifiCallbackErrorLogger :
    (Throwable) -> Unit by({ e -> LogInterceptor.logAndWriteH5("血压计搜索附近wifi回调出错 $e") })
