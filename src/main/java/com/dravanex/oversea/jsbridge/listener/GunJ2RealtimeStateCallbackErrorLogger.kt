package com.dravanex.oversea.jsbridge.listener

import com.dravanex.oversea.log.LogInterceptor

/**
 * 记录筋膜枪J2实时状态回调出错
 */
internal object GunJ2RealtimeStateCallbackErrorLogger :
    (Throwable) -> Unit by({ e ->
        LogInterceptor.logAndWriteH5("筋膜枪J2实时状态回调出错 $e")
    })
