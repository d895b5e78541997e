// Stands in for the maker scale SDK's Bluetooth sessions: a simulated scale from the device file
// connects, reports its battery, weighs (live, stable and final data) and hands over stored records,
// all as the SDK's local broadcasts; WSP and VA scales first answer user register, visit and delete.
package com.dravanex.scale.sim

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.dravanex.qnble.sim.SimDevice
import com.dravanex.qnble.sim.SimDevices
import com.dravanex.scale.config.EightVisitorAdjustManager
import com.dravanex.scale.config.ResistanceAdjustManager
import com.dravanex.scale.config.WspUserDeleteConfig
import com.dravanex.scale.model.BleScale
import com.dravanex.scale.model.BleScaleData
import com.dravanex.scale.model.BleUser
import com.dravanex.scale.model.ScaleMeasuredBean
import com.dravanex.scale.model.WSPWiFIInfo
import com.dravanex.scale.wsp.model.recieve.UserDeleteResult
import com.dravanex.scale.wsp.model.recieve.UserRegisterResult
import com.dravanex.scale.wsp.model.recieve.UserVisitResult
import java.util.Date

internal object ScaleSim {
    const val C = "com.dravanex.scale.constant."
    /** Macs connected per service name. */
    private val connected = mutableMapOf<String, String>()

    fun isConnected(service: String) = connected.containsKey(service)

    fun macOf(service: String) = connected[service]

    fun stop(context: Context?, service: String) {
        val mac = connected.remove(service) ?: return
        if (context != null) SimDevices.state(context, mac, 0)
    }

    private fun send(ctx: Context, scale: BleScale, action: String, fill: Intent.() -> Unit = {}) =
        SimDevices.send(ctx, C + action, scale.mac) { putExtra(C + "EXTRA_SCALE", scale); fill() }

    /** Connects; null (after a time-out broadcast) when the file lists no such device. */
    fun connect(context: Context, service: String, scale: BleScale): SimDevice? {
        val d = SimDevices.find(scale.mac) ?: run {
            SimDevices.send(context, "com.dravanex.ble.BROADCAST_CONNECT_OUTTIME", scale.mac)
            return null
        }
        connected[service] = scale.mac
        SimDevices.state(context, scale.mac, 1)
        SimDevices.ready(context, scale.mac)
        send(context, scale, "BROADCAST_GET_BATTERY_DATA") { putExtra(C + "EXTRA_BATTERY_DATA", d.battery) }
        return d
    }

    fun data(d: SimDevice, scale: BleScale, user: BleUser?, weight: Double, r50: Int, r500: Int, time: Date) = BleScaleData().apply {
        mac = scale.mac
        this.weight = weight
        measureTime = time
        resistance50 = r50
        resistance500 = r500
        trueResistance50 = r50
        trueResistance500 = r500
        heartRate = d.heartRate
        method = user?.algorithm ?: scale.algorithm
    }

    fun bean(data: BleScaleData, user: BleUser?, protocol: Int) = ScaleMeasuredBean().apply {
        this.data = data
        this.user = user
        scaleProtocolType = protocol
        if (user != null) generate()
    }

    /** The scale keeps and logs the weight written back to it. */
    fun identifyWeight(mac: String?, weight: Double) = SimDevices.find(mac)?.let {
        it.writtenWeight = weight
        Log.i("SimScale", "$mac: weight written back $weight")
    }

    /** One weighing: live weights, the stable weight, the final data and then the stored records. */
    fun measure(context: Context, scale: BleScale, user: BleUser, d: SimDevice, protocol: Int) {
        // An eight-electrode scale asks the app for the reading to overwrite its resistances with, once the app has
        // handled what the scale sent on connecting, and keeps it.
        if (d.resistances8.size == 10) Handler(Looper.getMainLooper()).post {
            val scene = "scene_overwrite_when_connect"
            val ref = if (user.isVisitorMode) EightVisitorAdjustManager.getInstance().eightVisitorAdjustor?.fetchVisitorReference(scene)
                else ResistanceAdjustManager.getInstance().resistanceAdapter?.fetchReference(scene)
            ref?.run {
                d.writtenReference = listOf(weight, resistance50.toDouble(), resistance500.toDouble(), resistanceRH20, resistanceLH20, resistanceT20,
                    resistanceRF20, resistanceLF20, resistanceRH100, resistanceLH100, resistanceT100, resistanceRF100, resistanceLF100)
                Log.i("SimScale", "${d.mac}: resistances overwritten with ${d.writtenReference}")
            }
        }
        val screen = scale.is18888Screen
        for (w in listOf(d.weight * 0.5, d.weight)) {
            send(context, scale, "BROADCAST_GET_REAL_TIME_WEIGHT") {
                putExtra(C + "EXTRA_WEIGHT", w); putExtra(C + "EXTRA_IS_18888_SCREEN", screen)
            }
        }
        send(context, scale, "BROADCAST_GET_STABLE_WEIGHT") { putExtra(C + "STABLE_WEIGHT", d.weight) }
        val data = data(d, scale, user, d.weight, d.resistance50, d.resistance500, Date())
        val r = d.resistances8
        if (r.size == 10) {
            data.isEightData = true
            data.bodyfat = d.bodyfat
            data.resistanceRH20 = r[0].toDouble(); data.resistanceLH20 = r[1].toDouble(); data.resistanceT20 = r[2].toDouble()
            data.resistanceRF20 = r[3].toDouble(); data.resistanceLF20 = r[4].toDouble(); data.resistanceRH100 = r[5].toDouble()
            data.resistanceLH100 = r[6].toDouble(); data.resistanceT100 = r[7].toDouble(); data.resistanceRF100 = r[8].toDouble()
            data.resistanceLF100 = r[9].toDouble()
            val bean = ScaleMeasuredBean().apply { this.data = data; this.user = user; scaleProtocolType = protocol }
            send(context, scale, "BROADCAST_GET_ORIGIN_REAL_TIME_DATA") { putExtra(C + "EXTRA_ORIGIN_MEASURED_DATA", bean) }
        } else {
            val bean = bean(data, user, protocol)
            send(context, scale, "BROADCAST_GET_REAL_TIME_DATA") { putExtra(C + "EXTRA_MEASURED_DATA", bean) }
        }
        if (d.records.isNotEmpty()) {
            val list = ArrayList(d.records.map {
                val u = BleUser().apply { userIndex = it.userIndex; userId = user.userId; height = it.height.toInt() }
                bean(data(d, scale, u, it.weight, it.resistance50, it.resistance500, Date(it.time * 1000)), u, protocol)
            })
            send(context, scale, "BROADCAST_GET_STORE_DATA") {
                putParcelableArrayListExtra(C + "EXTRA_STORE_DATAS", list); putExtra(C + "EXTRA_IS_18888_SCREEN", screen)
            }
        }
    }

    /**
     * A user-keeping scale: deletes the slots the app asked for, registers a user without a slot in the
     * first free one, or visits the user's slot (a slot past the scale's count fails); visitors skip both.
     */
    fun users(context: Context, scale: BleScale, user: BleUser, d: SimDevice, va: Boolean) {
        val kind = if (va) "BROADCAST_VA_USER_" else "BROADCAST_GET_USER_"
        if (!va) {
            WspUserDeleteConfig.getInstance().deleteUser?.forEach {
                send(context, scale, "BROADCAST_GET_USER_DELETE_DATA") { putExtra(C + "EXTRA_USER_DELETE_DATA", UserDeleteResult(1, it.userIndex)) }
            }
            WspUserDeleteConfig.getInstance().deleteUser = null
        }
        if (user.isVisitorMode) return
        if (user.userIndex <= 0) {
            val index = d.registeredUsers + 1
            val ok = index <= d.userSlots
            if (ok) { d.registeredUsers = index; user.userIndex = index }
            send(context, scale, kind + "REGISTER_DATA") {
                putExtra(C + "EXTRA_USER_REGISTER_DATA", UserRegisterResult(ok, if (ok) index else 0, user.userId))
            }
        } else {
            send(context, scale, kind + "VISIT_DATA") {
                putExtra(C + "EXTRA_USER_VISIT_DATA", UserVisitResult(if (user.userIndex <= d.userSlots) 1 else 0, user.userIndex))
            }
        }
    }

    /** Wi-Fi configuration: accepted (state 22) when a network name is given, else refused (21). */
    fun configureWifi(context: Context, mac: String?, ssid: String?): Boolean {
        SimDevices.state(context, mac, if (ssid.isNullOrEmpty()) 21 else 22)
        return !ssid.isNullOrEmpty()
    }

    fun searchWifi(context: Context, service: String) {
        val mac = macOf(service) ?: return
        SimDevices.find(mac)?.wifi?.forEach { w ->
            SimDevices.send(context, "broadcast_wsp_wifi_info", mac) {
                putExtra("extra_wsp_wifi_info", WSPWiFIInfo().apply { wifiName = w.ssid; rssi = w.rssi })
            }
        }
    }
}
