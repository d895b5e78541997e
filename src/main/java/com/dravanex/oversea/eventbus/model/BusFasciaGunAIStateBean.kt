/*
 * Reads each gun status field once, when the event is built. The device's name, model and category
 * come lazily from its bound record through the base class.
 */
package com.dravanex.oversea.eventbus.model

import com.dravanex.fascialgun.model.ai.AiGunStatus

/** Status of an AI fascia gun. */
class BusFasciaGunAIStateBean(mac: String, status: AiGunStatus) : BusDeviceBean(mac) {
    val intensity = status.intensity
    val switchStatus = status.switchStatus
    val battery = status.battery
    val currentTime = status.currentTime
    val totalTime = status.totalTime
    val mannerId = status.mannerId
    val mannerList = status.mannerList
}
