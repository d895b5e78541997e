/*
 * Handles kitchen scales. Scan filtering and the H5 bean use the kitchen lists and type, and the
 * internal model is decoded from the scan result. Connecting prefers a kitchen control provider
 * when one is returned. Without one, type 101 connects over BLE, and types 123 and 125 start a
 * broadcast food scan. The companion creates devices only when FoodietProviderManager reports the
 * function.
 */
package com.dravanex.oversea.device.scale.impl

import android.content.Context

import com.dravanex.oversea.device.scale.Scale
import com.dravanex.oversea.device.scale.factory.ScaleFactory
import com.dravanex.oversea.jsbridge.bean.H5ScanDeviceTypeBean
import com.dravanex.oversea.jsbridge.bean.ScanFilterBean
import com.dravanex.oversea.provider.manager.FoodietProviderManager
import com.dravanex.oversea.user.bean.DeviceInfoBean
import com.dravanex.qnble.scanner.ScanResult
import com.dravanex.scale.config.RealScaleInfoManager
import com.dravanex.scale.measure.ble.ScaleFoodietManager
import com.dravanex.scale.measure.broadcast.ScaleFoodBroadcastService
import com.dravanex.scale.model.BleScale
import com.dravanex.scale.utils.ScaleBleUtils

class KitchenScale(scanResult: ScanResult) : Scale(scanResult) {

    override val deviceType: String get() = "kitchen"

    override fun filterByBleName(scanFilterBean: ScanFilterBean): List<String> {
        return scanFilterBean.bleName.kitchen ?: emptyList()
    }

    override fun filterByBrandName(scanFilterBean: ScanFilterBean): List<String> {
        return scanFilterBean.brandName.kitchen ?: emptyList()
    }

    override fun buildScanDeviceBean(internalModel: String, deviceInfo: DeviceInfoBean): H5ScanDeviceTypeBean {
        return super.buildScanDeviceBean(internalModel, deviceInfo).apply {
            deviceType = "kitchen"
        }
    }

    override fun fetchInternalModel(): String = ScaleBleUtils.decodeInternalModel(scanResult)

    override fun startConnect(context: Context) {
        // When a provider exists, its unit change listener, if any, is registered with
        // RealScaleInfoManager before connectKitchen is called.
        FoodietProviderManager.fetchKitchenCtrlProvider()?.let {
            //注册单位变化的监听
            it.unitChangeListener?.let { listener ->
                RealScaleInfoManager.getInstance().setRealScaleInfoListener(listener)
            }
            it.connectKitchen(scanResult)
        } ?: run {
            // This fallback runs when no provider is returned; any type other than 101, 123 or 125
            // does nothing here.
            when (scaleType) {
                101 -> {
                    // A fresh BleScale carries only the MAC and category 101 into
                    // ScaleFoodietManager, together with the scan result.
                    val kitchenScale = BleScale()
                    kitchenScale.mac = scanResult.mac
                    kitchenScale.scaleCategory = 101
                    ScaleFoodietManager.getInstance(context).startConnect(kitchenScale, scanResult)
                }
                123,
                125 -> {//厨房秤广播，只需要扫描广播对应的库
                    ScaleFoodBroadcastService.startFoodScan(context, false)
                }
            }
        }
    }

    companion object : ScaleFactory<KitchenScale>() {
        override fun createDevice(scaleType: Int, scanResult: ScanResult): KitchenScale? {
            //只有有厨房秤才能扫描到厨房秤
            if (!FoodietProviderManager.hasFunction()) return null
            return when (scaleType) {
                101,
                123,
                125 -> KitchenScale(scanResult)
                else -> null
            }
        }
    }
}
