package com.dravanex.oversea.jsbridge.listener

import com.dravanex.oversea.log.LogInterceptor

/**
 * 记录发现设备回调出错
 */
internal object DeviceDiscoveryCallbackErrorLogger :
    (Throwable) -> Unit by({ e ->
        LogInterceptor.logAndWriteH5("发现设备回调出错 $e")
    })
