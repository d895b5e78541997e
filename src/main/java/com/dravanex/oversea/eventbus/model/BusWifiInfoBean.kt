package com.dravanex.oversea.eventbus.model

/** One network of the phone's Wi-Fi scan. */
data class BusWifiInfoBean(val wifiName: String, val rssi: Int)
