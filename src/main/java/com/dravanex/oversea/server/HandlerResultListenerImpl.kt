package com.dravanex.oversea.server

import com.dravanex.oversea.log.LogInterceptor
import com.yanzhenjie.andserver.DispatcherHandler

/** Writes the local H5 server's failed requests to the H5 log. */
class HandlerResultListenerImpl : DispatcherHandler.HandlerResultListener {
    override fun onHandlerResult(path: String, status: Int) {
        if (status >= 400) LogInterceptor.logAndWriteH5("LocalServer", "本地服务器请求失败 $status: $path")
    }
}
