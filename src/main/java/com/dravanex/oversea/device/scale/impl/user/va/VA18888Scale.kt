/*
 * Marks VA scales that have the 18888 screen. Its factory builds an instance only when the scan
 * result reports that screen, and buildBleScale adds the screen flag on top of the VA capability
 * flags set by the parent.
 */
package com.dravanex.oversea.device.scale.impl.user.va

import com.dravanex.oversea.device.scale.factory.ScaleFactory
import com.dravanex.oversea.user.bean.DeviceInfoBean
import com.dravanex.oversea.user.bean.UserInfoBean
import com.dravanex.qnble.scanner.ScanResult
import com.dravanex.scale.model.BleScale
import com.dravanex.scale.model.BleUser
import com.dravanex.scale.utils.ScaleBleUtils

/**
 * VA 18888 屏设备
 */
open class VA18888Scale(scanResult: ScanResult) : VAScale(scanResult) {

    companion object : ScaleFactory<VA18888Scale>() {
        /**
         * Only ButtonScale is listed as a child factory here.
         */
        private val childFactory: Array<ScaleFactory<*>> = arrayOf(
            ButtonScale.Companion
        )

        override fun getChildFactory(): Array<ScaleFactory<*>> {
            return childFactory
        }

        override fun createDevice(scaleType: Int, scanResult: ScanResult): VA18888Scale? {
            return if (ScaleBleUtils.is18888Screen(scanResult))
                VA18888Scale(scanResult)
            else
                null
        }
    }

    override fun buildBleScale(bleUser: BleUser, userInfo: UserInfoBean, deviceInfo: DeviceInfoBean): BleScale {
        val scale = super.buildBleScale(bleUser, userInfo, deviceInfo)
        // Set after super, so it is applied in addition to VAScale's buzzer, strip-light and
        // encryption flags.
        scale.set18888Screen(true)
        return scale
    }
}
