// Stands in for the maker BLE SDK's scanner: reports every simulated device as "action_device_appear".
package com.dravanex.qnble.scanner

import android.content.Context
import com.dravanex.qnble.sim.SimDevices

object BleScanService {
    @JvmStatic
    fun startScan(context: Context, scanId: String?, btOn: Boolean) {
        if (!btOn) {
            SimDevices.send(context, "action_scan_fail", null) { putExtra("extra_scan_fail_type", 1) }
            return
        }
        SimDevices.send(context, "action_start_scan", null) { putExtra("extra_scan_id", scanId) }
        for (d in SimDevices.all()) {
            SimDevices.send(context, "action_device_appear", d.mac) { putExtra("extra_device_appear", ScanResult(d.mac, d.name, d.rssi)) }
        }
    }

    @JvmStatic
    fun stopScan(context: Context, scanId: String?) =
        SimDevices.send(context, "action_stop_scan", null) { putExtra("extra_scan_id", scanId) }
}
