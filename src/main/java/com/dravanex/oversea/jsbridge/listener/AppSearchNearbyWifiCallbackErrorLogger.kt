package com.dravanex.oversea.jsbridge.listener

import com.dravanex.oversea.log.LogInterceptor

/**
 * 记录(app)搜索附近wifi回调出错
 */
internal object AppSearchNearbyWifiCallbackErrorLogger :
    (Throwable) -> Unit by ({ e -> LogInterceptor.logAndWriteH5("(app)搜索附近wifi回调出错 $e") })
