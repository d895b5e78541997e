// Stands in for the maker fascia-gun SDK's connection: the simulated gun connects and reports the
// status of its family from the device file's "status", which its commands change; commands answer as the gun does.
package com.dravanex.fascialgun.ble

import android.content.Context
import com.dravanex.fascialgun.constant.tsz.GunOperation
import com.dravanex.fascialgun.model.FascialGunDevice
import com.dravanex.fascialgun.model.ai.AiGunStatus
import com.dravanex.fascialgun.model.ai.AiRmpSection
import com.dravanex.fascialgun.model.ai.DefaultRmpSection
import com.dravanex.fascialgun.model.hilink.HiLinkFascialGunStatus
import com.dravanex.fascialgun.model.tsz.FascialGunStatus
import com.dravanex.qnble.sim.SimDevices
import com.google.gson.Gson

class FascialGunBleServiceManager private constructor(private val context: Context) {
    private fun send(action: String, fill: android.content.Intent.() -> Unit) =
        current?.let { SimDevices.send(context, "com.dravanex.fascialgun.$action", it.mac, fill) }

    /** The connected gun's state in the device file. */
    private val state: MutableMap<String, Double> get() = SimDevices.find(current?.mac)?.status ?: mutableMapOf()

    private fun value(key: String) = (state[key] ?: 0.0).toInt()

    /** The gun reports its state, as it does after connecting and after a command changed it. */
    private fun sendStatus() {
        val json = Gson().toJson(state)
        when (current?.category) {
            2 -> send("ACTION_GET_HI_LINK_FASCIAL_GUN_STATUS") {
                putExtra("com.dravanex.fascialgun.EXTRA_GET_HI_LINK_FASCIAL_GUN_STATUS", Gson().fromJson(json, HiLinkFascialGunStatus::class.java))
            }
            3 -> send("ACTION_GET_AI_GUN_STATUS") {
                putExtra("com.dravanex.fascialgun.EXTRA_GET_AI_GUN_STATUS", Gson().fromJson(json, AiGunStatus::class.java))
            }
            else -> send("ACTION_GET_FASCIAL_GUN_STATUS") {
                putExtra("com.dravanex.fascialgun.EXTRA_GET_FASCIAL_GUN_STATUS", Gson().fromJson(json, FascialGunStatus::class.java))
            }
        }
    }

    fun startConnect(context: Context, device: FascialGunDevice) {
        val d = SimDevices.find(device.mac) ?: return
        current = device
        SimDevices.state(context, d.mac, 1)
        SimDevices.ready(context, d.mac)
        sendStatus()
    }

    /** A TSZ gun reports the operation as if its button had been pressed; a level button changes its level. */
    fun operate(operation: GunOperation) {
        send("ACTION_GET_GUN_OPERATION") { putExtra("com.dravanex.fascialgun.EXTRA_GET_GUN_OPERATION", operation) }
        when (operation) {
            GunOperation.LEVEL_UP -> state["level"] = value("level") + 1.0
            GunOperation.LEVEL_DOWN -> state["level"] = maxOf(1, value("level") - 1).toDouble()
            else -> return
        }
        sendStatus()
    }

    /** A Hi-Link gun takes the gear as its intensity and reports its new status. */
    fun switchHiLinkGear(gear: Int) {
        state["currentIntensity"] = gear.toDouble()
        sendStatus()
    }

    /** An AI gun keeps a valid speed range and reports it on the next read. */
    fun setAiRmp(min: Int, max: Int) {
        if (min in 1..max) state += mapOf("minRmp" to min.toDouble(), "maxRmp" to max.toDouble())
        send("ACTION_SET_AI_RMP_RESULT") { putExtra("com.dravanex.fascialgun.EXTRA_SET_AI_RMP_RESULT", min in 1..max) }
    }

    /** An AI gun takes a gear as its intensity and reports its new status. */
    fun switchGear(gear: Int) {
        if (gear > 0) state["intensity"] = gear.toDouble()
        send("ACTION_SWITCH_GEAR_RESULT") { putExtra("com.dravanex.fascialgun.EXTRA_SWITCH_GEAR_RESULT", gear > 0) }
        if (gear > 0) sendStatus()
    }

    fun readAiRmpSection() = send("ACTION_GET_AI_RMP_SECTION") {
        putExtra("com.dravanex.fascialgun.EXTRA_GET_AI_RMP_SECTION", AiRmpSection(value("minRmp"), value("maxRmp")))
    }

    fun readDefaultRmpSection() = send("ACTION_GET_DEFAULT_RMP_SECTION") {
        putExtra("com.dravanex.fascialgun.EXTRA_GET_DEFAULT_RMP_SECTION", DefaultRmpSection(value("defaultMinRmp"), value("defaultMaxRmp")))
    }

    fun stopConnect() {
        current?.let { SimDevices.state(context, it.mac, 0) }
        current = null
    }

    companion object {
        private var current: FascialGunDevice? = null
        @JvmStatic fun getInstance(context: Context) = FascialGunBleServiceManager(context.applicationContext ?: context)
    }
}
