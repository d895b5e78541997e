/*
 * Handles type 136 scales, which connect through MedisansBleServiceManager using the given
 * BleScale; the user and device info are not passed on.
 */
package com.dravanex.oversea.device.scale.impl

import android.content.Context

import com.dravanex.oversea.device.scale.Scale
import com.dravanex.oversea.device.scale.factory.ScaleFactory
import com.dravanex.oversea.user.bean.DeviceInfoBean
import com.dravanex.qnble.scanner.ScanResult
import com.dravanex.scale.model.BleScale
import com.dravanex.scale.model.BleUser
import com.dravanex.scale.other.medisans.ble.MedisansBleServiceManager

class MedisansScale(scanResult: ScanResult) : Scale(scanResult) {

    override fun connectScale(
        context: Context,
        bleUser: BleUser,
        bleScale: BleScale,
        deviceInfo: DeviceInfoBean,
    ) {
        // Success is reported before startConnect is called, so the callback does not reflect the
        // outcome of that call.
        connectCallback?.invoke(true)
        MedisansBleServiceManager.getInstance(context).startConnect(context, bleScale)
    }

    companion object : ScaleFactory<MedisansScale>() {
        override fun createDevice(scaleType: Int, scanResult: ScanResult): MedisansScale? {
            return when (scaleType) {
                136 -> MedisansScale(scanResult)
                else -> null
            }
        }

    }
}
