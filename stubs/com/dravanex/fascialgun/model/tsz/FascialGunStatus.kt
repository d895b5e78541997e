// Stands in for the maker fascia-gun SDK's status of a TSZ gun.
package com.dravanex.fascialgun.model.tsz

import com.dravanex.qnble.sim.SimParcel

class FascialGunStatus : SimParcel() {
    var motorSpeed = 0
    var level = 0
    var battery = 0
    var currentTime = 0
    var totalTime = 0

    companion object { @JvmField val CREATOR = creator(FascialGunStatus::class.java) }
}
