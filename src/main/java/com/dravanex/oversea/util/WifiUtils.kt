package com.dravanex.oversea.util

import android.annotation.SuppressLint
import android.content.Context
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager

/** The phone's Wi-Fi: state, scan, results and the network it is on. */
object WifiUtils {
    private fun manager(context: Context) = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

    fun isWifiOpen(context: Context): Boolean = manager(context).isWifiEnabled

    @Suppress("DEPRECATION")
    fun startScan(context: Context): Boolean = manager(context).startScan()

    @SuppressLint("MissingPermission")
    fun getScanResults(context: Context): List<ScanResult> = manager(context).scanResults.orEmpty()

    /** The SSID of the current network without its quotes, "<unknown ssid>" when not known. */
    @Suppress("DEPRECATION")
    fun getWIFISSID(context: Context): String = manager(context).connectionInfo?.ssid?.removeSurrounding("\"") ?: "<unknown ssid>"
}
