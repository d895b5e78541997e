package com.dravanex.oversea.jsbridge.listener

import com.dravanex.oversea.log.LogInterceptor

/**
 * 记录搜索附近wifi回调出错
 */
internal object SearchNearbyWifiCallbackErrorLogger :
    (Throwable) -> Unit by({ e -> LogInterceptor.logAndWriteH5("搜索附近wifi回调出错 $e") })
