// Stands in for the maker fascia-gun SDK's recognition of a gun in a scan result (the device file's
// "gun" devices; their "category" picks the family, 1 TSZ by default).
package com.dravanex.fascialgun.util

import com.dravanex.fascialgun.model.FascialGunDevice
import com.dravanex.qnble.scanner.ScanResult
import com.dravanex.qnble.sim.SimDevices

object FascialGunCheckUtil {
    @JvmStatic
    fun checkFascialGun(r: ScanResult): FascialGunDevice? = SimDevices.find(r.mac)?.takeIf { it.kind == "gun" }
        ?.let { FascialGunDevice(it.mac, it.name, it.model, if (it.category == 0) 1 else it.category) }
}
