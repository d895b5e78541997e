package com.dravanex.oversea.mvp.view

import com.dravanex.oversea.base.view.BaseView
import com.yolanda.jsbridgelib.jsbridge.module.JBCallback

/** The host of an H5 page: its will-resume/will-pause moments and the page's BLE status check. */
interface H5View : BaseView {
    fun onWillResume()
    fun onWillPause()

    /** Checks Bluetooth, location and permissions and answers every registered page callback. */
    fun onBleStatusCheckCallback(bleStatusChangeCallback: JBCallback?)
}
