/*
 * Maps a bus WiFi info bean to a new H5ScanWifiTypeBean, copying the WiFi name and passing signal
 * strength as text.
 */
package com.dravanex.oversea.jsbridge.listener

import com.dravanex.oversea.eventbus.model.BusWifiInfoBean
import com.dravanex.oversea.jsbridge.bean.H5ScanWifiTypeBean

/**
 * 将WiFi信息映射为 [H5ScanWifiTypeBean]
 */
internal object WifiInfoToScanTypeMapper :
    (BusWifiInfoBean) -> H5ScanWifiTypeBean by({
        /**
         * Each call builds a fresh bean, so mapped results are never shared.
         */
        H5ScanWifiTypeBean().apply {
            wifiName = it.wifiName
            rssi = it.rssi.toString()
        }
    })
