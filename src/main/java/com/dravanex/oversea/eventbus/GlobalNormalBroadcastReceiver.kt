package com.dravanex.oversea.eventbus

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * Receives the system broadcasts the measuring flow needs (registered with the real context):
 * Bluetooth switched on or off goes to the page as "action_bluetooth_state_changed", and the
 * Wi-Fi state and scan results are handed to GlobalLocalBroadcastReceiver as local broadcasts.
 */
class GlobalNormalBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            BluetoothAdapter.ACTION_STATE_CHANGED -> when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1)) {
                BluetoothAdapter.STATE_ON -> EventBusHelper.post(BusMsgModel<Any>("action_bluetooth_state_changed", true))
                BluetoothAdapter.STATE_OFF -> EventBusHelper.post(BusMsgModel<Any>("action_bluetooth_state_changed", false))
            }
            WifiManager.WIFI_STATE_CHANGED_ACTION, WifiManager.SCAN_RESULTS_AVAILABLE_ACTION ->
                LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(intent))
        }
    }

    fun register(context: Context) {
        context.registerReceiver(this, IntentFilter().apply {
            addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
            addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
            addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
        })
    }

    fun unregister(context: Context) {
        context.unregisterReceiver(this)
    }
}
