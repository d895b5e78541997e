// Stands in for the maker tape SDK's connection: the simulated tape sends a live length and then the
// saved length from the device file.
package com.dravanex.tape.ble

import android.content.Context
import com.dravanex.qnble.sim.SimDevices
import com.dravanex.tape.model.TapeMeasureResult

object TapeBleService {
    private var mac: String? = null

    @JvmStatic
    fun start(context: Context, mac: String) {
        val d = SimDevices.find(mac) ?: return
        this.mac = d.mac
        SimDevices.state(context, d.mac, 1)
        SimDevices.ready(context, d.mac)
        for ((value, save) in listOf(d.tapeLength * 0.8 to false, d.tapeLength to true)) {
            SimDevices.send(context, "com.dravanex.tape.ACTION_GET_TAPE_MEASURE_DATA", d.mac) {
                putExtra("com.dravanex.tape.EXTRA_TAPE_MEASURE_DATA", TapeMeasureResult(d.mac, d.name, d.model, value, "cm", save))
            }
        }
    }

    @JvmStatic
    fun stop(context: Context?) {
        val deviceMac = mac ?: return
        mac = null
        if (context != null) SimDevices.state(context, deviceMac, 0)
    }
}
