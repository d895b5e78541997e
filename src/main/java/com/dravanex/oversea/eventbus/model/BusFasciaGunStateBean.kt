/*
 * Takes five values from the gun status once, when the event is built. The base class resolves
 * name, model and category lazily from the device's bound record.
 */
package com.dravanex.oversea.eventbus.model

import com.dravanex.fascialgun.model.tsz.FascialGunStatus

/** Status of a TSZ (360) fascia gun. */
class BusFasciaGunStateBean(mac: String, status: FascialGunStatus) : BusDeviceBean(mac) {
    val motorSpeed = status.motorSpeed
    val level = status.level
    val battery = status.battery
    val currentTime = status.currentTime
    val totalTime = status.totalTime
}
