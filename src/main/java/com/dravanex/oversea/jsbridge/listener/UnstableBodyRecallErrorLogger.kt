package com.dravanex.oversea.jsbridge.listener

import com.dravanex.oversea.log.LogInterceptor

/**
 * 记录不稳定体重回调出错
 */
internal object UnstableBodyRecallErrorLogger :
    (Throwable) -> Unit by({ e -> LogInterceptor.logAndWriteH5("不稳定体重回调出错 $e") })
