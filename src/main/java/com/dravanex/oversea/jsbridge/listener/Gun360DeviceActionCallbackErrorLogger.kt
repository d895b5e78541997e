package com.dravanex.oversea.jsbridge.listener

import com.dravanex.oversea.log.LogInterceptor

/**
 * 记录360筋膜枪的设备动作回调出错
 */
internal object Gun360DeviceActionCallbackErrorLogger :
    (Throwable) -> Unit by({ e ->
        LogInterceptor.logAndWriteH5("360筋膜枪的设备动作回调出错 $e")
    })
