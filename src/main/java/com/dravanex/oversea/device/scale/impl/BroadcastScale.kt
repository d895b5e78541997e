/*
 * Handles scales whose readings arrive by broadcast. Connecting reports success at once and hands
 * the scale and user to ScaleBroadcastService rather than opening a link. The companion factory
 * builds one only for scale types 120, 121, 124 and 145.
 */
package com.dravanex.oversea.device.scale.impl

import android.content.Context

import com.dravanex.oversea.device.scale.Scale
import com.dravanex.oversea.device.scale.factory.ScaleFactory
import com.dravanex.oversea.log.LogInterceptor
import com.dravanex.oversea.user.bean.DeviceInfoBean
import com.dravanex.qnble.scanner.ScanResult
import com.dravanex.scale.measure.broadcast.ScaleBroadcastService
import com.dravanex.scale.model.BleScale
import com.dravanex.scale.model.BleUser
import com.dravanex.scale.utils.ScaleBleUtils

class BroadcastScale(scanResult: ScanResult) : Scale(scanResult) {

    override fun connectScale(
        context: Context,
        bleUser: BleUser,
        bleScale: BleScale,
        deviceInfo: DeviceInfoBean,
    ) {
        // If a broadcast session for this scan result is already running, success is still
        // reported, but the service is not started a second time.
        if (ScaleBleUtils.checkoutBroadCastConnected(scanResult, context)) {
            connectCallback?.invoke(true)
            LogInterceptor.logAndWriteBle(tag, "广播秤已被连接")
            return
        }
        // A broadcast type of 1 sets algorithm 1 on the scale before the service receives it; any
        // other type keeps the algorithm as passed in.
        if (ScaleBleUtils.checkBroadCastType(scanResult) == 1) {
            bleScale.algorithm = 1
        }
        connectCallback?.invoke(true)
        ScaleBroadcastService.start(context, bleScale, bleUser, false)
    }

    companion object : ScaleFactory<BroadcastScale>() {

        override fun createDevice(scaleType: Int, scanResult: ScanResult): BroadcastScale? {
            return when (scaleType) {
                120,
                121,
                124,
                145 -> BroadcastScale(scanResult)
                else -> null
            }
        }

    }
}
