// Stands in for the maker's Bluetooth readiness check: lists what keeps scanning from working.
package com.yolanda.qnblecheckplugin

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import com.dravanex.qnble.utils.BleUtils

enum class ErrorCode(val code: Int) {
    BLE_SWITCH_OFF(1), LOCATION_SWITCH_OFF(2), NO_COARSE_LOCATION_PERMISSION(3), NO_FINE_LOCATION_PERMISSION(4),
    NO_BLUETOOTH_SCAN_PERMISSION(5), NO_BLUETOOTH_CONNECT_PERMISSION(6), NO_BLUETOOTH_ADVERTISE_PERMISSION(7),
}

object QNBleCheckPlugin {
    @JvmStatic
    fun checkBleStatus(context: Context, callback: (List<Int?>) -> Unit) {
        fun missing(p: String) = context.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED
        val errors = mutableListOf<Int?>()
        if (!BleUtils.isBlueToothSwitchOn(context)) errors += ErrorCode.BLE_SWITCH_OFF.code
        if (BleUtils.isRunOnAndroid12Mode(context)) {
            if (missing(Manifest.permission.BLUETOOTH_SCAN)) errors += ErrorCode.NO_BLUETOOTH_SCAN_PERMISSION.code
            if (missing(Manifest.permission.BLUETOOTH_CONNECT)) errors += ErrorCode.NO_BLUETOOTH_CONNECT_PERMISSION.code
            if (missing(Manifest.permission.BLUETOOTH_ADVERTISE)) errors += ErrorCode.NO_BLUETOOTH_ADVERTISE_PERMISSION.code
        } else {
            if (!BleUtils.isLocationOpen(context)) errors += ErrorCode.LOCATION_SWITCH_OFF.code
            if (missing(Manifest.permission.ACCESS_COARSE_LOCATION)) errors += ErrorCode.NO_COARSE_LOCATION_PERMISSION.code
            if (missing(Manifest.permission.ACCESS_FINE_LOCATION)) errors += ErrorCode.NO_FINE_LOCATION_PERMISSION.code
        }
        callback(errors)
    }
}
