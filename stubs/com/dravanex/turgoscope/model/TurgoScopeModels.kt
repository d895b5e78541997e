// Stands in for the maker blood-pressure SDK's models: the monitor, its readings and the Wi-Fi
// networks it sees or is given.
package com.dravanex.turgoscope.model

import com.dravanex.qnble.sim.SimParcel
import com.dravanex.turgoscope.constant.BloodPressureJudgment
import com.dravanex.turgoscope.constant.BloodPressureStandard
import java.util.Date

class TurgoScopeDevice(
    var mac: String = "", var name: String = "", var internalModel: String? = null, var category: Int = 0, var bleVer: Int = 1,
    var nowBloodPressureStandard: BloodPressureStandard? = BloodPressureStandard.AMERICA,
) : SimParcel() {
    companion object { @JvmField val CREATOR = creator(TurgoScopeDevice::class.java) }
}

class TurgoScopeUser(var id: String = "", var index: Int = 0)

class TurgoScopeRecord(
    var date: Date = Date(), var systolic: Int = 0, var diastolic: Int = 0, var heartRate: Int = 0,
    var measureUserId: String = "", var measureUserIndex: Int = 0, var user: TurgoScopeUser? = null,
    private var irregular: Boolean = false, private var lowBattery: Boolean = false,
) {
    fun isIrregular() = irregular
    fun isLowBattery() = lowBattery
}

class TurgoScopeMeasureData(
    var judgment: BloodPressureJudgment = BloodPressureJudgment.NORMAL, var userId: String = "", var userMeasureIndex: Int = 0,
    var method: Int = 0, val dataList: List<TurgoScopeRecord>? = null,
    private var irregular: Boolean = false, private var lowBattery: Boolean = false,
) : SimParcel() {
    fun isIrregular() = irregular
    fun isLowBattery() = lowBattery

    companion object { @JvmField val CREATOR = creator(TurgoScopeMeasureData::class.java) }
}

class TurgoScopeWifi(var ssid: String = "", var strength: Int = 0)

class TurgoScopeWifiInfo(val wifiList: List<TurgoScopeWifi>? = null) : SimParcel() {
    var wifiName: String? = null
    var wifiPassword: String? = null
    var serverUrl: String? = null
    var fotaUrl: String? = null
    var encryptionKey: String? = null
    var rssi = 0

    companion object { @JvmField val CREATOR = creator(TurgoScopeWifiInfo::class.java) }
}
