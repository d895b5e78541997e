package com.dravanex.oversea.jsbridge.listener

import com.dravanex.oversea.log.LogInterceptor

/**
 * 记录360筋膜枪的实时状态回调出错
 */
internal object Gun360RealtimeStateCallbackErrorLogger :
    (Throwable) -> Unit by({ e ->
        LogInterceptor.logAndWriteH5("360筋膜枪的实时状态回调出错 $e")
    })
