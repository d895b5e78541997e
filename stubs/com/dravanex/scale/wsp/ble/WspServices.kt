// Stands in for the maker scale SDK's WSP (Wi-Fi + Bluetooth) scale services: user slots, Wi-Fi
// networks the scale sees, Wi-Fi configuration, then a weighing (see ScaleSim).
package com.dravanex.scale.wsp.ble

import android.content.Context
import com.dravanex.scale.config.DecoderAdapterManager
import com.dravanex.scale.config.DoubleWspDecoderAdapter
import com.dravanex.scale.model.BleScale
import com.dravanex.scale.model.BleUser
import com.dravanex.scale.sim.ScaleSim

internal fun startWsp(context: Context, name: String, scale: BleScale, user: BleUser) {
    val d = ScaleSim.connect(context, name, scale) ?: return
    DecoderAdapterManager.getInstance().doubleWspDecoderAdapter =
        DoubleWspDecoderAdapter { ScaleSim.configureWifi(context, scale.mac, it?.wifiName) }
    ScaleSim.users(context, scale, user, d, false)
    if (scale.startWifiScan) ScaleSim.searchWifi(context, name)
    scale.wspWiFIInfo?.let { ScaleSim.configureWifi(context, scale.mac, it.wifiName) }
    ScaleSim.measure(context, scale, user, d, 2)
}

internal fun stopWsp(context: Context?, name: String) {
    DecoderAdapterManager.getInstance().doubleWspDecoderAdapter = null
    ScaleSim.stop(context, name)
}

object ScaleWspBleService {
    private const val NAME = "wsp"
    @JvmStatic fun start(context: Context, scale: BleScale, user: BleUser) = startWsp(context, NAME, scale, user)
    @JvmStatic fun isConnected(context: Context) = ScaleSim.isConnected(NAME)
    @JvmStatic fun searchWifi(context: Context) = ScaleSim.searchWifi(context, NAME)
    @JvmStatic fun stop(context: Context?) = stopWsp(context, NAME)
}

object ScaleNewWspService {
    private const val NAME = "new_wsp"
    @JvmStatic fun start(context: Context, scale: BleScale, user: BleUser) = startWsp(context, NAME, scale, user)
    @JvmStatic fun isConnected(context: Context) = ScaleSim.isConnected(NAME)
    @JvmStatic fun searchWifi(context: Context) = ScaleSim.searchWifi(context, NAME)
    @JvmStatic fun stop(context: Context?) = stopWsp(context, NAME)

    /** The scale picks the user whose last weight is nearest; nothing is reported back. */
    @JvmStatic fun identifyWeight(context: Context, weight: Double) = ScaleSim.identifyWeight(ScaleSim.macOf(NAME), weight)
}
