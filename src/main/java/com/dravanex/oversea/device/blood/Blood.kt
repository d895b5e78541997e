/*
 * Represents the blood-pressure device kind: every device-specific answer comes from
 * TurgoScopeCheckUtil.checkTurgoScopeDevice run on the scan result, which the bloodDevice getter
 * repeats on each access. Its factory builds a Blood for connection only when the requested type
 * is "blood". For scanning, it builds one only when that check returns a device with a non-empty
 * internal model and TurgoScopeProviderManager.hasFunction() is true. The filters come from the
 * blood entries of the scan filter bean, and the built bean adds fixed flags and a code for the
 * pressure standard.
 */
package com.dravanex.oversea.device.blood

import android.content.Context
import com.dravanex.oversea.device.BleDevice
import com.dravanex.oversea.device.factory.Factory
import com.dravanex.oversea.jsbridge.bean.H5ScanDeviceTypeBean
import com.dravanex.oversea.jsbridge.bean.ScanFilterBean
import com.dravanex.oversea.mvp.manager.BloodManager
import com.dravanex.oversea.provider.manager.TurgoScopeProviderManager
import com.dravanex.oversea.user.bean.DeviceInfoBean
import com.dravanex.qnble.scanner.ScanResult
import com.dravanex.turgoscope.constant.BloodPressureStandard
import com.dravanex.turgoscope.model.TurgoScopeDevice
import com.dravanex.turgoscope.util.TurgoScopeCheckUtil

class Blood(
    scanResult: ScanResult
) : BleDevice(scanResult) {

    /**
     * 血压设备的设备类型为 blood
     */
    override val deviceType: String
        get() = "blood"

    /**
     * 开始连接设备阶段
     */
    override fun startConnect(context: Context) {
        // If the scan result is not recognised, bloodDevice is null and nothing connects.
        bloodDevice?.let {
            BloodManager.connect(context, it)
        }
    }

    /**
     * 获取蓝牙连接名类型
     */
    override fun getNameFilters(scanFilterBean: ScanFilterBean): List<String> {
        // A missing blood list becomes empty, which the base class treats as accepting any name.
        return scanFilterBean.bleName.blood ?: emptyList()
    }

    /**
     * H5构建时需要额外的部分参数。
     */
    override fun buildScanDeviceBean(
        internalModel: String,
        deviceInfo: DeviceInfoBean
    ): H5ScanDeviceTypeBean {
        return super.buildScanDeviceBean(internalModel, deviceInfo)
            .apply {
                scanWifi = 1
                doublelag = 1
                deviceType = "blood"
                // The standard codes are China 0, America 1 and Japan 3; any other standard, or no
                // recognised device, gives 2.
                bloodStandard = when (bloodDevice?.nowBloodPressureStandard) {
                    BloodPressureStandard.CHINA -> {
                        0
                    }

                    BloodPressureStandard.AMERICA -> {
                        1
                    }

                    BloodPressureStandard.JAPAN -> {
                        3
                    }

                    else -> {
                        2
                    }
                }
            }
    }

    /**
     * 获取牌品过滤组
     */
    override fun getBrandFilters(scanFilterBean: ScanFilterBean): List<String> {
        // A missing list becomes empty, which makes the base class fall back to its enableFlag or
        // supported-apps default.
        return scanFilterBean.brandName.blood ?: emptyList()
    }

    /**
     * 获取设备内部型号
     */
    override fun fetchInternalModel(): String {
        // This is empty when the device is unrecognised, which makes toScanDeviceBean emit a
        // default bean without a server lookup.
        return bloodDevice?.internalModel ?: ""
    }

    /**
     * 扫描血压设备对象
     */
    val bloodDevice: TurgoScopeDevice?
        get() {
            return TurgoScopeCheckUtil.checkTurgoScopeDevice(scanResult)
        }

    companion object : Factory<Blood>() {
        override fun forConnect(deviceType: String, scanResult: ScanResult): Blood? {
            return if (deviceType == "blood") {
                Blood(scanResult)
            } else {
                null
            }
        }

        override fun forScan(scanResult: ScanResult): Blood? {
            val bloodDevice = TurgoScopeCheckUtil.checkTurgoScopeDevice(scanResult)
            // The internal model is checked here as well, so a scan result without one yields no
            // Blood at all.
            if (bloodDevice != null && bloodDevice.internalModel?.isNotEmpty() == true) {
                if (TurgoScopeProviderManager.hasFunction()) return Blood(scanResult)
            }
            return null
        }
    }
}
