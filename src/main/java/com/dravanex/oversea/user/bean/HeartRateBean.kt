package com.dravanex.oversea.user.bean

/** One heart-rate record; timestamp in seconds. */
class HeartRateBean {
    var recordId: String = ""
    var userId: String = ""
    var heartRate: Int = 0
    var heartRateSource: Int = 0
    var heartRateCurve: String? = null
    var timestamp: Int = 0
    var isUpload: Int = 0

    /** Measured on a device with no user chosen: it goes to the account's own user. */
    fun isTouringDevice() = userId.isEmpty()
}
