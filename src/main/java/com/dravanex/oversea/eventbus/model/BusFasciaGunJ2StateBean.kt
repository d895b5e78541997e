package com.dravanex.oversea.eventbus.model

import com.dravanex.fascialgun.model.hilink.HiLinkFascialGunStatus

/** Status of a Hi-Link (J2) fascia gun. */
class BusFasciaGunJ2StateBean(mac: String, s: HiLinkFascialGunStatus) : BusDeviceBean(mac) {
    val totalTime = s.totalTime
    val currentPattern = s.currentPattern
    val currentTime = s.currentTime
    val workStatus = s.workStatus
    val muteSwitch = s.muteSwitch
    val currentHitFrequency = s.currentHitFrequency
    val batteryLevel = s.batteryLevel
    val currentWorkMode = s.currentWorkMode
    val currentIntensity = s.currentIntensity
    val autoSoftMode = s.autoSoftMode
    val timerMode = s.timerMode
    val userId = s.userId
    val hitNumber = s.hitNumber
    val heatMode = s.heatMode
    val deviceStatus = s.deviceStatus
    val errorType = s.errorType
}
