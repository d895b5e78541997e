package com.dravanex.oversea.jsbridge.listener

import com.dravanex.oversea.log.LogInterceptor

/**
 * 记录蓝牙连接错误回调出错
 */
internal object BluetoothConnectErrorLogger :
    (Throwable) -> Unit by({ e ->
        LogInterceptor.logAndWriteH5("蓝牙连接错误回调出错 $e")
    })
