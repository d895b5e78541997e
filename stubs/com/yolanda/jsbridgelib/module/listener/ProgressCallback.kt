/* Stands in for com.yolanda.jsbridgelib's ProgressCallback: the WebView's load events, forwarded by QNJsbridge. */
package com.yolanda.jsbridgelib.module.listener

import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView

interface ProgressCallback {
    fun onTitle(title: String?)
    fun onStartLoad()
    fun onPageFinished(view: WebView, url: String)
    fun onProgress(progress: Int)
    fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?)
    fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String)
    fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?)
}
