/*
 * Wraps a neck massager as a BleDevice tagged "neck_massager", holding the device object produced
 * by the neck massager check. Its companion keeps the inherited forScan, so scans reach
 * createDevice because no child factories are declared. forConnect requires both a matching type
 * string and a successful check. Connecting first notifies NeckMassagerManager with this wrapper,
 * then starts the BLE service connection with the held device.
 */
package com.dravanex.oversea.device.massager

import android.content.Context
import com.dravanex.neckmassager.ble.NeckMassagerBleServiceManager
import com.dravanex.neckmassager.model.NeckMassagerDevice
import com.dravanex.neckmassager.util.NeckMassagerCheckUtil
import com.dravanex.oversea.device.BleDevice
import com.dravanex.oversea.device.factory.Factory
import com.dravanex.oversea.jsbridge.bean.H5ScanDeviceTypeBean
import com.dravanex.oversea.jsbridge.bean.ScanFilterBean
import com.dravanex.oversea.mvp.manager.NeckMassagerManager
import com.dravanex.oversea.user.bean.DeviceInfoBean
import com.dravanex.qnble.scanner.ScanResult

/**
 * The checked device is supplied at construction and kept, so reading the internal model or
 * connecting never re-runs the check.
 */
class NeckMassager(
    scanResult: ScanResult,
    val device: NeckMassagerDevice
) : BleDevice(scanResult) {

    override val deviceType: String get() = "neck_massager"

    companion object : Factory<NeckMassager>() {

        /**
         * Called by the inherited forScan; returns null when the check does not recognize the scan
         * result.
         */
        override fun createDevice(scanResult: ScanResult): NeckMassager? {
            val device = NeckMassagerCheckUtil.checkNeckMassager(scanResult)
            if (device != null) {
                return NeckMassager(scanResult,device)
            }
            return null
        }

        /**
         * Unlike Gun and Rope, a matching type alone is not enough here; the scan must also pass
         * the check.
         */
        override fun forConnect(deviceType: String, scanResult: ScanResult): NeckMassager? {
            if (deviceType == "neck_massager") {
                val device = NeckMassagerCheckUtil.checkNeckMassager(scanResult)
                if (device != null) {
                    return NeckMassager(scanResult,device)
                }
            }
            return null
        }
    }

    override fun fetchInternalModel(): String {
        return device.internalModel
    }

    override fun startConnect(context: Context) {
        // The manager is notified before the BLE service starts connecting.
        NeckMassagerManager.onConnect(this)
        NeckMassagerBleServiceManager.getInstance(context).startConnect(context, device)
    }

    override fun getBrandFilters(scanFilterBean: ScanFilterBean): List<String> {
        return scanFilterBean.brandName.neckMassager ?: emptyList()
    }

    override fun getNameFilters(scanFilterBean: ScanFilterBean): List<String> {
        return scanFilterBean.bleName.neckMassager ?: emptyList()
    }

    override fun buildScanDeviceBean(internalModel: String, deviceInfo: DeviceInfoBean): H5ScanDeviceTypeBean {
        return super.buildScanDeviceBean(internalModel,deviceInfo).apply {
            // Only deviceType is replaced; internalModel stays as the base builder set it.
            this.deviceType = "neck_massager"
        }
    }

}
