// Stands in for the maker blood-pressure SDK's recognition of a monitor in a scan result.
package com.dravanex.turgoscope.util

import com.dravanex.qnble.scanner.ScanResult
import com.dravanex.qnble.sim.SimDevices
import com.dravanex.turgoscope.constant.BloodPressureStandard
import com.dravanex.turgoscope.model.TurgoScopeDevice

object TurgoScopeCheckUtil {
    @JvmStatic
    fun checkTurgoScopeDevice(r: ScanResult): TurgoScopeDevice? =
        SimDevices.find(r.mac)?.takeIf { it.kind == "blood" }?.let { 
            TurgoScopeDevice(it.mac, it.name, it.model, it.category, nowBloodPressureStandard = BloodPressureStandard.valueOf(it.standard))
        }
}
