/*
 * Keeps the last connected neck massager and turns the page's JSON settings into Bluetooth
 * commands. parseCmd reads {"type","value"} into a Deploy, or null for an unknown type.
 * setFunction then sends that Deploy to NeckMassagerBleServiceManager, matching the value to a
 * mode by its code. connectedNeckMassager changes only through onConnect.
 */
package com.dravanex.oversea.mvp.manager

import android.content.Context
import com.dravanex.neckmassager.ble.NeckMassagerBleServiceManager
import com.dravanex.neckmassager.model.GearMode
import com.dravanex.neckmassager.model.HeatMode
import com.dravanex.neckmassager.model.WorkMode
import com.dravanex.neckmassager.model.WorkState
import com.dravanex.oversea.device.massager.NeckMassager
import com.dravanex.oversea.jsbridge.extension.responseOK
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.yolanda.jsbridgelib.jsbridge.module.JBCallback

/** The connected neck massager and the page's settings for it ({"type":"gear_mode","value":2}). */
object NeckMassagerManager {
    enum class FunctionType(val value: String) {
        WORK_STATE("work_state"), HEAT_MODE("heat_mode"), WORK_MODE("work_mode"),
        GEAR_MODE("gear_mode"), WORK_TIME("work_time"), RESET_DEVICE("reset_device")
    }

    class Deploy(val type: FunctionType, val value: Int)

    var connectedNeckMassager: NeckMassager? = null

    fun onConnect(neckMassager: NeckMassager) {
        connectedNeckMassager = neckMassager
    }

    /** Null when the type is unknown. */
    fun parseCmd(cmd: String, gson: Gson): Deploy? {
        val json = gson.fromJson(cmd, JsonObject::class.java)
        val type = FunctionType.values().firstOrNull { it.value == json.get("type")?.asString } ?: return null
        // A missing value becomes 0, so {"type":"reset_device"} gives Deploy(RESET_DEVICE, 0).
        return Deploy(type, json.get("value")?.asInt ?: 0)
    }

    fun setFunction(context: Context, deploy: Deploy, resolve: JBCallback) {
        val massager = NeckMassagerBleServiceManager.getInstance(context)
        val value = deploy.value
        when (deploy.type) {
            // For each mode type, first throws when no constant has this code, and the page then
            // gets no answer.
            FunctionType.WORK_STATE -> massager.setWorkState(WorkState.values().first { it.code == value })
            FunctionType.HEAT_MODE -> massager.setHeatMode(HeatMode.values().first { it.code == value })
            FunctionType.WORK_MODE -> massager.setWorkMode(WorkMode.values().first { it.code == value })
            FunctionType.GEAR_MODE -> massager.setGearMode(GearMode.values().first { it.code == value })
            // The working time goes through as the raw number, with no lookup.
            FunctionType.WORK_TIME -> massager.setWorkingTime(value)
            FunctionType.RESET_DEVICE -> massager.applyReset()
        }
        // Resolves with an empty object as soon as the command is handed over.
        resolve.responseOK()
    }
}
