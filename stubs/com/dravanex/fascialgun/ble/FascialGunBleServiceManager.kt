// Stands in for the maker fascia-gun SDK's connection: the simulated gun connects and reports the
// status of its family with the values of the device file's "status"; commands answer as the gun does.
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

    fun startConnect(context: Context, device: FascialGunDevice) {
        val d = SimDevices.find(device.mac) ?: return
        current = device
        aiRmp = AiRmpSection(1200, 3200)
        SimDevices.state(context, d.mac, 1)
        SimDevices.ready(context, d.mac)
        val json = Gson().toJson(d.status)
        when (device.category) {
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

    /** A TSZ gun reports the operation as if its button had been pressed. */
    fun operate(operation: GunOperation) = send("ACTION_GET_GUN_OPERATION") { putExtra("com.dravanex.fascialgun.EXTRA_GET_GUN_OPERATION", operation) }

    /** An AI gun keeps a valid speed range and reports it on the next read. */
    fun setAiRmp(min: Int, max: Int) {
        if (min in 1..max) aiRmp = AiRmpSection(min, max)
        send("ACTION_SET_AI_RMP_RESULT") { putExtra("com.dravanex.fascialgun.EXTRA_SET_AI_RMP_RESULT", min in 1..max) }
    }

    fun switchGear(gear: Int) = send("ACTION_SWITCH_GEAR_RESULT") { putExtra("com.dravanex.fascialgun.EXTRA_SWITCH_GEAR_RESULT", gear > 0) }

    fun readAiRmpSection() = send("ACTION_GET_AI_RMP_SECTION") { putExtra("com.dravanex.fascialgun.EXTRA_GET_AI_RMP_SECTION", aiRmp) }

    fun readDefaultRmpSection() =
        send("ACTION_GET_DEFAULT_RMP_SECTION") { putExtra("com.dravanex.fascialgun.EXTRA_GET_DEFAULT_RMP_SECTION", DefaultRmpSection(1800, 2800)) }

    fun stopConnect() {
        current?.let { SimDevices.state(context, it.mac, 0) }
        current = null
    }

    companion object {
        private var current: FascialGunDevice? = null
        private var aiRmp = AiRmpSection(1200, 3200)
        @JvmStatic fun getInstance(context: Context) = FascialGunBleServiceManager(context.applicationContext ?: context)
    }
}
