package com.dravanex.oversea.jsbridge.listener

import com.dravanex.oversea.log.LogInterceptor

/**
 * 记录血压计实时状态回调出错
 */
internal object BloodPressureRealtimeStateCallbackErrorLogger :
    (Throwable) -> Unit by({ e -> LogInterceptor.logAndWriteH5("血压计实时状态回调出错 $e") })
