// Stands in for the maker scale SDK's kitchen-scale connection: the simulated kitchen scale connects
// and reports ready; its readings reach the app through the kitchen provider, not through this SDK.
package com.dravanex.scale.measure.ble

import android.content.Context
import com.dravanex.qnble.scanner.ScanResult
import com.dravanex.scale.model.BleScale
import com.dravanex.scale.sim.ScaleSim

class ScaleFoodietManager private constructor(private val context: Context) {
    fun startConnect(scale: BleScale, scanResult: ScanResult) { ScaleSim.connect(context, NAME, scale) }

    fun stopConnect() = ScaleSim.stop(context, NAME)

    companion object {
        private const val NAME = "foodiet"
        @JvmStatic fun getInstance(context: Context) = ScaleFoodietManager(context.applicationContext ?: context)
    }
}
