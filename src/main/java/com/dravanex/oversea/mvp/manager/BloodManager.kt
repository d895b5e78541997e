package com.dravanex.oversea.mvp.manager

import android.content.Context
import com.dravanex.oversea.jsbridge.bean.BloodDeploy
import com.dravanex.oversea.log.LogInterceptor
import com.dravanex.turgoscope.ble.TurgoScopeBleServiceManager
import com.dravanex.turgoscope.model.TurgoScopeDevice
import com.dravanex.turgoscope.model.TurgoScopeWifiInfo

/** The blood-pressure monitor: connection, Wi-Fi settings and the page's settings. */
object BloodManager {
    fun connect(context: Context, device: TurgoScopeDevice) = TurgoScopeBleServiceManager.getInstance(context).startConnect(context, device)

    fun disconnect(context: Context?) {
        context?.let { TurgoScopeBleServiceManager.getInstance(it).stopConnect() }
    }

    fun pairNet(context: Context, info: TurgoScopeWifiInfo) = TurgoScopeBleServiceManager.getInstance(context).pairNet(info)

    fun setFunction(context: Context, deploy: BloodDeploy?) {
        deploy ?: return
        LogInterceptor.logAndWriteBle("血压计设置: $deploy")
    }
}
