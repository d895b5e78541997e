package com.dravanex.oversea.jsbridge.listener

import com.dravanex.oversea.log.LogInterceptor

/**
 * 记录筋膜枪AI实时状态回调出错
 */
internal object GunAIRealtimeStateCallbackErrorLogger :
    (Throwable) -> Unit by({ e ->
        LogInterceptor.logAndWriteH5("筋膜枪AI实时状态回调出错 $e")
    })
