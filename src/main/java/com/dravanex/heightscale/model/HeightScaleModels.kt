package com.dravanex.heightscale.model

import com.dravanex.heightscale.constant.StorageMeaMode
import com.dravanex.heightscale.constant.UserMode
import com.dravanex.heightscale.constant.WorkMode

/** Modes a height-scale reading was taken in; a stored record carries only its storage mode. */
class HeightModeStatus(val userMode: UserMode?, val workMode: WorkMode?, val storageMeaMode: StorageMeaMode?)

/** Which of the requested unit, voice and user-mode changes the scale accepted. */
class CompatHeightScaleConfigResult {
    var changeWeightUnitResult = false
    var changeHeightUnitResult = false
    var changeVoiceSetResult = false
    var changeUserModeResult = false
}

/** The network, server and firmware-update settings sent to a height scale. */
class HeightScaleWiFIInfo {
    var wifiName: String? = null
    var wifiPassword: String? = null
    var serverUrl: String? = null
    var fotaUrl: String? = null
    var encryptionKey: String? = null
}
