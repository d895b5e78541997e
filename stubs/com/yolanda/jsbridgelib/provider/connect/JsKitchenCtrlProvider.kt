/* Stands in for com.yolanda.jsbridgelib's kitchen-scale control provider (implemented by the food module). */
package com.yolanda.jsbridgelib.provider.connect

import com.dravanex.qnble.scanner.ScanResult
import com.dravanex.scale.config.RealScaleInfoListener

interface JsKitchenCtrlProvider {
    /** Told when the kitchen scale's unit changes. */
    val unitChangeListener: RealScaleInfoListener?

    fun connectKitchen(scanResult: ScanResult)
}
