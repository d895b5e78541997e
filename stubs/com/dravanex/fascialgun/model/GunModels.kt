// Stands in for the maker fascia-gun SDK's gun found by a scan.
package com.dravanex.fascialgun.model

/** category: 1 TSZ, 2 Hi-Link, 3 AI. */
class FascialGunDevice(var mac: String = "", var bluetoothName: String = "", var internalModel: String? = null, var category: Int = 1)
