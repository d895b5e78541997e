/*
 * Watches a WebView's page loading to log progress and to bring a local server back up when
 * loading stalls or fails. Progress updates, at most once per four seconds, and both load-error
 * callbacks ask LocalServerManager for the server state. When it reports the server is not
 * running, they start it on a GlobalScope coroutine and log the restart. Errors are also recorded
 * as Firebase traces under the "reportWebViewLoadFail" name. When a page finishes at full
 * progress, a delayed RxJava check logs the progress and URL four seconds later, and it is
 * cancelled if the WebView leaves its window first.
 */
package com.dravanex.oversea.mvp.impl

import android.annotation.SuppressLint
import android.content.Context
import android.net.http.SslError
import android.view.ViewTreeObserver
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView

import com.dravanex.oversea.firebase.FirebaseManager
import com.dravanex.oversea.log.LogInterceptor
import com.dravanex.oversea.server.LocalServerManager
import com.yolanda.jsbridgelib.module.listener.ProgressCallback

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DefaultProgressCallBack(context: Context) : ProgressCallback {
    /**
     * Time in milliseconds of the last server check, used by onProgress. Because it starts at 0,
     * the first progress update always runs a check.
     */
    private var lastTime = 0L
    /**
     * Only the application context is kept, so this long-lived callback holds no reference to the
     * Context it was built with.
     */
    private val context = context.applicationContext
    override fun onTitle(title: String?) {

    }

    override fun onStartLoad() {
    }

    @SuppressLint("CheckResult")
    override fun onPageFinished(view: WebView, url: String) {
        // Only a page reported at progress 100 schedules the delayed check.
        if (view.progress > 99) {
            // Re-reads view.progress four seconds after the finish, so the log shows whether the
            // WebView has started loading again. The log also shows the finished URL beside the
            // WebView's current URL.
            val disposable: Disposable = Observable.timer(4, TimeUnit.SECONDS)
                .flatMap {
                    Observable.just(view.progress)
                }
                .subscribe({
                    LogInterceptor.logAndWriteBle(
                        "ProgressCallback",
                        "progress is $it, url is $url, current url is ${view.url}"
                    )
                }, {
                    it.printStackTrace()
                })
            // Drop the pending check once the WebView leaves its window
            view.viewTreeObserver.addOnWindowAttachListener(object : ViewTreeObserver.OnWindowAttachListener {
                override fun onWindowAttached() {
                }

                override fun onWindowDetached() {
                    disposable.dispose()
                }
            })
        }
    }

    override fun onProgress(progress: Int) {
        val currentTime = System.currentTimeMillis()
        // The progress value itself is never read; this only throttles the checks. With lastTime
        // at 10000, an update at 13000 is skipped, while one at 14001 checks the server and sets
        // lastTime to 14001.
        if (currentTime - lastTime > 4000) {
            //加载页面失败
            //创建本地服务器
            if (!LocalServerManager.checkServerState(context)) {
                GlobalScope.launch {
                    LocalServerManager.startServer(context, true)
                }
                LogInterceptor.logAndWriteBle("DefaultProgressCallBack", "加载页面错误, 重启本地服务器")
            }
            lastTime = currentTime
        }
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        FirebaseManager.recordTrace(
            "reportWebViewLoadFail",
            "onReceivedError",
            "errorCode:${error?.errorCode} description:${error?.description} failingUrl:${request?.url}"
        )

        // Takes the same restart path as onProgress, but every error triggers a check, with no
        // four-second throttle.
        if (!LocalServerManager.checkServerState(context)) {
            GlobalScope.launch {
                LocalServerManager.startServer(context, true)
            }
            LogInterceptor.logAndWriteBle("DefaultProgressCallBack", "加载页面错误, 重启本地服务器")
        }
    }

    override fun onReceivedError(
        view: WebView, errorCode: Int,
        description: String, failingUrl: String
    ) {
        FirebaseManager.recordTrace(
            "reportWebViewLoadFail",
            "onReceivedError",
            "errorCode:$errorCode description:$description failingUrl:$failingUrl"
        )
        if (!LocalServerManager.checkServerState(context)) {
            GlobalScope.launch {
                LocalServerManager.startServer(context, true)
            }
            LogInterceptor.logAndWriteBle("DefaultProgressCallBack", "加载页面错误, 重启本地服务器")
        }
    }

    override fun onReceivedSslError(
        view: WebView?,
        handler: SslErrorHandler?,
        error: SslError?
    ) {
        // Records the failing URL of the SSL error as a trace and nothing else.
        FirebaseManager.recordTrace(
            "reportWebViewLoadFail",
            "onReceivedSslError",
            "failingUrl:${error?.url}"
        )
    }
}
