// Stands in for the maker fascia-gun SDK's status of a Hi-Link gun.
package com.dravanex.fascialgun.model.hilink

import com.dravanex.qnble.sim.SimParcel

class HiLinkFascialGunStatus : SimParcel() {
    var totalTime = 0
    var currentPattern = 0
    var currentTime = 0
    var workStatus = 0
    var muteSwitch = 0
    var currentHitFrequency = 0
    var batteryLevel = 0
    var currentWorkMode = 0
    var currentIntensity = 0
    var autoSoftMode = 0
    var timerMode = 0
    var userId = ""
    var hitNumber = 0
    var heatMode = 0
    var deviceStatus = 0
    var errorType = 0

    companion object { @JvmField val CREATOR = creator(HiLinkFascialGunStatus::class.java) }
}
