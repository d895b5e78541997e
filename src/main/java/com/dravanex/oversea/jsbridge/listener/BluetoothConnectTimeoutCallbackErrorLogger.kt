package com.dravanex.oversea.jsbridge.listener

import com.dravanex.oversea.log.LogInterceptor

/**
 * 记录蓝牙连接超时回调出错
 */
internal object BluetoothConnectTimeoutCallbackErrorLogger :
    (Throwable) -> Unit by({ e -> LogInterceptor.logAndWriteH5("蓝牙连接超时回调出错 $e") })
