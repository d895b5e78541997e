/*
 * Carries one height value together with the MAC of its device.
 */
package com.dravanex.oversea.eventbus.model

data class BusHeightDataBean(
    val mac: String,
    val height: Double
)
