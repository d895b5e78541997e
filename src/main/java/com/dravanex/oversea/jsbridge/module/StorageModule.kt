package com.dravanex.oversea.jsbridge.module

import com.google.gson.JsonObject
import com.dravanex.oversea.jsbridge.error.H5ErrorCodeOverSeaProject
import com.dravanex.oversea.mvp.view.H5View
import com.dravanex.oversea.repository.StorageRepositoryImpl
import com.yolanda.jsbridgelib.base.BaseJsModule
import com.yolanda.jsbridgelib.jsbridge.module.JBCallback
import com.yolanda.jsbridgelib.jsbridge.module.JBMap
import com.yolanda.jsbridgelib.jsbridge.module.JSBridgeMethod

/**
 * The app's settings as the page reads and writes them (login_userId, launch_app_jump_url,
 * local_update_h5_version, measurement_count and the like): app-wide, or per user with user_id.
 */
class StorageModule(@Suppress("UNUSED_PARAMETER") view: H5View) : BaseJsModule() {

    /** is_sync 1 marks the setting for the next settings sync to the server. */
    @JSBridgeMethod
    fun setItem(jbMap: JBMap, resolve: JBCallback, reject: JBCallback) {
        val key = jbMap.getString("key")
        val value = jbMap.getString("value")
        if (key.isNullOrEmpty() || value == null) {
            responseError(reject, H5ErrorCodeOverSeaProject.ERROR_ARGUMENT_ILLEGAL)
            return
        }
        StorageRepositoryImpl.saveValue(key, value, jbMap.getString("user_id") ?: "", 1, jbMap.getInt("is_sync"))
        responseSuccess(resolve)
    }

    /** Resolves {"value": the text, or null when unset}. */
    @JSBridgeMethod
    fun getItem(jbMap: JBMap, resolve: JBCallback, reject: JBCallback) {
        val key = jbMap.getString("key")
        if (key.isNullOrEmpty()) {
            responseError(reject, H5ErrorCodeOverSeaProject.ERROR_ARGUMENT_ILLEGAL)
            return
        }
        val value = StorageRepositoryImpl.fetchConfig(key, jbMap.getString("user_id") ?: "")?.value
        responseSuccessObj(resolve, JsonObject().apply { addProperty("value", value) })
    }

    @JSBridgeMethod
    fun removeItem(jbMap: JBMap, resolve: JBCallback, reject: JBCallback) {
        val key = jbMap.getString("key")
        if (key.isNullOrEmpty()) {
            responseError(reject, H5ErrorCodeOverSeaProject.ERROR_ARGUMENT_ILLEGAL)
            return
        }
        StorageRepositoryImpl.deleteValueByKey(key, jbMap.getString("user_id") ?: "")
        responseSuccess(resolve)
    }
}
