package com.dravanex.oversea.user.bean

/** A device bound to the account. */
class BindDeviceBean {
    var mac: String = ""
    var userId: String = ""
    var scaleName: String = ""
    var internalModel: String = ""
    var category: Int = 0
    /** Switches set on the device: bit 2 buzzer, bits 4-5 strip light. */
    var switchStates: Int = 0
    /** Bind time in seconds. */
    var bindTime: Long = 0
    /** 1 once the server has the binding. */
    var isUpload: Int = 0
    var isResetFlag: Boolean = false
    var deviceData: String? = null
}
