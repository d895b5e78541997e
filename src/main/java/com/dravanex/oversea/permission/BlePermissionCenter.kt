package com.dravanex.oversea.permission

import android.Manifest
import android.app.Activity
import android.os.Build

/** The permissions Bluetooth scanning needs: nearby devices (scan, connect, advertise) from Android 12, location before. */
object BlePermissionCenter {
    fun blePermission(activity: Activity): Array<String> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE)
    } else {
        arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
    }

    fun hasBlePermission(activity: Activity) = PermissionTools.isAllGranted(activity, *blePermission(activity))

    fun requestBlePermission(activity: Activity) = PermissionTools.requestPermissions(activity, *blePermission(activity))
}
