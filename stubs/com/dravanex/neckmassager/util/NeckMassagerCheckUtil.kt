// Stands in for the maker neck-massager SDK's recognition of a massager in a scan result.
package com.dravanex.neckmassager.util

import com.dravanex.neckmassager.model.NeckMassagerDevice
import com.dravanex.qnble.scanner.ScanResult
import com.dravanex.qnble.sim.SimDevices

object NeckMassagerCheckUtil {
    @JvmStatic
    fun checkNeckMassager(r: ScanResult): NeckMassagerDevice? =
        SimDevices.find(r.mac)?.takeIf { it.kind == "neck_massager" }?.let { NeckMassagerDevice(it.mac, it.name, it.model) }
}
