package com.dravanex.oversea.mvp.manager

import android.content.Context
import com.dravanex.fascialgun.ble.FascialGunBleServiceManager
import com.dravanex.fascialgun.constant.tsz.GunOperation
import com.dravanex.oversea.jsbridge.bean.TFTCmd

/** Commands of the TSZ (360) fascia gun, category 29: the operations of its buttons. */
object FasciaGunManager {
    fun parseCmd(context: Context, category: Int, cmd: TFTCmd) {
        val operation = GunOperation.values().first { it.code == cmd.action }
        FascialGunBleServiceManager.getInstance(context).operate(operation)
    }
}
