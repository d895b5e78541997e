// Stands in for the maker BLE SDK's state checks, answered from the platform.
package com.dravanex.qnble.utils

import android.Manifest
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build

object BleUtils {
    @JvmStatic
    fun isBlueToothSwitchOn(context: Context): Boolean =
        (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter?.isEnabled == true

    @JvmStatic
    fun isRunOnAndroid12Mode(context: Context): Boolean =
        Build.VERSION.SDK_INT >= 31 && context.applicationInfo.targetSdkVersion >= 31

    @JvmStatic
    fun hasBlePermission(context: Context): Boolean =
        granted(context, Manifest.permission.BLUETOOTH_SCAN) && granted(context, Manifest.permission.BLUETOOTH_CONNECT)

    @JvmStatic
    fun hasLocationPermission(context: Context): Boolean = granted(context, Manifest.permission.ACCESS_FINE_LOCATION)

    @JvmStatic
    fun isLocationOpen(context: Context): Boolean =
        (context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager)?.isLocationEnabled == true

    private fun granted(context: Context, p: String) = context.checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED
}
