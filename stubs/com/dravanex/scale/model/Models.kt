// Stands in for the maker scale SDK's small models: scale info, display configuration, Wi-Fi and
// OTA information of WSP scales, VA custom configuration.
package com.dravanex.scale.model

import com.dravanex.heightscale.constant.UserMode
import com.dravanex.qnble.sim.SimParcel

class ScaleInfo {
    var scaleCategory = 0
    var scaleUnit = 0
    var mac = ""
    var bleVersion = 0
    var scaleVersion = 0
}

/** Units and modes the app asks the scale to show; -1 leaves a setting unchanged. */
class BleScaleConfig {
    var scaleUnit = 1
    var heightUnit = 1
    var voiceSet = -1
    var userMode: UserMode = UserMode.NO_CHANGE
}

class WSPWiFIInfo : SimParcel() {
    var wifiName: String? = null
    var wifiPassword: String? = null
    var serverUrl: String? = null
    var fotaUrl: String? = null
    var encryptionKey: String = ""
    var rssi = 0

    companion object { @JvmField val CREATOR = creator(WSPWiFIInfo::class.java) }
}

class WspOTAInfo(var current_firmware_version: Int = 0, var hardware_model: Int = 0)

class VaCustomConfig {
    private var needReadStorageUserList: ArrayList<Int> = arrayListOf()

    fun setNeedReadStorageUserList(list: ArrayList<Int>) { needReadStorageUserList = list }
}
