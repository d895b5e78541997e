package com.dravanex.oversea.user.bean

/** A drink record; timestamp in seconds. */
class DrinkDataBean {
    var id: String = ""
    var userId: String = ""
    var timestamp: Long = 0
    var volume: Double = 0.0
    var isUpload: Int = 0
}
