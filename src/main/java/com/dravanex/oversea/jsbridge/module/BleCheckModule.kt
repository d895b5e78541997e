/*
 * Lets the page subscribe to Bluetooth and location status. onBleStatusListener hands the page's
 * onBleStatusChange callback to view.onBleStatusCheckCallback. It also registers one broadcast
 * receiver that calls the same method with null on each Bluetooth state or location-provider
 * change. clearStatus unregisters that receiver.
 */
package com.dravanex.oversea.jsbridge.module

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import com.dravanex.oversea.jsbridge.error.H5ErrorCodeOverSeaProject
import com.dravanex.oversea.mvp.view.H5View
import com.yolanda.jsbridgelib.base.BaseJsModule
import com.yolanda.jsbridgelib.jsbridge.module.JBCallback
import com.yolanda.jsbridgelib.jsbridge.module.JBMap
import com.yolanda.jsbridgelib.jsbridge.module.JSBridgeMethod

/**
 * The page's BLE status listener: the host checks Bluetooth, location and permissions and answers
 * {"miss_ble_status_items": [...]} now and again whenever Bluetooth or location is switched.
 */
class BleCheckModule(private val view: H5View) : BaseJsModule() {

    private var receiver: BroadcastReceiver? = null

    @JSBridgeMethod
    fun onBleStatusListener(jbMap: JBMap, resolve: JBCallback, reject: JBCallback) {
        // Without an onBleStatusChange callback the call is rejected as an illegal argument, and
        // nothing is registered.
        val callback = jbMap.getCallback("onBleStatusChange") ?: run {
            responseError(reject, H5ErrorCodeOverSeaProject.ERROR_ARGUMENT_ILLEGAL)
            return
        }
        // The receiver is created once per module. Later calls only pass the new callback to the
        // view, so the receiver is never registered twice.
        if (receiver == null) {
            receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) = view.onBleStatusCheckCallback(null)
            }
            val filter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
            filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION)
            // It is registered on the application context, so it keeps firing after the page's
            // activity goes until clearStatus unregisters it through a context with the same
            // application context.
            context.applicationContext.registerReceiver(receiver, filter)
        }
        view.onBleStatusCheckCallback(callback)
        responseSuccess(resolve)
    }

    /** Stops watching Bluetooth and location switches. */
    fun clearStatus(context: Context) {
        receiver?.let { context.applicationContext.unregisterReceiver(it) }
        // Nulling the field lets a later onBleStatusListener register a fresh receiver and makes a
        // second clearStatus do nothing.
        receiver = null
    }
}
