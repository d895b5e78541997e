/*
 * Models a WSP body-fat scale found by a BLE scan, reading its user counts, OTA info and
 * capability flags from the ScanResult through ScaleBleUtils. The companion factory creates it
 * when the scan result's type is 131 and exposes NewWSPScale's factory as its child. When a user
 * scale is set up, buildBleScale extends the base scale with the Wi-Fi scan flag and visitor
 * resistance support, and connectUserScale then hands the scale and user to ScaleWspBleService.
 * startForSearchWifi must be set before buildBleScale runs to take effect.
 */
package com.dravanex.oversea.device.scale.impl.user.wsp

import android.content.Context
import com.dravanex.oversea.device.scale.factory.ScaleFactory
import com.dravanex.oversea.device.scale.impl.user.UserScale
import com.dravanex.oversea.jsbridge.bean.H5ScanDeviceTypeBean
import com.dravanex.oversea.user.bean.DeviceInfoBean
import com.dravanex.oversea.user.bean.UserInfoBean
import com.dravanex.qnble.scanner.ScanResult
import com.dravanex.scale.model.BleScale
import com.dravanex.scale.model.BleUser
import com.dravanex.scale.model.WspOTAInfo
import com.dravanex.scale.utils.ScaleBleUtils
import com.dravanex.scale.wsp.ble.ScaleWspBleService

open class WSPScale(scanResult: ScanResult) : UserScale(scanResult) {

    /**
     * Read only when buildBleScale runs, so changing it afterwards does not reach a scale that is
     * already built.
     */
    var startForSearchWifi = false

    companion object : ScaleFactory<WSPScale>() {

        private val childFactory: Array<out ScaleFactory<out UserScale>> =
            arrayOf(NewWSPScale)

        override fun getChildFactory(): Array<out ScaleFactory<out UserScale>> {
            return childFactory
        }

        override fun createDevice(scaleType: Int, scanResult: ScanResult): WSPScale? {
            // Ignores the scaleType argument and derives the type from the scan result itself.
            return when (ScaleBleUtils.checkScaleType(scanResult)) {
                131 -> WSPScale(scanResult)
                else -> null
            }

        }
    }

    override fun connectUserScale(context: Context, bleUser: BleUser, bleScale: BleScale) {
        connectCallback?.invoke(true)
        ScaleWspBleService.start(context, bleScale, bleUser)
    }

    override fun buildBleScale(
        bleUser: BleUser,
        userInfo: UserInfoBean,
        deviceInfo: DeviceInfoBean
    ): BleScale {
        val bleScale = super.buildBleScale(bleUser, userInfo, deviceInfo)
        bleScale.startWifiScan = startForSearchWifi
        // A scale that already carries WSP Wi-Fi info puts the user into visitor mode.
        if (bleScale.wspWiFIInfo != null) {
            bleUser.isVisitorMode = true
        }
        // wsp 体脂秤是否支持快速排阻
        bleScale.isSupportVisitorResistanceAdjust =
            ScaleBleUtils.isWspSupportVisitorResistanceAdjust(scanResult)
        return bleScale
    }

    override fun buildScanDeviceBean(
        internalModel: String,
        deviceInfo: DeviceInfoBean
    ): H5ScanDeviceTypeBean {
        val h5ScanDeviceTypeBean = super.buildScanDeviceBean(internalModel, deviceInfo)
        h5ScanDeviceTypeBean.doublelag = 1
        h5ScanDeviceTypeBean.scanWifi =
            if (ScaleBleUtils.isWspSupportWifiScan(scanResult)) 1 else 0
        return h5ScanDeviceTypeBean
    }

    override fun fetchTotalScaleUser(): Int {
        return ScaleBleUtils.getWSPToTalNumber(scanResult)
    }

    override fun fetchRegisterScaleUser(): Int {
        return ScaleBleUtils.getWSPRegisterNumber(scanResult)
    }

    fun fetchWspOTAInfo(): WspOTAInfo? {
        return ScaleBleUtils.getWspOTAInfo(scanResult)
    }

}
