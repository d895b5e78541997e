package com.dravanex.oversea.jsbridge.module

import com.google.gson.JsonObject
import com.dravanex.oversea.jsbridge.error.H5ErrorCodeOverSeaProject
import com.dravanex.oversea.jsbridge.listener.ThirdAccountModuleListener
import com.yolanda.jsbridgelib.base.BaseJsModule
import com.yolanda.jsbridgelib.jsbridge.error.H5ErrorCode
import com.yolanda.jsbridgelib.jsbridge.module.JBCallback
import com.yolanda.jsbridgelib.jsbridge.module.JBMap
import com.yolanda.jsbridgelib.jsbridge.module.JSBridgeMethod

/**
 * Third-party accounts: sign-in (google, facebook) and the health apps' switches (googlefit,
 * samsunghealth, fitbit, healthconnect).
 */
class ThirdAccountModule(private val listener: ThirdAccountModuleListener) : BaseJsModule() {

    /** Resolves with the sign-in data; a failure is rejected with the provider's code when it gives one. */
    @JSBridgeMethod
    fun getThirdAuth(jbMap: JBMap, resolve: JBCallback, reject: JBCallback) {
        val type = jbMap.getString("type") ?: run {
            responseError(reject, H5ErrorCodeOverSeaProject.ERROR_ARGUMENT_ILLEGAL)
            return
        }
        listener.getThirdAuth(type) { success, code, data ->
            val fail = H5ErrorCodeOverSeaProject.ERROR_THIRD_AUTH_FAIL
            if (success) responseSuccessObj(resolve, data ?: JsonObject())
            else responseError(reject, H5ErrorCode(code ?: fail.code, fail.msg))
        }
    }

    /** enable 1 switches the app on, 0 off; resolved when it reached that state. */
    @JSBridgeMethod
    fun doThirdAppOperation(jbMap: JBMap, resolve: JBCallback, reject: JBCallback) {
        val type = jbMap.getString("type")
        if (type.isNullOrEmpty() || !jbMap.hasKey("enable")) {
            responseError(reject, H5ErrorCodeOverSeaProject.ERROR_ARGUMENT_ILLEGAL)
            return
        }
        listener.doThirdAppOperation(type, jbMap.getInt("enable")) { done ->
            if (done) responseSuccess(resolve) else responseError(reject, H5ErrorCodeOverSeaProject.ERROR_THIRD_AUTH_FAIL)
        }
    }
}
