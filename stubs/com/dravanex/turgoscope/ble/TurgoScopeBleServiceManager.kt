// Stands in for the maker blood-pressure SDK's connection: the simulated monitor connects and sends its
// reading with its stored ones, lists the Wi-Fi networks it sees, and takes Wi-Fi and device settings.
package com.dravanex.turgoscope.ble

import android.content.Context
import com.dravanex.qnble.sim.SimDevices
import com.dravanex.qnble.sim.SimRecord
import com.dravanex.turgoscope.constant.BloodPressureJudgment
import com.dravanex.turgoscope.constant.BloodPressureStandard
import com.dravanex.turgoscope.model.TurgoScopeDevice
import com.dravanex.turgoscope.model.TurgoScopeMeasureData
import com.dravanex.turgoscope.model.TurgoScopeRecord
import com.dravanex.turgoscope.model.TurgoScopeUser
import com.dravanex.turgoscope.model.TurgoScopeWifi
import com.dravanex.turgoscope.model.TurgoScopeWifiInfo
import java.util.Date

class TurgoScopeBleServiceManager private constructor(private val context: Context) {
    private val prefix = "com.dravanex.turgoscope."

    fun startConnect(context: Context, device: TurgoScopeDevice) {
        val d = SimDevices.find(device.mac) ?: return
        current = device
        SimDevices.state(context, d.mac, 1)
        SimDevices.ready(context, d.mac)
        // The reading now, by the monitor's measuring user, then the stored ones, each by its own user.
        val now = SimRecord().apply { systolic = d.systolic; diastolic = d.diastolic; heartRate = d.heartRate; userId = d.userId; userIndex = d.userIndex }
        val records = (listOf(now) + d.records).mapIndexed { i, r ->
            TurgoScopeRecord(if (i == 0) Date() else Date(r.time * 1000), r.systolic, r.diastolic, r.heartRate, r.userId, r.userIndex, TurgoScopeUser(r.userId, r.userIndex))
        }
        val judgment = when {
            d.systolic >= 140 || d.diastolic >= 90 -> BloodPressureJudgment.HIGH
            d.systolic >= 130 || d.diastolic >= 85 -> BloodPressureJudgment.HIGH_NORMAL
            d.systolic < 90 || d.diastolic < 60 -> BloodPressureJudgment.LOW
            else -> BloodPressureJudgment.NORMAL
        }
        SimDevices.send(context, prefix + "ACTION_GET_TURGO_SCOPE_DATA", d.mac) {
            putExtra(prefix + "EXTRA_TURGO_SCOPE_DEVICE", device)
            putExtra(prefix + "EXTRA_GET_TURGO_SCOPE_DATA", TurgoScopeMeasureData(judgment, d.userId, d.userIndex, d.method, records))
        }
    }

    fun startScanWifi() {
        val d = SimDevices.find(current?.mac) ?: return
        SimDevices.send(context, prefix + "ACTION_GET_TURGO_SCOPE_WIFI_INFO", d.mac) {
            putExtra(prefix + "EXTRA_GET_TURGO_SCOPE_WIFI_INFO", TurgoScopeWifiInfo(d.wifi.map { TurgoScopeWifi(it.ssid, it.rssi) }))
        }
    }

    /** Wi-Fi settings: accepted (state 22) for a network the monitor sees, else refused (21). */
    fun pairNet(info: TurgoScopeWifiInfo) {
        val d = SimDevices.find(current?.mac) ?: return
        SimDevices.state(context, d.mac, if (d.wifi.any { it.ssid == info.wifiName }) 22 else 21)
    }

    /** Settings: the connected monitor keeps them and advertises the new standard; false when none is connected. */
    fun setDeviceConfig(unit: Int, voice: Boolean, standard: BloodPressureStandard): Boolean {
        val d = SimDevices.find(current?.mac) ?: return false
        d.unit = unit
        d.voice = if (voice) 1 else 0
        d.standard = standard.name
        current?.nowBloodPressureStandard = standard
        return true
    }

    fun stopConnect() {
        current?.let { SimDevices.state(context, it.mac, 0) }
        current = null
    }

    companion object {
        private var current: TurgoScopeDevice? = null
        @JvmStatic fun getInstance(context: Context) = TurgoScopeBleServiceManager(context.applicationContext ?: context)
    }
}
