/*
 * Holds a weight reading, its accuracy flag and its device MAC.
 */
package com.dravanex.oversea.eventbus.model

data class BusRealScaleMeasuredBean(
    var weight: Double = 0.0,
    var accuracyFlag: Int = 0,
    var mac: String = ""
)
