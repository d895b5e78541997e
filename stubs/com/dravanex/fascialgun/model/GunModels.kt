// Stands in for the maker fascia-gun SDK's models: the gun found by a scan and the statuses that the
// three gun families (TSZ, Hi-Link, AI) report, plus the AI gun's speed ranges.
package com.dravanex.fascialgun.model


/** category: 1 TSZ, 2 Hi-Link, 3 AI. */
class FascialGunDevice(var mac: String = "", var bluetoothName: String = "", var internalModel: String? = null, var category: Int = 1)
