/* Stands in for com.yolanda.jsbridgelib's BleDeviceCtrlManagerHelper: the device kinds left out of scanning. */
package com.yolanda.jsbridgelib.scan

object BleDeviceCtrlManagerHelper {
    var excludedProviders: Set<String> = emptySet()
        private set

    /** [only] limits scanning to those kinds when given; [excluded] kinds are never reported. */
    fun filterScanProvider(only: Array<String>?, excluded: Array<String>) {
        excludedProviders = excluded.toSet() - (only?.toSet() ?: emptySet())
    }
}
