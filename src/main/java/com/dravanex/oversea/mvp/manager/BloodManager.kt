/*
 * Thin wrappers that get the instance TurgoScopeBleServiceManager.getInstance returns for the
 * given context and forward connect, disconnect, Wi-Fi pairing and settings to it. The page's
 * setting numbers are translated first.
 */
package com.dravanex.oversea.mvp.manager

import android.content.Context
import com.dravanex.oversea.jsbridge.bean.BloodDeploy
import com.dravanex.oversea.log.LogInterceptor
import com.dravanex.turgoscope.ble.TurgoScopeBleServiceManager
import com.dravanex.turgoscope.constant.BloodPressureStandard
import com.dravanex.turgoscope.model.TurgoScopeDevice
import com.dravanex.turgoscope.model.TurgoScopeWifiInfo

/** The blood-pressure monitor: connection, Wi-Fi settings and the page's settings. */
object BloodManager {
    fun connect(context: Context, device: TurgoScopeDevice) = TurgoScopeBleServiceManager.getInstance(context).startConnect(context, device)

    fun disconnect(context: Context?) {
        // A null context makes disconnect do nothing.
        context?.let { TurgoScopeBleServiceManager.getInstance(it).stopConnect() }
    }

    fun pairNet(context: Context, info: TurgoScopeWifiInfo) = TurgoScopeBleServiceManager.getInstance(context).pairNet(info)

    /** The page's standard codes are those of the scan result's blood_standard (see Blood.buildScanDeviceBean). */
    fun setFunction(context: Context, deploy: BloodDeploy?) {
        deploy ?: return
        // Codes 0, 1 and 3 map directly; every other code, including 2 or a negative one, falls to
        // EUROPE.
        val standard = when (deploy.standard) {
            0 -> BloodPressureStandard.CHINA
            1 -> BloodPressureStandard.AMERICA
            3 -> BloodPressureStandard.JAPAN
            else -> BloodPressureStandard.EUROPE
        }
        // voice is on only when it equals 1; the manager's return value is logged together with
        // the settings.
        val done = TurgoScopeBleServiceManager.getInstance(context).setDeviceConfig(deploy.unit, deploy.voice == 1, standard)
        LogInterceptor.logAndWriteBle("血压计设置: $deploy $done")
    }
}
