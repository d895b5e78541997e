// Stands in for the maker BLE SDK's scan result: one advertising device.
package com.dravanex.qnble.scanner

import com.dravanex.qnble.sim.SimParcel

class ScanResult(var mac: String = "", var localName: String? = null, var rssi: Int = 0) : SimParcel() {
    companion object { @JvmField val CREATOR = creator(ScanResult::class.java) }
}
