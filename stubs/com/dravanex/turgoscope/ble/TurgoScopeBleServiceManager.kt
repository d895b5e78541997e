// Stands in for the maker blood-pressure SDK's connection: the simulated monitor connects and sends its
// reading with its stored ones, lists the Wi-Fi networks it sees, and takes Wi-Fi and device settings.
package com.dravanex.turgoscope.ble

import android.content.Context
import com.dravanex.qnble.sim.SimDevices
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
    private val t = "com.dravanex.turgoscope."

    fun startConnect(context: Context, device: TurgoScopeDevice) {
        val d = SimDevices.find(device.mac) ?: return
        current = device
        SimDevices.state(context, d.mac, 1)
        SimDevices.ready(context, d.mac)
        val records = (listOf(d.systolic to d.diastolic) + d.records.map { it.systolic to it.diastolic }).mapIndexed { i, (s, di) ->
            val time = if (i == 0) Date() else Date(d.records[i - 1].time * 1000)
            TurgoScopeRecord(time, s, di, if (i == 0) d.heartRate else d.records[i - 1].heartRate, "", 1, TurgoScopeUser("", 1))
        }
        val judgment = when {
            d.systolic >= 140 || d.diastolic >= 90 -> BloodPressureJudgment.HIGH
            d.systolic >= 130 || d.diastolic >= 85 -> BloodPressureJudgment.HIGH_NORMAL
            d.systolic < 90 || d.diastolic < 60 -> BloodPressureJudgment.LOW
            else -> BloodPressureJudgment.NORMAL
        }
        SimDevices.send(context, t + "ACTION_GET_TURGO_SCOPE_DATA", d.mac) {
            putExtra(t + "EXTRA_TURGO_SCOPE_DEVICE", device)
            putExtra(t + "EXTRA_GET_TURGO_SCOPE_DATA", TurgoScopeMeasureData(judgment, "", 1, 0, records))
        }
    }

    fun startScanWifi() {
        val d = SimDevices.find(current?.mac) ?: return
        SimDevices.send(context, t + "ACTION_GET_TURGO_SCOPE_WIFI_INFO", d.mac) {
            putExtra(t + "EXTRA_GET_TURGO_SCOPE_WIFI_INFO", TurgoScopeWifiInfo(d.wifi.map { TurgoScopeWifi(it.ssid, it.rssi) }))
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
