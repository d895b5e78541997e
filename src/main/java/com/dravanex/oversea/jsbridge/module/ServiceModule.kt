package com.dravanex.oversea.jsbridge.module

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.dravanex.oversea.base.net.ApiManager
import com.dravanex.oversea.base.net.entry.VersionData
import com.dravanex.oversea.jsbridge.error.H5ErrorCodeOverSeaProject
import com.dravanex.oversea.jsbridge.listener.ServiceModuleListener
import com.yolanda.jsbridgelib.base.BaseJsModule
import com.yolanda.jsbridgelib.jsbridge.module.JBCallback
import com.yolanda.jsbridgelib.jsbridge.module.JBMap
import com.yolanda.jsbridgelib.jsbridge.module.JSBridgeMethod

/**
 * The page's services: picking images, uploading them or the logs to the file store, and
 * downloading a new H5 package.
 */
class ServiceModule(private val listener: ServiceModuleListener) : BaseJsModule() {

    private val gson = Gson()

    /** type "camera" or "album"; resolves {"images": [...]}. */
    @JSBridgeMethod
    fun pickImage(jbMap: JBMap, resolve: JBCallback, reject: JBCallback) {
        val type = jbMap.getString("type")
        if (type != "camera" && type != "album") {
            responseError(reject, H5ErrorCodeOverSeaProject.ERROR_ARGUMENT_ILLEGAL)
            return
        }
        val max = if (jbMap.hasKey("max_num")) jbMap.getInt("max_num") else 1
        listener.pickImage(type, max) { responseSuccessObj(resolve, result("images", it)) }
    }

    /** images: a JSON array of local paths; resolves {"keys": [...]} in the same order. */
    @JSBridgeMethod
    fun uploadQiniuSource(jbMap: JBMap, resolve: JBCallback, reject: JBCallback) {
        val bucket = jbMap.getString("bucket")
        val images = jbMap.getString("images")?.let { gson.fromJson(it, Array<String>::class.java) }
        if (bucket.isNullOrEmpty() || images.isNullOrEmpty()) {
            responseError(reject, H5ErrorCodeOverSeaProject.ERROR_ARGUMENT_ILLEGAL)
            return
        }
        listener.uploadQiniuSource(bucket, arrayListOf(*images), null) { keys ->
            if (keys.isEmpty()) responseError(reject, H5ErrorCodeOverSeaProject.ERROR_REQUEST_FAIL)
            else responseSuccessObj(resolve, result("keys", keys))
        }
    }

    /** Resolves {"files": [...]}, the uploaded log files. */
    @JSBridgeMethod
    fun uploadLog(jbMap: JBMap, resolve: JBCallback, reject: JBCallback) {
        val bucket = jbMap.getString("bucket") ?: run {
            responseError(reject, H5ErrorCodeOverSeaProject.ERROR_ARGUMENT_ILLEGAL)
            return
        }
        listener.uploadLog(bucket, null) { responseSuccessObj(resolve, result("files", it)) }
    }

    /** version_data: the server's version answer; resolve gets the download's progress, then its success or failure (DownloadProcess). */
    @JSBridgeMethod
    fun downloadNewVersion(jbMap: JBMap, resolve: JBCallback, reject: JBCallback) {
        val versionData = jbMap.getString("version_data")?.let { ApiManager.gson.fromJson(it, VersionData::class.java) } ?: run {
            responseError(reject, H5ErrorCodeOverSeaProject.ERROR_ARGUMENT_ILLEGAL)
            return
        }
        listener.downloadNewVersion(jbMap.getInt("download_type"), versionData, resolve)
    }

    private fun result(name: String, list: List<Any>) = JsonObject().apply { add(name, gson.toJsonTree(list)) }
}
