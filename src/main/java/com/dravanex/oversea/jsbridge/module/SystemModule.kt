/*
 * Each method reads its arguments from the page's map, rejects missing or invalid ones with
 * ERROR_ARGUMENT_ILLEGAL, and hands the rest to the SystemModuleListener. Text-to-speech setup and
 * the permission status and requests answer inside the listener's callback. The other calls
 * resolve as soon as the listener call returns.
 */
package com.dravanex.oversea.jsbridge.module

import com.google.gson.JsonObject
import com.dravanex.oversea.jsbridge.error.H5ErrorCodeOverSeaProject
import com.dravanex.oversea.jsbridge.listener.SystemModuleListener
import com.yolanda.jsbridgelib.base.BaseJsModule
import com.yolanda.jsbridgelib.jsbridge.module.JBCallback
import com.yolanda.jsbridgelib.jsbridge.module.JBMap
import com.yolanda.jsbridgelib.jsbridge.module.JSBridgeMethod

/**
 * The page's calls on the phone: text to speech, keeping the screen on, sharing and system
 * permissions ({"status": 1 | 0}).
 */
class SystemModule(private val listener: SystemModuleListener) : BaseJsModule() {

    @JSBridgeMethod
    fun initTextToSpeech(jbMap: JBMap, resolve: JBCallback, reject: JBCallback) {
        // Neither resolve nor reject runs until the listener reports: true resolves, false rejects
        // with ERROR_UNKNOWN_ERROR.
        listener.initTextToSpeech { ready ->
            if (ready) responseSuccess(resolve) else responseError(reject, H5ErrorCodeOverSeaProject.ERROR_UNKNOWN_ERROR)
        }
    }

    @JSBridgeMethod
    fun startTextToSpeech(jbMap: JBMap, resolve: JBCallback, reject: JBCallback) {
        val content = jbMap.getString("content")
        // isNullOrEmpty rejects both a missing content and an empty one before the listener sees
        // it.
        if (content.isNullOrEmpty()) {
            responseError(reject, H5ErrorCodeOverSeaProject.ERROR_ARGUMENT_ILLEGAL)
            return
        }
        listener.startTextToSpeech(content)
        // Resolved as soon as startTextToSpeech returns, so the page learns nothing about when or
        // whether the text is spoken.
        responseSuccess(resolve)
    }

    @JSBridgeMethod
    fun stopTextToSpeech(jbMap: JBMap, resolve: JBCallback, reject: JBCallback) {
        listener.stopTextToSpeech()
        responseSuccess(resolve)
    }

    /** keep_on 1 keeps the screen on, 0 lets it sleep again. */
    @JSBridgeMethod
    fun nativeScreenBrightHolder(jbMap: JBMap, resolve: JBCallback, reject: JBCallback) {
        listener.nativeScreenBrightHolder(jbMap.getInt("keep_on") != 1)
        responseSuccess(resolve)
    }

    /** type "file" (content is a path) or "text". */
    @JSBridgeMethod
    fun share(jbMap: JBMap, resolve: JBCallback, reject: JBCallback) {
        val type = jbMap.getString("type")
        val content = jbMap.getString("content")
        // Both must hold: type exactly "file" or "text", and a non-empty content. For example,
        // type "image" is rejected even with content.
        if ((type != "file" && type != "text") || content.isNullOrEmpty()) {
            responseError(reject, H5ErrorCodeOverSeaProject.ERROR_ARGUMENT_ILLEGAL)
            return
        }
        // content_type is optional and goes to the listener as read, possibly null.
        listener.share(type, content, jbMap.getString("content_type"))
        responseSuccess(resolve)
    }

    @JSBridgeMethod
    fun getSystemAuthStatus(jbMap: JBMap, resolve: JBCallback, reject: JBCallback) {
        val type = jbMap.getString("type") ?: run {
            responseError(reject, H5ErrorCodeOverSeaProject.ERROR_ARGUMENT_ILLEGAL)
            return
        }
        // The listener's integer is wrapped by status(), so the page receives {"status": n}.
        listener.getSystemAuthStatus(type) { responseSuccessObj(resolve, status(it)) }
    }

    /** to_setting 1 opens the app's settings when the permission was refused. */
    @JSBridgeMethod
    fun requestSystemAuth(jbMap: JBMap, resolve: JBCallback, reject: JBCallback) {
        val type = jbMap.getString("type") ?: run {
            responseError(reject, H5ErrorCodeOverSeaProject.ERROR_ARGUMENT_ILLEGAL)
            return
        }
        // to_setting is passed on as the raw integer, and the answer comes as {"status": n} once
        // the listener reports.
        listener.requestSystemAuth(type, jbMap.getInt("to_setting")) { responseSuccessObj(resolve, status(it)) }
    }

    private fun status(value: Int) = JsonObject().apply { addProperty("status", value) }
}
