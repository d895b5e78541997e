package com.dravanex.oversea.mvp.impl

import com.yolanda.jsbridgelib.jsbridge.JsMethodInterceptor
import com.yolanda.jsbridgelib.jsbridge.module.JBCallback
import com.yolanda.jsbridgelib.jsbridge.module.JBMap
import com.yolanda.jsbridgelib.jsbridge.module.JsModule

/** Hands the page's calls on the extension modules (those not given to the bridge) to them. */
class JsMethodInterceptorImpl private constructor(private val modules: Array<JsModule>) : JsMethodInterceptor {

    override fun intercept(module: String, method: String, args: JBMap, resolve: JBCallback, reject: JBCallback): Boolean =
        modules.firstOrNull { it.moduleName == module }?.callMethod(method, args, resolve, reject) ?: false

    companion object {
        fun buildFromModules(modules: Array<JsModule>): JsMethodInterceptor = JsMethodInterceptorImpl(modules)
    }
}
