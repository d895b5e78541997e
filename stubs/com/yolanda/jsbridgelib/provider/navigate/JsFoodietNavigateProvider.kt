/* Stands in for com.yolanda.jsbridgelib's food navigation provider: the food module's extra bridge modules. */
package com.yolanda.jsbridgelib.provider.navigate

import com.yolanda.jsbridgelib.jsbridge.module.JsModule

interface JsFoodietNavigateProvider {
    val exModuleClasses: Array<Class<out JsModule>>
}
