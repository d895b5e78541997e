/*
 * Writes one log line from the page through LogInterceptor.logAndWriteH5, tagged with the page's
 * tag or with "page" when none is given, and then resolves. Missing or empty content is rejected
 * as an illegal argument, and nothing is written.
 */
package com.dravanex.oversea.jsbridge.module

import com.dravanex.oversea.jsbridge.error.H5ErrorCodeOverSeaProject
import com.dravanex.oversea.log.LogInterceptor
import com.yolanda.jsbridgelib.base.BaseJsModule
import com.yolanda.jsbridgelib.jsbridge.module.JBCallback
import com.yolanda.jsbridgelib.jsbridge.module.JBMap
import com.yolanda.jsbridgelib.jsbridge.module.JSBridgeMethod

/** The page's log lines, written to the app's H5 log. */
class LogModule : BaseJsModule() {

    @JSBridgeMethod
    fun writeLog(jbMap: JBMap, resolve: JBCallback, reject: JBCallback) {
        val content = jbMap.getString("content")
        if (content.isNullOrEmpty()) {
            responseError(reject, H5ErrorCodeOverSeaProject.ERROR_ARGUMENT_ILLEGAL)
            return
        }
        LogInterceptor.logAndWriteH5(jbMap.getString("tag") ?: "page", content)
        responseSuccess(resolve)
    }
}
