package com.dravanex.oversea.base.net.entry

/** One window's detection: code 1 when the signal is good. */
class DetectHeartRateBean {
    var code: Int = 0
    var heartRate: Int = 0
}
