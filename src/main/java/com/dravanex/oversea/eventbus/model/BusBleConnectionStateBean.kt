package com.dravanex.oversea.eventbus.model

/** A device's connection state from the BLE SDK (1 connected, 0 disconnected, others in between). */
data class BusBleConnectionStateBean(val mac: String, val connectionState: Int) {
    val isConnect: Boolean get() = connectionState == 1
}
