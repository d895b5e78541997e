package com.dravanex.oversea.jsbridge.module

import android.app.Activity
import android.content.Intent
import com.google.gson.Gson
import com.dravanex.oversea.jsbridge.error.H5ErrorCodeOverSeaProject
import com.dravanex.oversea.jsbridge.model.ConfigBean
import com.dravanex.oversea.mvp.activity.HtmlActivity
import com.dravanex.oversea.ui.heart.MeasureHeartRateActivity
import com.yolanda.jsbridgelib.base.BaseJsModule
import com.yolanda.jsbridgelib.jsbridge.module.JBCallback
import com.yolanda.jsbridgelib.jsbridge.module.JBMap
import com.yolanda.jsbridgelib.jsbridge.module.JSBridgeMethod

/**
 * Page navigation: open a page in a new HtmlActivity, or go back, handing the previous page
 * params (a JSON object, EXTRA_NAVIGATE_BACK_PARAMS) for its resume callbacks.
 */
class NavigateModule : BaseJsModule() {

    /** url, tag and config (a ConfigBean JSON) of the page to open; url [HEART_RATE] opens the native heart-rate measurement. */
    @JSBridgeMethod
    fun navigateTo(jbMap: JBMap, resolve: JBCallback, reject: JBCallback) {
        val url = jbMap.getString("url")
        if (url.isNullOrEmpty()) {
            responseError(reject, H5ErrorCodeOverSeaProject.ERROR_ARGUMENT_ILLEGAL)
            return
        }
        val config = jbMap.getString("config")?.let { Gson().fromJson(it, ConfigBean::class.java) } ?: ConfigBean()
        val intent = if (url == HEART_RATE) MeasureHeartRateActivity.getCallIntent(context)
            else HtmlActivity.getCallIntent(context, url, jbMap.getString("tag") ?: "", config)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        responseSuccess(resolve)
    }

    @JSBridgeMethod
    fun navigateBack(jbMap: JBMap, resolve: JBCallback, reject: JBCallback) {
        val activity = context as? Activity ?: run {
            responseError(reject, H5ErrorCodeOverSeaProject.ERROR_UNKNOWN_ERROR)
            return
        }
        responseSuccess(resolve)
        activity.setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_NAVIGATE_BACK_PARAMS, jbMap.getString("params") ?: "{}"))
        activity.finish()
    }

    companion object {
        const val EXTRA_NAVIGATE_BACK_PARAMS = "extra_navigate_back_params"
        const val HEART_RATE = "native://heart_rate"
    }
}
