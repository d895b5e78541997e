// Stands in for the maker scale SDK's services of scales that only advertise their readings: body
// scales (protocol 3, see ScaleSim) and kitchen scales found by a food scan.
package com.dravanex.scale.measure.broadcast

import android.content.Context
import com.dravanex.qnble.scanner.ScanResult
import com.dravanex.qnble.sim.SimDevices
import com.dravanex.scale.model.BleScale
import com.dravanex.scale.model.BleUser
import com.dravanex.scale.sim.ScaleSim

object ScaleBroadcastService {
    private const val NAME = "broadcast"

    @JvmStatic
    fun start(context: Context, scale: BleScale, user: BleUser, isFoodScale: Boolean) {
        val d = ScaleSim.connect(context, NAME, scale) ?: return
        ScaleSim.measure(context, scale, user, d, 3)
    }

    @JvmStatic fun isConnected(context: Context) = ScaleSim.isConnected(NAME)

    internal fun isConnected(mac: String) = ScaleSim.macOf(NAME).equals(mac, true)

    @JvmStatic fun stop(context: Context?) = ScaleSim.stop(context, NAME)
}

object ScaleFoodBroadcastService {
    @JvmStatic
    fun startFoodScan(context: Context, btOn: Boolean) {
        if (!btOn) return
        SimDevices.all().filter { it.kind == "kitchen" }.forEach { d ->
            SimDevices.send(context, ScaleSim.C + "BROADCAST_FOOD_GET_SCALE", d.mac) {
                putExtra(ScaleSim.C + "EXTRA_SCAN_RESULT_DATA", ScanResult(d.mac, d.name, d.rssi))
            }
        }
    }

    @JvmStatic fun stopFoodScan(context: Context) {}
}
