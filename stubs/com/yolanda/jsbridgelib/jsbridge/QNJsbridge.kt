/*
 * Stands in for the vendor JS-bridge library com.yolanda.jsbridgelib (not served), written from
 * the app's calls. Wire format between the H5 page and the native modules:
 *  - Page to native: the bridge adds one object to the WebView as `window.QNJsBridge`; the page
 *    calls `QNJsBridge.call(module, method, argsJson, callbackIdsJson)`. `module` is the module's
 *    class name (e.g. "MeasureModule"), `method` one of its @JSBridgeMethod methods, `argsJson` a
 *    JSON object of snake_case arguments, `callbackIdsJson` a JSON object mapping callback names to
 *    page callback ids: "resolve" and "reject" are passed to the method, any other name is read by
 *    the module with JBMap.getCallback(name).
 *  - Native to page: every JBCallback.apply(a, b, ...) runs, on the main thread,
 *    `window.QNJsBridgeCallback("<id>", [a, b, ...])` through evaluateJavascript, each value as
 *    JSON (a String as a JSON string). A callback may answer any number of times.
 *  - Unknown module or method: reject gets {"code":1002,...}; malformed arguments {"code":1001,...};
 *    a module method that throws {"code":1000,...} (see H5ErrorCodeManager).
 */
package com.yolanda.jsbridgelib.jsbridge

import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.yolanda.jsbridgelib.jsbridge.error.H5ErrorCodeManager
import com.yolanda.jsbridgelib.jsbridge.module.JBCallback
import com.yolanda.jsbridgelib.jsbridge.module.JBMap
import com.yolanda.jsbridgelib.jsbridge.module.JsModule
import com.yolanda.jsbridgelib.module.listener.JsApiCallback
import com.yolanda.jsbridgelib.module.listener.ProgressCallback

class QNJsbridge(
    private val webView: WebView,
    private val progressCallback: ProgressCallback,
    private val jsApiCallback: JsApiCallback,
    vararg modules: JsModule
) {
    private val modules: List<JsModule> =
        modules.toList() + JsBridgeConfig.getSetting().defaultModules.map { it.getDeclaredConstructor().newInstance() }
    private val main = Handler(Looper.getMainLooper())
    private var interceptor: JsMethodInterceptor? = null
    private var destroyed = false

    init {
        this.modules.forEach { it.setContext(webView.context); it.setWebView(webView) }
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = ProgressClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) = progressCallback.onProgress(newProgress)
            override fun onReceivedTitle(view: WebView, title: String?) = progressCallback.onTitle(title)
        }
        webView.addJavascriptInterface(this, JS_OBJECT)
    }

    fun setJsMethodInterceptor(interceptor: JsMethodInterceptor) {
        this.interceptor = interceptor
    }

    /** The page's one entry point; runs the module method on the main thread. */
    @JavascriptInterface
    fun call(module: String, method: String, argsJson: String?, callbackIdsJson: String?) {
        main.post { if (!destroyed) dispatch(module, method, argsJson, callbackIdsJson) }
    }

    private fun dispatch(module: String, method: String, argsJson: String?, callbackIdsJson: String?) {
        val callbacks = parse(callbackIdsJson)?.entrySet()?.associate { it.key to JBCallback(webView, it.value.asString) }
        val resolve = callbacks?.get("resolve") ?: JBCallback(webView, null)
        val reject = callbacks?.get("reject") ?: JBCallback(webView, null)
        val args = parse(argsJson)
        if (callbacks == null || args == null) {
            reject.apply(H5ErrorCodeManager.impl.ERROR_ARGUMENT_ILLEGAL.toJson())
            return
        }
        val map = JBMap(args, callbacks)
        try {
            if (interceptor?.intercept(module, method, map, resolve, reject) == true) return
            val target = modules.firstOrNull { it.moduleName == module }
            if (target == null || !target.callMethod(method, map, resolve, reject)) {
                jsApiCallback.onJsApiError(module, method, NoSuchMethodException("$module.$method"))
                reject.apply(H5ErrorCodeManager.impl.ERROR_METHOD_NOT_FOUND.toJson())
            }
        } catch (e: Exception) {
            jsApiCallback.onJsApiError(module, method, e)
            reject.apply(H5ErrorCodeManager.impl.ERROR_UNKNOWN_ERROR.toJson())
        }
    }

    private fun parse(json: String?): JsonObject? =
        if (json.isNullOrBlank()) JsonObject()
        else runCatching { JsonParser.parseString(json).asJsonObject }.getOrNull()

    fun destroy() {
        destroyed = true
        webView.removeJavascriptInterface(JS_OBJECT)
        modules.forEach { it.onRelease() }
        interceptor = null
    }

    private inner class ProgressClient : WebViewClient() {
        override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) = progressCallback.onStartLoad()
        override fun onPageFinished(view: WebView, url: String?) = progressCallback.onPageFinished(view, url ?: "")
        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) =
            progressCallback.onReceivedError(view, request, error)
        @Deprecated("Deprecated in Java")
        override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) =
            progressCallback.onReceivedError(view, errorCode, description, failingUrl)
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            progressCallback.onReceivedSslError(view, handler, error)
            handler?.cancel()
        }
    }

    companion object {
        const val JS_OBJECT = "QNJsBridge"
        const val JS_CALLBACK = "window.QNJsBridgeCallback"
    }
}
