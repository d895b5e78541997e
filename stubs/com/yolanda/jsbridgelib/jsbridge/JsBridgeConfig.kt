/* Stands in for com.yolanda.jsbridgelib's JsBridgeConfig: module classes every QNJsbridge adds. */
package com.yolanda.jsbridgelib.jsbridge

import com.yolanda.jsbridgelib.jsbridge.module.JsModule

class JsBridgeConfig private constructor() {
    val defaultModules = LinkedHashSet<Class<out JsModule>>()

    fun registerDefaultModule(moduleClass: Class<out JsModule>) {
        defaultModules.add(moduleClass)
    }

    companion object {
        private val setting = JsBridgeConfig()

        @JvmStatic
        fun getSetting(): JsBridgeConfig = setting
    }
}
