/*
 * Forwards the page's HTTP requests to the presenter and resolves or rejects the bridge call from
 * the result. sendHttpReq checks path, fills in defaults for method and params, subscribes on an
 * IO thread and answers on the main thread. Each subscription is kept in a CompositeDisposable, so
 * onRelease can cancel requests still running, and those calls are then never answered.
 */
package com.dravanex.oversea.jsbridge.module

import com.dravanex.oversea.jsbridge.error.H5ErrorCodeOverSeaProject
import com.dravanex.oversea.log.LogInterceptor
import com.dravanex.oversea.mvp.contact.H5Contact
import com.yolanda.jsbridgelib.base.BaseJsModule
import com.yolanda.jsbridgelib.jsbridge.module.JBCallback
import com.yolanda.jsbridgelib.jsbridge.module.JBMap
import com.yolanda.jsbridgelib.jsbridge.module.JSBridgeMethod
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The page's server requests, sent by the presenter; the server's JSON answer resolves the call.
 */
class HttpModule(private val presenter: H5Contact) : BaseJsModule() {

    private val disposables = CompositeDisposable()

    /** method GET or POST (default), path, params (a JSON object), h5_debug 1 when path is a full url. */
    @JSBridgeMethod
    fun sendHttpReq(jbMap: JBMap, resolve: JBCallback, reject: JBCallback) {
        val path = jbMap.getString("path")
        if (path.isNullOrEmpty()) {
            responseError(reject, H5ErrorCodeOverSeaProject.ERROR_ARGUMENT_ILLEGAL)
            return
        }
        // A missing method means POST and missing params means an empty JSON object; neither value
        // is checked further here.
        val method = jbMap.getString("method") ?: "POST"
        val params = jbMap.getString("params") ?: "{}"
        // h5_debug counts only when it equals 1; any other value passes false to the presenter.
        disposables.add(
            presenter.sendHttpReq(method, path, params, jbMap.getInt("h5_debug") == 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ responseSuccessObj(resolve, it) }, {
                    // A failure is logged with the method and path, and the page gets
                    // ERROR_REQUEST_FAIL (2003) rather than the exception's message.
                    LogInterceptor.logAndWriteH5("HttpModule", "$method $path failed: ${it.message}")
                    responseError(reject, H5ErrorCodeOverSeaProject.ERROR_REQUEST_FAIL)
                })
        )
    }

    override fun onRelease() {
        // clear disposes the pending requests but leaves the container usable, so later
        // sendHttpReq calls can still add to it.
        disposables.clear()
    }
}
