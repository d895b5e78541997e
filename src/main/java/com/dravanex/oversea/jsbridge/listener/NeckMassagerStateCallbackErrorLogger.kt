package com.dravanex.oversea.jsbridge.listener

import com.dravanex.oversea.log.LogInterceptor

/**
 * 记录肩颈按摩仪状态回调出错
 */
internal object NeckMassagerStateCallbackErrorLogger :
    (Throwable) -> Unit by({ e -> LogInterceptor.logAndWriteH5("肩颈按摩仪状态回调出错 $e") })
