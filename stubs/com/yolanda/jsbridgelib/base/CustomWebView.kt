/* Stands in for com.yolanda.jsbridgelib's CustomWebView: the bridge's WebView and its extension-module loader. */
package com.yolanda.jsbridgelib.base

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import com.yolanda.jsbridgelib.jsbridge.module.JsModule

open class CustomWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    WebView(context, attrs) {

    companion object {
        /** One new instance of each module class (no-argument constructor). */
        @JvmStatic
        fun loadAllModule(moduleClasses: Array<Class<out JsModule>>): Array<JsModule> =
            moduleClasses.map { it.getDeclaredConstructor().newInstance() }.toTypedArray()
    }
}
