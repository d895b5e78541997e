// Stands in for the maker tape SDK's reading: a live length, or the saved one when isSave is set.
package com.dravanex.tape.model

import com.dravanex.qnble.sim.SimParcel
import java.util.Date

class TapeMeasureResult(
    var mac: String = "", var bluetoothName: String = "", var internalModel: String = "", var value: Double = 0.0,
    var unit: String = "cm", var isSave: Boolean = false, var measureDate: Date = Date(),
) : SimParcel() {
    companion object { @JvmField val CREATOR = creator(TapeMeasureResult::class.java) }
}
