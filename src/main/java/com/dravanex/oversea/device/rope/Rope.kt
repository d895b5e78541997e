/*
 * Represents a jump rope as a BleDevice tagged "jump_rope". It relies on a JS rope device provider
 * from RopeProviderManager to decode the internal model from the scan result. The companion
 * accepts a scan only if that provider exists, decodes a non-empty model, and the function is
 * enabled; forConnect matches on the type string alone. startConnect is empty, so connecting a
 * rope performs no action in this class.
 */
package com.dravanex.oversea.device.rope

import android.content.Context
import com.dravanex.oversea.device.BleDevice
import com.dravanex.oversea.device.factory.Factory
import com.dravanex.oversea.jsbridge.bean.H5ScanDeviceTypeBean
import com.dravanex.oversea.jsbridge.bean.ScanFilterBean
import com.dravanex.oversea.provider.manager.RopeProviderManager
import com.dravanex.oversea.user.bean.DeviceInfoBean
import com.dravanex.qnble.scanner.ScanResult

class Rope(
    scanResult: ScanResult,
) : BleDevice(scanResult) {

    override val deviceType: String get() = "jump_rope"

    companion object : Factory<Rope>() {

        override fun forScan(scanResult: ScanResult): Rope? {
            val provider = RopeProviderManager.fetchJsRopeDeviceProvider()
            // A missing provider and an empty or null decode both reject the scan before the
            // function check runs.
            if (provider == null || provider.decodeInternalModel(scanResult).isNullOrEmpty()) {
                return null
            }
            if (!RopeProviderManager.hasFunction()) {
                return null
            }
            return Rope(scanResult)
        }

        override fun forConnect(deviceType: String, scanResult: ScanResult): Rope? {
            if (deviceType == "jump_rope") {
                return Rope(scanResult)
            }
            return null
        }

    }

    override fun fetchInternalModel(): String {
        // Decoded anew on each call; empty when the provider is absent or the decode returns null.
        return RopeProviderManager.fetchJsRopeDeviceProvider()?.decodeInternalModel(scanResult) ?: ""
    }

    override fun startConnect(context: Context) {}

    override fun getBrandFilters(scanFilterBean: ScanFilterBean): List<String> {
        return scanFilterBean.brandName?.jumpRope ?: emptyList()
    }

    override fun getNameFilters(scanFilterBean: ScanFilterBean): List<String> {
        return scanFilterBean.bleName?.jumpRope ?: emptyList()
    }

    override fun buildScanDeviceBean(
        internalModel: String,
        deviceInfo: DeviceInfoBean
    ): H5ScanDeviceTypeBean {
        return super.buildScanDeviceBean(internalModel,deviceInfo).apply {
            // Only deviceType is replaced; internalModel stays as the base builder set it.
            this.deviceType = "jump_rope"
        }
    }
}
