/* Stands in for com.yolanda.jsbridgelib's jump-rope control provider (implemented by the rope module). */
package com.yolanda.jsbridgelib.provider.connect

import com.dravanex.qnble.scanner.ScanResult

interface JsJumpRopeCtrlProvider {
    /** The rope's internal model read from its advertisement; null or empty when it is no rope. */
    fun decodeInternalModel(scanResult: ScanResult): String?
}
