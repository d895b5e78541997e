package com.dravanex.oversea.user.bean

/** A body-fat calculation result; timestamp in seconds. */
class BodyfatCalculationDataBean {
    var id: String = ""
    var userId: String = ""
    var timestamp: Long = 0
    var bodyfat: Double = 0.0
    var isUpload: Int = 0
    var isUploadHealthConnect: Int = 0
}
