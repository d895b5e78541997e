/*
 * Bridges the page and the app's EventBus. sendEvent posts a BusMsgModel with the page's action
 * and optional data string. addEventListener stores one onEvent callback per action and registers
 * the module with the default EventBus on first use. onBusMsg then hands each matching message's
 * payload to that callback on the main thread, and onRelease drops all listeners and unregisters.
 */
package com.dravanex.oversea.jsbridge.module

import com.dravanex.oversea.eventbus.BusMsgModel
import com.dravanex.oversea.eventbus.EventBusHelper
import com.dravanex.oversea.jsbridge.error.H5ErrorCodeOverSeaProject
import com.yolanda.jsbridgelib.base.BaseJsModule
import com.yolanda.jsbridgelib.jsbridge.module.JBCallback
import com.yolanda.jsbridgelib.jsbridge.module.JBMap
import com.yolanda.jsbridgelib.jsbridge.module.JSBridgeMethod
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * App events between the page and native code: the page posts an action (with an optional
 * string payload) on the app's EventBus, and listens to actions posted there.
 */
class EventModule : BaseJsModule() {

    /**
     * Keyed by action, so a second addEventListener for the same action replaces the earlier
     * callback instead of adding a second one.
     */
    private val listeners = mutableMapOf<String, JBCallback>()

    @JSBridgeMethod
    fun sendEvent(jbMap: JBMap, resolve: JBCallback, reject: JBCallback) {
        val action = jbMap.getString("action")
        // A null or empty action is rejected before anything is posted.
        if (action.isNullOrEmpty()) {
            responseError(reject, H5ErrorCodeOverSeaProject.ERROR_ARGUMENT_ILLEGAL)
            return
        }
        // The data string is passed as given, null when the page omits it.
        EventBusHelper.post(BusMsgModel<Any>(action, jbMap.getString("data")))
        responseSuccess(resolve)
    }

    /** Each posted action answers the page's onEvent callback with the payload. */
    @JSBridgeMethod
    fun addEventListener(jbMap: JBMap, resolve: JBCallback, reject: JBCallback) {
        val action = jbMap.getString("action")
        val callback = jbMap.getCallback("onEvent")
        if (action.isNullOrEmpty() || callback == null) {
            responseError(reject, H5ErrorCodeOverSeaProject.ERROR_ARGUMENT_ILLEGAL)
            return
        }
        listeners[action] = callback
        // The isRegistered check keeps repeated addEventListener calls from registering the module
        // again, which EventBus refuses with an exception.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        responseSuccess(resolve)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusMsg(event: BusMsgModel<Any>) {
        // Messages whose action has no stored callback are ignored; a matching callback gets
        // event.t, the posted payload.
        listeners[event.action]?.apply(event.t)
    }

    override fun onRelease() {
        listeners.clear()
        // The check makes onRelease safe to call when no listener was ever added, since
        // unregistering an unregistered subscriber is skipped.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }
}
