/* Stands in for com.yolanda.jsbridgelib's BleDeviceCtrlManagerHelper: the device kinds left out of the
 * library's own scanning, which this app does not use (it scans through BleScanService), so nothing
 * is kept. */
package com.yolanda.jsbridgelib.scan

object BleDeviceCtrlManagerHelper {
    fun filterScanProvider(only: Array<String>?, excluded: Array<String>) {}
}
