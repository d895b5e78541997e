/*
 * Represents a fascial gun as a BleDevice tagged "gun". Its companion factory accepts a scan only
 * when the fascial gun check yields a device with a non-empty internal model and the provider
 * reports the function available. forConnect, by contrast, trusts the given type string. The
 * checked device is re-derived from the stored scan result on each access, and both the internal
 * model and the connection go through it.
 */
package com.dravanex.oversea.device.gun

import android.content.Context
import com.dravanex.fascialgun.ble.FascialGunBleServiceManager
import com.dravanex.fascialgun.model.FascialGunDevice
import com.dravanex.fascialgun.util.FascialGunCheckUtil
import com.dravanex.oversea.device.BleDevice
import com.dravanex.oversea.device.factory.Factory
import com.dravanex.oversea.jsbridge.bean.H5ScanDeviceTypeBean
import com.dravanex.oversea.jsbridge.bean.ScanFilterBean
import com.dravanex.oversea.provider.manager.FascialGunProviderManager
import com.dravanex.oversea.user.bean.DeviceInfoBean
import com.dravanex.qnble.scanner.ScanResult

class Gun(
    scanResult: ScanResult
) : BleDevice(scanResult) {

    // 覆盖使用的参数
    override val deviceType: String get() = "gun"

    /**
     * Overrides forScan and forConnect directly, so the inherited childFactories and createDevice
     * are never consulted.
     */
    companion object : Factory<Gun>() {

        override fun forScan(scanResult: ScanResult): Gun? {
            val fascialGun = FascialGunCheckUtil.checkFascialGun(scanResult)
            // A null check result also counts as empty here, so an unrecognized scan returns null
            // before the function check runs.
            if (fascialGun?.internalModel.isNullOrEmpty()) return null
            if (!FascialGunProviderManager.hasFunction()) return null
            return Gun(scanResult)
        }

        override fun forConnect(deviceType: String, scanResult: ScanResult): Gun? {
            // The scan result is not checked here: any scan result is wrapped when the type string
            // matches exactly.
            if (deviceType == "gun") {
                return Gun(scanResult)
            }
            return null
        }
    }

    /**
     * Recomputed on every read rather than cached.
     */
    private val gunDevice: FascialGunDevice?
        get() {
            return FascialGunCheckUtil.checkFascialGun(scanResult)
        }

    override fun fetchInternalModel(): String {
        // Empty string when the check does not recognize the scan result.
        return gunDevice?.internalModel ?: ""
    }

    override fun startConnect(context: Context) {
        // Does nothing when the scan result is not recognized as a fascial gun.
        gunDevice?.let {
            FascialGunBleServiceManager.getInstance(context).startConnect(context, it)
        }
    }

    override fun getBrandFilters(scanFilterBean: ScanFilterBean): List<String> {
        return scanFilterBean.brandName?.gun ?: emptyList()
    }

    override fun getNameFilters(scanFilterBean: ScanFilterBean): List<String> {
        return scanFilterBean.bleName?.gun ?: emptyList()
    }

    override fun buildScanDeviceBean(internalModel:String,deviceInfo: DeviceInfoBean):H5ScanDeviceTypeBean{
        // Overwrites internalModel with the argument after the base bean is built, then sets the
        // type tag.
        return super.buildScanDeviceBean(internalModel,deviceInfo).apply {
            this.internalModel = internalModel
            this.deviceType = "gun"
        }
    }
}
