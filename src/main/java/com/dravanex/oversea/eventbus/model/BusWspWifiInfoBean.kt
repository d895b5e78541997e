package com.dravanex.oversea.eventbus.model

import com.dravanex.scale.model.WSPWiFIInfo

/** The Wi-Fi networks a WSP scale sees. */
data class BusWspWifiInfoBean(val mac: String, val wifiInfo: WSPWiFIInfo) {
    class Network(val ssid: String, val rssi: Int)

    /** The scale reports one network per message. */
    val wifiList: List<Network>? = wifiInfo.wifiName?.let { listOf(Network(it, wifiInfo.rssi)) }
}
