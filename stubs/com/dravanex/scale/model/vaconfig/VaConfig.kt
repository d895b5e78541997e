// Stands in for the maker scale SDK's VA scale settings (buzzer, strip light) and the user slots a VA
// scale keeps.
package com.dravanex.scale.model.vaconfig

import com.dravanex.qnble.sim.SimParcel

enum class Buzzer(val code: Int) { ENABLE(1), DISABLE(0) }

enum class StripLight(val code: Int) { NO_CHANGE(-1), LOW(1), HIGH(2), OFF(0) }

class VaScaleUserInfo(var userIndex: Int = 0, var height: Double = 0.0, var age: Int = 0, var gender: Int = 1) : SimParcel() {
    companion object { @JvmField val CREATOR = creator(VaScaleUserInfo::class.java) }
}
