/*
 * Holds one blood-pressure reading, filled from the server's blood_pressures rows.
 */
package com.dravanex.oversea.user.bean

/** A blood-pressure measurement; timestamp in seconds. */
class BloodDataBean {
    var id: String = ""
    var userId: String = ""
    var mac: String = ""
    var systolic: Int = 0
    var diastolic: Int = 0
    var heartRate: Int = 0
    var timestamp: Long = 0
    var isUpload: Int = 0
}
