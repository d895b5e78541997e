package com.dravanex.oversea.user.bean

/** A growth record of a baby user; timestamp in seconds. */
class GrowthRecordDataBean {
    var id: String = ""
    var userId: String = ""
    var timestamp: Long = 0
    var height: Double = 0.0
    var weight: Double = 0.0
    var headCircumference: Double = 0.0
    var isUpload: Int = 0
}
