package com.dravanex.oversea.mvp.contact

/** Names the measuring page sends in its bridge calls. */
object MeasureConst {
    /** doWifiOperation type that opens the phone's Wi-Fi settings. */
    const val ENABLE_WIFI = "enable_wifi"
}
