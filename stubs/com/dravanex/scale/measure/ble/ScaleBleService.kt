// Stands in for the maker scale SDK's Bluetooth service of plain scales (see ScaleSim).
package com.dravanex.scale.measure.ble

import android.content.Context
import com.dravanex.qnble.sim.SimDevices
import com.dravanex.scale.config.DecoderAdapterManager
import com.dravanex.scale.config.DoubleDecoderAdapter
import com.dravanex.scale.model.BleScale
import com.dravanex.scale.model.BleUser
import com.dravanex.scale.sim.ScaleSim

object ScaleBleService {
    private const val NAME = "ble"

    @JvmStatic
    fun start(context: Context, scale: BleScale, user: BleUser) {
        val d = ScaleSim.connect(context, NAME, scale) ?: return
        DecoderAdapterManager.getInstance().doubleDecoderAdapter =
            DoubleDecoderAdapter { ssid, _, _, _ -> ScaleSim.configureWifi(context, scale.mac, ssid) }
        ScaleSim.measure(context, scale, user, d, 1)
    }

    @JvmStatic
    fun isConnected(context: Context): Boolean = ScaleSim.isConnected(NAME)

    @JvmStatic
    fun stop(context: Context?) {
        DecoderAdapterManager.getInstance().doubleDecoderAdapter = null
        ScaleSim.stop(context, NAME)
    }

    /** Ends the factory automation mode the scale is in; the scale confirms with code 1. */
    @JvmStatic
    fun endAutomation(context: Context) =
        SimDevices.send(context, ScaleSim.C + "broadcast_action_end_automation", ScaleSim.macOf(NAME)) {
            putExtra(ScaleSim.C + "extra_end_automation", 1)
        }
}
