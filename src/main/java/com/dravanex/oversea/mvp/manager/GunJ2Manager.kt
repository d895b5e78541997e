package com.dravanex.oversea.mvp.manager

import android.content.Context
import com.dravanex.fascialgun.ble.FascialGunBleServiceManager
import com.dravanex.oversea.jsbridge.bean.GunJ2Cmd
import com.dravanex.oversea.jsbridge.extension.responseOK
import com.yolanda.jsbridgelib.jsbridge.module.JBCallback

/** Commands of the Hi-Link (J2) fascia gun, category 26: its gear; the new state arrives as real-time data. */
object GunJ2Manager {
    fun parseCmd(context: Context, category: Int, resolve: JBCallback, cmd: GunJ2Cmd) {
        FascialGunBleServiceManager.getInstance(context).switchHiLinkGear(cmd.gear)
        resolve.responseOK()
    }
}
