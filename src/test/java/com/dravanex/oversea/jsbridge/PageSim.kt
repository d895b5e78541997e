package com.dravanex.oversea.jsbridge

import android.os.Looper
import android.webkit.ValueCallback
import android.webkit.WebView
import org.robolectric.RuntimeEnvironment
import com.yolanda.jsbridgelib.jsbridge.QNJsbridge
import com.yolanda.jsbridgelib.jsbridge.module.JsModule
import com.yolanda.jsbridgelib.module.listener.JsApiCallback
import com.yolanda.jsbridgelib.module.listener.ProgressCallback
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

/** Plays the H5 page: calls through the object the bridge put on the WebView, reads its answers. */
class PageSim(vararg modules: JsModule, apiCallback: JsApiCallback = JsApiCallback { _, _, _ -> }) {
    /** Every script the bridge sent the page, in order. */
    val scripts = mutableListOf<String>()
    val webView = object : WebView(RuntimeEnvironment.getApplication()) {
        override fun evaluateJavascript(script: String, resultCallback: ValueCallback<String>?) {
            if (script.isNotEmpty()) scripts += script
            super.evaluateJavascript(script, resultCallback)
        }
    }
    val progressCalls = mutableListOf<String>()
    private val progress = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ProgressCallback::class.java)) { _, m, _ ->
        progressCalls += m.name; Unit
    } as ProgressCallback
    val bridge = QNJsbridge(webView, progress, apiCallback, *modules)

    /** The page's call; returns the last script the bridge sent the page, "" when none. */
    fun call(module: String, method: String, args: String? = "{}",
             callbacks: String = """{"resolve":"ok","reject":"err"}"""): String {
        webView.evaluateJavascript("", null)
        val entry = shadowOf(webView).getJavascriptInterface(QNJsbridge.JS_OBJECT)
        entry.javaClass.getMethod("call", String::class.java, String::class.java, String::class.java, String::class.java)
            .invoke(entry, module, method, args, callbacks)
        return last()
    }

    fun last(): String {
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(webView).lastEvaluatedJavascript
    }

    /** The answers sent to the page's callback [id], each as its JSON array of arguments. */
    fun answers(id: String): List<String> {
        last()
        val head = "window.QNJsBridgeCallback(\"$id\","
        return scripts.filter { it.startsWith(head) }.map { it.removePrefix(head).removeSuffix(")") }
    }

    companion object {
        fun answer(id: String, json: String) = "window.QNJsBridgeCallback(\"$id\",[$json])"
    }
}
