// Stands in for the maker neck-massager SDK's models: the massager found by a scan and its status.
package com.dravanex.neckmassager.model

import com.dravanex.qnble.sim.SimParcel

class NeckMassagerDevice(var mac: String = "", var bluetoothName: String = "", var internalModel: String = "")

enum class WorkState(val code: Int) { STOP(0), WORKING(1), PAUSE(2) }
enum class WorkMode(val code: Int) { KNEAD(1), TAP(2), PRESS(3) }
enum class GearMode(val code: Int) { LOW(1), MIDDLE(2), HIGH(3) }
enum class HeatMode(val code: Int) { OFF(0), LOW(1), HIGH(2) }

class NeckMassagerStatus : SimParcel() {
    var totalSeconds = 900
    var laveSeconds = 900
    var batteryPercent = 0
    var rmp = 0.0
    var temperature = 0
    var workState = WorkState.STOP
    var workMode = WorkMode.KNEAD
    var gearMode = GearMode.LOW
    var heatMode = HeatMode.OFF

    companion object { @JvmField val CREATOR = creator(NeckMassagerStatus::class.java) }
}
