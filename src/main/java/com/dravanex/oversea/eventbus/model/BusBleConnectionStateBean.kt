package com.dravanex.oversea.eventbus.model

/**
 * A device's connection state from the BLE SDK: 0 disconnected; 1 connected and every later state of
 * the live link (measuring steps, Wi-Fi results) keep it connected.
 */
data class BusBleConnectionStateBean(val mac: String, val connectionState: Int) {
    val isConnect: Boolean get() = connectionState != 0
}
