package com.dravanex.oversea.base.net.entry

/** The final analysis: the rate and the curve as comma-separated rates. */
class AnalysisHeartRateBean {
    var heartRate: Int = 0
    var heartRates: String? = null
}
