/*
 * Flattens the gun status into sixteen fields, each read once when the event is built. The
 * device's name, model and category are looked up lazily from its bound record by the base class,
 * so only the MAC has to travel with the status. Consumers read these fields directly instead of
 * holding the status object.
 */
package com.dravanex.oversea.eventbus.model

import com.dravanex.fascialgun.model.hilink.HiLinkFascialGunStatus

/** Status of a Hi-Link (J2) fascia gun. */
class BusFasciaGunJ2StateBean(mac: String, status: HiLinkFascialGunStatus) : BusDeviceBean(mac) {
    val totalTime = status.totalTime
    val currentPattern = status.currentPattern
    val currentTime = status.currentTime
    val workStatus = status.workStatus
    val muteSwitch = status.muteSwitch
    val currentHitFrequency = status.currentHitFrequency
    val batteryLevel = status.batteryLevel
    val currentWorkMode = status.currentWorkMode
    val currentIntensity = status.currentIntensity
    val autoSoftMode = status.autoSoftMode
    val timerMode = status.timerMode
    val userId = status.userId
    val hitNumber = status.hitNumber
    val heatMode = status.heatMode
    val deviceStatus = status.deviceStatus
    val errorType = status.errorType
}
