package com.dravanex.oversea.user.bean

/** One food record of a user; timestamp in seconds. */
class FoodRecordBean {
    var userId: String = ""
    var timestamp: Long = 0
    var name: String = ""
    var energy: Double = 0.0
}
