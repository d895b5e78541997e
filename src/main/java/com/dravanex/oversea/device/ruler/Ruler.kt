/*
 * Creates a tape device from a scan only when the tape check finds a model in the advertisement,
 * or from the saved type "ruler" when reconnecting. Connecting starts the tape BLE service with
 * the scan's MAC. No name or brand filters apply to tapes.
 */
package com.dravanex.oversea.device.ruler

import android.content.Context
import com.dravanex.oversea.device.BleDevice
import com.dravanex.oversea.device.factory.Factory
import com.dravanex.oversea.jsbridge.bean.H5ScanDeviceTypeBean
import com.dravanex.oversea.jsbridge.bean.ScanFilterBean
import com.dravanex.oversea.user.bean.DeviceInfoBean
import com.dravanex.qnble.scanner.ScanResult
import com.dravanex.tape.ble.TapeBleService
import com.dravanex.tape.util.TapeCheckUtil

/** The measuring tape ("ruler" to the page). */
class Ruler(scanResult: ScanResult) : BleDevice(scanResult) {

    override val deviceType: String get() = "ruler"

    companion object : Factory<Ruler>() {
        /**
         * A null or empty model means the advertisement is not a tape, so the scan yields no
         * device and other factories can claim it.
         */
        override fun forScan(scanResult: ScanResult): Ruler? =
            if (TapeCheckUtil.checkTape(scanResult).isNullOrEmpty()) null else Ruler(scanResult)

        override fun forConnect(deviceType: String, scanResult: ScanResult): Ruler? =
            if (deviceType == "ruler") Ruler(scanResult) else null
    }

    /**
     * An empty model is used when the tape check returns null.
     */
    override fun fetchInternalModel(): String = TapeCheckUtil.checkTape(scanResult) ?: ""

    override fun startConnect(context: Context) = TapeBleService.start(context, scanResult.mac)

    /**
     * Empty lists mean tapes are never narrowed by name or brand filters.
     */
    override fun getNameFilters(scanFilterBean: ScanFilterBean): List<String> = emptyList()

    override fun getBrandFilters(scanFilterBean: ScanFilterBean): List<String> = emptyList()

    /**
     * The type is set to "ruler" after the base builder has filled the bean, so this value is the
     * one that ends up in it.
     */
    override fun buildScanDeviceBean(internalModel: String, deviceInfo: DeviceInfoBean): H5ScanDeviceTypeBean =
        super.buildScanDeviceBean(internalModel, deviceInfo).apply { deviceType = "ruler" }
}
