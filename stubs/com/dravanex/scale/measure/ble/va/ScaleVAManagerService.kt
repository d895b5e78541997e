// Stands in for the maker scale SDK's VA scale service: user slots, buzzer, identify weight (see ScaleSim).
package com.dravanex.scale.measure.ble.va

import android.content.Context
import com.dravanex.qnble.sim.SimDevices
import com.dravanex.scale.model.BleScale
import com.dravanex.scale.model.BleUser
import com.dravanex.scale.model.vaconfig.Buzzer
import com.dravanex.scale.model.vaconfig.VaScaleUserInfo
import com.dravanex.scale.sim.ScaleSim
import com.dravanex.scale.wsp.model.recieve.UserDefinedDeleteResult

class ScaleVAManagerService private constructor(private val context: Context) {
    val isConnected: Boolean get() = ScaleSim.isConnected(NAME)

    fun startConnect(scale: BleScale) = startConnect(context, scale, BleUser().apply { isVisitorMode = true })

    fun startConnect(context: Context, scale: BleScale, user: BleUser) {
        val d = ScaleSim.connect(context, NAME, scale) ?: return
        current = scale
        ScaleSim.users(context, scale, user, d, true)
        ScaleSim.measure(context, scale, user, d, 1)
    }

    /** The scale answers a user switch as a visit (or a register for a user without a slot). */
    fun switchUser(user: BleUser) {
        val scale = current ?: return
        SimDevices.find(scale.mac)?.let { ScaleSim.users(context, scale, user, it, true) }
    }

    /** The scale shows the user with the nearest stored weight; nothing is reported back. */
    fun identifyWeight(weight: Double) = ScaleSim.identifyWeight(current?.mac, weight)

    fun setBuzzerSwitch(buzzer: Buzzer?) { current?.isVaSupportBuzzer = buzzer == Buzzer.ENABLE }

    fun setVaSupportReadScaleUserInfo(support: Boolean) { readUsers = support }

    fun readScaleUserInfo(indexes: List<Int>) {
        val mac = current?.mac ?: return
        val d = SimDevices.find(mac) ?: return
        if (!readUsers) return
        val users = ArrayList(indexes.filter { it in 1..d.registeredUsers }.map { VaScaleUserInfo(it, d.height, 30, 1) })
        SimDevices.send(context, ScaleSim.C + "BROADCAST_VA_READ_SCALE_USERINFO_RESULT", mac) {
            putParcelableArrayListExtra(ScaleSim.C + "EXTRA_VA_READ_SCALE_USERINFO_LIST_RESULT", users)
        }
    }

    fun deleteUser(indexes: List<Int>) {
        val mac = current?.mac ?: return
        SimDevices.send(context, ScaleSim.C + "BROADCAST_VA_USER_DELETE_DATA", mac) {
            putExtra(ScaleSim.C + "EXTRA_USER_DEFINED_DELETE_DATA", UserDefinedDeleteResult(indexes.isNotEmpty()))
        }
    }

    fun stopConnect() { current = null; ScaleSim.stop(context, NAME) }

    companion object {
        private const val NAME = "va"
        private var current: BleScale? = null
        private var readUsers = false
        @JvmStatic fun getInstance(context: Context?) = ScaleVAManagerService((context ?: SimDevices.appContext)!!.applicationContext)
    }
}
