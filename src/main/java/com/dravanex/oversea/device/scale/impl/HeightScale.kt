/*
 * Handles height-and-weight scales. Scan filtering reads the heightWeightScale lists, connecting
 * starts HeightScaleBleService, and the connect config and H5 scan bean get height-specific
 * fields. Its companion overrides forScan and forConnect directly instead of createDevice, so it
 * skips child factories and matches types 138, 139 and 144 in both paths.
 */
package com.dravanex.oversea.device.scale.impl

import android.content.Context

import com.dravanex.heightscale.ble.HeightScaleBleService
import com.dravanex.oversea.device.scale.Scale
import com.dravanex.oversea.device.scale.factory.ScaleFactory
import com.dravanex.oversea.jsbridge.bean.H5ScanDeviceTypeBean
import com.dravanex.oversea.jsbridge.bean.ScanFilterBean
import com.dravanex.oversea.repository.StorageRepositoryImpl
import com.dravanex.oversea.user.bean.DeviceInfoBean
import com.dravanex.qnble.scanner.ScanResult
import com.dravanex.scale.model.BleScale
import com.dravanex.scale.model.BleScaleConfig
import com.dravanex.scale.model.BleUser

class HeightScale(scanResult: ScanResult) : Scale(scanResult) {

    override val deviceType: String get() = "height_weight_scale"

    override fun filterByBleName(scanFilterBean: ScanFilterBean): List<String> {
        // A missing list yields an empty list rather than null; the brand-name filter below
        // follows the same rule.
        return scanFilterBean.bleName.heightWeightScale ?: emptyList()
    }

    override fun filterByBrandName(scanFilterBean: ScanFilterBean): List<String> {
        return scanFilterBean.brandName.heightWeightScale ?: emptyList()
    }

    override fun connectScale(
        context: Context,
        bleUser: BleUser,
        bleScale: BleScale,
        deviceInfo: DeviceInfoBean,
    ) {
        HeightScaleBleService.start(context, bleScale, bleUser)
    }

    override fun connectWithConfig(
        context: Context,
        bleUser: BleUser,
        bleScale: BleScale,
        deviceInfo: DeviceInfoBean,
        config: BleScaleConfig,
    ) {
        super.connectWithConfig(context, bleUser, bleScale, deviceInfo, config)
        // This runs after the base config step, so it replaces any height unit set there. A stored
        // heightUnit of "1", which is also the default when nothing is stored, maps to config unit
        // 2; any other stored value maps to 1.
        config.heightUnit = when (StorageRepositoryImpl.getStringValue(
            "heightUnit",
            "1"
        )) {
            "1" -> 2
            else -> 1
        }
    }

    override fun buildScanDeviceBean(internalModel: String, deviceInfo: DeviceInfoBean): H5ScanDeviceTypeBean {
        return super.buildScanDeviceBean(internalModel, deviceInfo).apply {
            deviceType = "height_weight_scale"
            // doublelag is 1 only for scale type 138; for example, 139 and 144 both give 0.
            doublelag = if (scaleType == 138) 1 else 0
        }
    }

    companion object : ScaleFactory<HeightScale>() {
        override fun forScan(scaleType: Int, scanResult: ScanResult): HeightScale? {
            return when (scaleType) {
                138,
                139,
                144 -> HeightScale(scanResult)
                else -> null
            }
        }

        override fun forConnect(scaleType: Int, scanResult: ScanResult): HeightScale? {
            return when (scaleType) {
                138,
                139,
                144 -> HeightScale(scanResult)
                else -> null
            }
        }

    }
}
