/*
 * parseCmd stores the page's resolve under the command type and sends the command to the gun. When
 * the gun answers, the matching response function builds the JSON and resolves the stored
 * callback, removing it. Callbacks are matched by type alone.
 */
package com.dravanex.oversea.mvp.manager

import android.content.Context
import com.dravanex.fascialgun.ble.FascialGunBleServiceManager
import com.dravanex.fascialgun.model.ai.AiRmpSection
import com.dravanex.fascialgun.model.ai.DefaultRmpSection
import com.dravanex.oversea.jsbridge.bean.GunAICmd
import com.dravanex.oversea.jsbridge.extension.responseOK
import com.google.gson.JsonObject
import com.yolanda.jsbridgelib.jsbridge.module.JBCallback

/** Commands of the AI fascia guns (categories 27, 28); each answer comes back from the gun and goes to the waiting page call. */
object GunAIManager {
    /**
     * Keyed by command type: a second command of the same type sent before the answer replaces the
     * first callback, which is then never resolved.
     */
    private val pending = HashMap<String, JBCallback>()

    fun parseCmd(context: Context, category: Int, resolve: JBCallback, cmd: GunAICmd) {
        val gun = FascialGunBleServiceManager.getInstance(context)
        pending[cmd.type] = resolve
        when (cmd.type) {
            GunAICmd.READ_AI_RMP -> gun.readAiRmpSection()
            GunAICmd.READ_DEFAULT_RMP -> gun.readDefaultRmpSection()
            GunAICmd.SET_AI_RMP -> gun.setAiRmp(cmd.minRmp, cmd.maxRmp)
            GunAICmd.SWITCH_GEAR -> gun.switchGear(cmd.gear)
        }
    }

    private fun answer(type: String, fill: JsonObject.() -> Unit) {
        // remove means each callback is answered once; an answer with no stored callback is
        // dropped.
        pending.remove(type)?.responseOK(JsonObject().apply(fill))
    }

    /**
     * For example, a section of 1800 to 3200 becomes {"min_rmp": 1800, "max_rmp": 3200}.
     */
    private fun range(section: Pair<Int, Int>): JsonObject.() -> Unit = {
        addProperty("min_rmp", section.first); addProperty("max_rmp", section.second)
    }

    fun responseReadAiAutoModeRmpRangeCallbackToH5(section: AiRmpSection) = answer(GunAICmd.READ_AI_RMP, range(section.minRmp to section.maxRmp))

    fun responseReadDefaultModeRmpRangeCallbackToH5(section: DefaultRmpSection) =
        answer(GunAICmd.READ_DEFAULT_RMP, range(section.minRmp to section.maxRmp))

    /**
     * success is sent as {"result": 1} or {"result": 0}; the gear answer below uses the same form.
     */
    fun responseSetAiRmpResult(context: Context, success: Boolean) = answer(GunAICmd.SET_AI_RMP) { addProperty("result", if (success) 1 else 0) }

    fun responseAiGunGearToH5(success: Boolean) = answer(GunAICmd.SWITCH_GEAR) { addProperty("result", if (success) 1 else 0) }
}
