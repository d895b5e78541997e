/*
 * Each method turns the page's integer flags into booleans (1 means true, any other number false),
 * checks the few required keys and forwards to the UIModuleListener. It then resolves at once, so
 * no call waits for the listener's outcome. Callbacks the page passes by name (onBack and the
 * lifecycle ones) are handed over for the listener to call later.
 */
package com.dravanex.oversea.jsbridge.module

import com.dravanex.oversea.jsbridge.error.H5ErrorCodeOverSeaProject
import com.dravanex.oversea.jsbridge.listener.UIModuleListener
import com.yolanda.jsbridgelib.base.BaseJsModule
import com.yolanda.jsbridgelib.jsbridge.module.JBCallback
import com.yolanda.jsbridgelib.jsbridge.module.JBMap
import com.yolanda.jsbridgelib.jsbridge.module.JSBridgeMethod

/**
 * The page's calls on its screen: back handling, status bar, tab bar and lifecycle callbacks.
 */
class UIModule(private val listener: UIModuleListener) : BaseJsModule() {

    @JSBridgeMethod
    fun setPageBackOperate(jbMap: JBMap, resolve: JBCallback, reject: JBCallback) {
        // Three states: an absent key gives null, 1 gives true, and any other number gives false,
        // e.g. support_back 0 gives false.
        val supportBack = if (jbMap.hasKey("support_back")) jbMap.getInt("support_back") == 1 else null
        // The onBack callback is passed as the map returns it, whether or not support_back was
        // given.
        listener.setPageBackOperate(supportBack, jbMap.getCallback("onBack"))
        responseSuccess(resolve)
    }

    @JSBridgeMethod
    fun setStatusBarDarkFont(jbMap: JBMap, resolve: JBCallback, reject: JBCallback) {
        listener.setStatusBarDarkFont(jbMap.getInt("is_dark") == 1)
        responseSuccess(resolve)
    }

    @JSBridgeMethod
    fun switchTabBar(jbMap: JBMap, resolve: JBCallback, reject: JBCallback) {
        val key = jbMap.getString("key")
        if (key.isNullOrEmpty()) {
            responseError(reject, H5ErrorCodeOverSeaProject.ERROR_ARGUMENT_ILLEGAL)
            return
        }
        listener.switchTabBar(key)
        responseSuccess(resolve)
    }

    @JSBridgeMethod
    fun switchTabBarDot(jbMap: JBMap, resolve: JBCallback, reject: JBCallback) {
        val key = jbMap.getString("key")
        if (key.isNullOrEmpty()) {
            responseError(reject, H5ErrorCodeOverSeaProject.ERROR_ARGUMENT_ILLEGAL)
            return
        }
        // Only is_show_dot 1 shows the dot; bg_color is optional and forwarded as read.
        listener.switchTabBarDot(key, jbMap.getInt("is_show_dot") == 1, jbMap.getString("bg_color"))
        responseSuccess(resolve)
    }

    @JSBridgeMethod
    fun setTabBarClickable(jbMap: JBMap, resolve: JBCallback, reject: JBCallback) {
        listener.setTabBarClickable(jbMap.getInt("is_clickable") == 1)
        responseSuccess(resolve)
    }

    /** visible: 0 hides the tab bar, 1 shows it fully. */
    @JSBridgeMethod
    fun switchTabBarVisible(jbMap: JBMap, resolve: JBCallback, reject: JBCallback) {
        // hasKey is checked first so that a missing visible is rejected instead of being read as a
        // number.
        if (!jbMap.hasKey("visible")) {
            responseError(reject, H5ErrorCodeOverSeaProject.ERROR_ARGUMENT_ILLEGAL)
            return
        }
        // Read as a double, so a fraction such as 0.5 reaches the listener unchanged.
        listener.switchTabBarVisible(jbMap.getDouble("visible"))
        responseSuccess(resolve)
    }

    @JSBridgeMethod
    fun registerPageLifeCycleEvent(jbMap: JBMap, resolve: JBCallback, reject: JBCallback) {
        // All five callbacks are registered in one call, and any the page left out go to the
        // listener as the map returns them.
        listener.onRegisterPageLifeCycleEvent(
            jbMap.getCallback("onResume"),
            jbMap.getCallback("onPause"),
            jbMap.getCallback("onDestroy"),
            jbMap.getCallback("onWillResume"),
            jbMap.getCallback("onWillPause")
        )
        responseSuccess(resolve)
    }

    @JSBridgeMethod
    fun registerAppLifeCycleEvent(jbMap: JBMap, resolve: JBCallback, reject: JBCallback) {
        listener.onRegisterAppLifeCycleEvent(jbMap.getCallback("onEnterForeground"), jbMap.getCallback("onEnterBackground"))
        responseSuccess(resolve)
    }
}
