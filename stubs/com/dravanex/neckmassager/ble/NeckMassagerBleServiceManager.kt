// Stands in for the maker neck-massager SDK's connection: the simulated massager connects, reports its
// status, and answers each setting with its result broadcast followed by the new status.
package com.dravanex.neckmassager.ble

import android.content.Context
import com.dravanex.neckmassager.model.GearMode
import com.dravanex.neckmassager.model.HeatMode
import com.dravanex.neckmassager.model.NeckMassagerDevice
import com.dravanex.neckmassager.model.NeckMassagerStatus
import com.dravanex.neckmassager.model.WorkMode
import com.dravanex.neckmassager.model.WorkState
import com.dravanex.qnble.sim.SimDevices

class NeckMassagerBleServiceManager private constructor(private val context: Context) {
    private fun report() = mac?.let {
        SimDevices.send(context, "com.dravanex.neckmassager.ACTION_GET_NECK_MASSAGER_STATUS", it) {
            putExtra("com.dravanex.neckmassager.EXTRA_GET_NECK_MASSAGER_STATUS", status)
        }
    }

    private fun set(name: String, ok: Boolean, change: NeckMassagerStatus.() -> Unit) {
        val deviceMac = mac ?: return
        if (ok) status.change()
        SimDevices.send(context, "com.dravanex.neckmassager.ACTION_${name}_RESULT", deviceMac) {
            putExtra("com.dravanex.neckmassager.EXTRA_${name}_RESULT", ok)
        }
        report()
    }

    fun startConnect(context: Context, device: NeckMassagerDevice) {
        val d = SimDevices.find(device.mac) ?: return
        mac = d.mac
        status = NeckMassagerStatus().apply {
            batteryPercent = d.battery
            rmp = d.status["rmp"] ?: 0.0
            temperature = (d.status["temperature"] ?: 36.0).toInt()
        }
        SimDevices.state(context, d.mac, 1)
        SimDevices.ready(context, d.mac)
        report()
    }

    fun setWorkState(state: WorkState) = set("SET_WORK_STATE", true) { workState = state }
    fun setHeatMode(mode: HeatMode) = set("SET_HEAT_MODE", true) { heatMode = mode }
    fun setWorkMode(mode: WorkMode) = set("SET_WORK_MODE", true) { workMode = mode }
    fun setGearMode(mode: GearMode) = set("SET_GEAR_MODE", true) { gearMode = mode }
    fun setWorkingTime(seconds: Int) = set("SET_WORKING_TIME", seconds > 0) { totalSeconds = seconds; laveSeconds = seconds }
    fun applyReset() = set("APPLY_RESET", true) { val battery = batteryPercent; status = NeckMassagerStatus().apply { batteryPercent = battery } }

    fun stopConnect() {
        mac?.let { SimDevices.state(context, it, 0) }
        mac = null
    }

    companion object {
        private var mac: String? = null
        private var status = NeckMassagerStatus()
        @JvmStatic fun getInstance(context: Context) = NeckMassagerBleServiceManager(context.applicationContext ?: context)
    }
}
