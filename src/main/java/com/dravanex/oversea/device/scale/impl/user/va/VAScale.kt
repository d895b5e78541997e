/*
 * Adapts the VA series of scales to the user-scale flow, using capabilities read from the scan
 * result through ScaleBleUtils. The factory accepts only scale types 128, 129 and 134 for scanning
 * and connecting, and returns null for any other type. buildBleScale copies buzzer, strip-light
 * and resistance-encryption support onto the BleScale. buildBleUser turns bits of the bound
 * device's switchStates into a VaScaleConfig, and buildScanDeviceBean exposes the same two
 * capabilities to the H5 scan bean. connectUserScale then hands both scale and user to
 * ScaleVAManagerService.
 */
package com.dravanex.oversea.device.scale.impl.user.va

import android.content.Context
import com.dravanex.oversea.device.scale.factory.ScaleFactory
import com.dravanex.oversea.device.scale.impl.user.UserScale
import com.dravanex.oversea.jsbridge.bean.H5ScanDeviceTypeBean
import com.dravanex.oversea.log.LogInterceptor
import com.dravanex.oversea.user.bean.BindDeviceBean
import com.dravanex.oversea.user.bean.DeviceInfoBean
import com.dravanex.oversea.user.bean.UserInfoBean
import com.dravanex.oversea.util.IndicatorUtils
import com.dravanex.qnble.scanner.ScanResult
import com.dravanex.scale.measure.ble.va.ScaleVAManagerService
import com.dravanex.scale.model.BleScale
import com.dravanex.scale.model.BleUser
import com.dravanex.scale.model.vaconfig.Buzzer
import com.dravanex.scale.model.vaconfig.StripLight
import com.dravanex.scale.model.vaconfig.VaScaleConfig
import com.dravanex.scale.utils.ScaleBleUtils

/**
 * VA Series
 */
open class VAScale(scanResult: ScanResult) : UserScale(scanResult) {

    companion object : ScaleFactory<VAScale>() {
        private val childFactory: Array<ScaleFactory<*>> = arrayOf(
            VA18888Scale.Companion,
            ButtonScale.Companion
        )

        override fun getChildFactory(): Array<ScaleFactory<*>> {
            return childFactory
        }

        /**
         * No capability check here: any scan result yields a VAScale.
         */
        override fun createDevice(scaleType: Int, scanResult: ScanResult): VAScale? {
            return VAScale(scanResult)
        }

        override fun forScan(scaleType: Int, scanResult: ScanResult): VAScale? {
            return when (scaleType) {
                // Any other type yields null without consulting the parent logic.
                128, 129, 134 -> {
                    super.forScan(scaleType, scanResult)
                }
                else -> null
            }
        }

        override fun forConnect(scaleType: Int, scanResult: ScanResult): VAScale? {
            return when (scaleType) {
                128, 129, 134 -> {
                    super.forConnect(scaleType, scanResult)
                }
                else -> null
            }
        }
    }

    override fun buildBleScale(bleUser: BleUser, userInfo: UserInfoBean, deviceInfo: DeviceInfoBean): BleScale {
        val scale = super.buildBleScale(bleUser, userInfo, deviceInfo)
        scale.setVaSupportBuzzer(ScaleBleUtils.isVaSupportBuzzer(scanResult))
        scale.setVaSupportSwitchStripLight(ScaleBleUtils.isVaSupportSwitchStripLight(scanResult))
        val useResistanceEncrypt = ScaleBleUtils.isUseResistanceEncrypt(scanResult)
        LogInterceptor.logAndWriteBle("useResistanceEncrypt => $useResistanceEncrypt")
        scale.setUseResistanceEncrypt(useResistanceEncrypt)
        return scale
    }

    override fun buildBleUser(userInfo: UserInfoBean, deviceInfo: DeviceInfoBean): BleUser {
        val user: BleUser = super.buildBleUser(userInfo, deviceInfo)
        // One config object collects both settings. It is assigned to the user only when
        // bindDeviceBean is non-null and a capability is supported; otherwise the user keeps
        // whatever the parent set.
        val config = VaScaleConfig()
        if (ScaleBleUtils.isVaSupportBuzzer(scanResult)) {
            //设置蜂鸣器状态
            val bindDevice: BindDeviceBean? = bindDeviceBean
            if (bindDevice != null) {
                // Bit 2 of switchStates decides this. For example, switchStates 52 (binary 110100)
                // gives 52 shr 2 = 13, and 13 and 1 = 1, so ENABLE.
                if (bindDevice.switchStates shr 2 and 0x01 == 1) {
                    config.setBuzzerSetting(Buzzer.ENABLE)
                } else {
                    config.setBuzzerSetting(Buzzer.DISABLE)
                }
                user.vaScaleConfig = config
                LogInterceptor.logAndWriteBle("蜂鸣器设置 => ${config.getBuzzerSetting().code}")
            }
        }
        if (ScaleBleUtils.isVaSupportSwitchStripLight(scanResult)) {
            val bindDevice: BindDeviceBean? = bindDeviceBean
            if (bindDevice != null) {
                // Bits 4-5 select the light setting. For example, 52 shr 4 = 3, and 3 and 3 = 3,
                // so OFF; all four possible values are covered.
                when (bindDevice.switchStates shr 4 and 0x03) {
                    0 -> config.setStripLightSetting(StripLight.NO_CHANGE)
                    1 -> config.setStripLightSetting(StripLight.LOW)
                    2 -> config.setStripLightSetting(StripLight.HIGH)
                    3 -> config.setStripLightSetting(StripLight.OFF)
                }
                user.vaScaleConfig = config
                LogInterceptor.logAndWriteBle("灯光控制设置 => ${config.getStripLightSetting().code}")
            }
        }
        return user
    }

    override fun buildScanDeviceBean(internalModel: String, deviceInfo: DeviceInfoBean): H5ScanDeviceTypeBean {
        val bean = super.buildScanDeviceBean(internalModel, deviceInfo)
        if (ScaleBleUtils.isVaSupportBuzzer(scanResult)) {
            //标记支持蜂鸣器
            bean.setSupportBuzzer(1)
        }
        if (ScaleBleUtils.isVaSupportSwitchStripLight(scanResult)) {
            bean.setVaSupportSwitchStripLight(1)
        }
        return bean
    }

    override fun connectUserScale(context: Context, bleUser: BleUser, bleScale: BleScale) {
        // Fat grade is set on every connect through this path; ButtonScale's registered path
        // bypasses it.
        bleUser.setFatGrade(IndicatorUtils.getIndicatorCategory())
        // The callback reports true before the connection attempt starts, so it does not reflect
        // the connect result.
        connectCallback?.invoke(true)
        ScaleVAManagerService.getInstance(context).startConnect(context, bleScale, bleUser)
    }

    override fun fetchRegisterScaleUser(): Int {
        // Both counts come straight from the scan result.
        return ScaleBleUtils.getVARegisterNumber(scanResult)
    }

    override fun fetchTotalScaleUser(): Int {
        return ScaleBleUtils.getVAToTalNumber(scanResult)
    }
}
