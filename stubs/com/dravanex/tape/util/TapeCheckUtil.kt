// Stands in for the maker tape SDK's recognition of a tape in a scan result: its internal model, or null.
package com.dravanex.tape.util

import com.dravanex.qnble.scanner.ScanResult
import com.dravanex.qnble.sim.SimDevices

object TapeCheckUtil {
    @JvmStatic
    fun checkTape(r: ScanResult): String? = SimDevices.find(r.mac)?.takeIf { it.kind == "tape" }?.model
}
