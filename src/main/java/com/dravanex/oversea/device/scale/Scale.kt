/*
 * Turns scans into scale objects by asking each scale kind in turn and keeping the first that
 * claims the advertisement. Connecting looks up the current user and the device info. It stops
 * with a log line if either is missing; otherwise it builds the SDK user, then the SDK scale, then
 * starts the service. Subclasses replace single steps of this chain (filters, builders,
 * connectWithConfig or connectScale). The base version reports through connectCallback just before
 * the service is started.
 */
package com.dravanex.oversea.device.scale

import android.content.Context
import com.dravanex.oversea.device.BleDevice
import com.dravanex.oversea.device.factory.Factory
import com.dravanex.oversea.device.scale.factory.ScaleFactory
import com.dravanex.oversea.device.scale.impl.BroadcastScale
import com.dravanex.oversea.device.scale.impl.HeightScale
import com.dravanex.oversea.device.scale.impl.KitchenScale
import com.dravanex.oversea.device.scale.impl.MedisansScale
import com.dravanex.oversea.device.scale.impl.NormalScale
import com.dravanex.oversea.device.scale.impl.user.UserScale
import com.dravanex.oversea.jsbridge.bean.H5ScanDeviceTypeBean
import com.dravanex.oversea.jsbridge.bean.ScanFilterBean
import com.dravanex.oversea.log.LogInterceptor
import com.dravanex.oversea.repository.BindDeviceRepositoryImpl
import com.dravanex.oversea.repository.DeviceInfoRepositoryImpl
import com.dravanex.oversea.repository.StorageRepositoryImpl
import com.dravanex.oversea.repository.UserRepositoryImpl
import com.dravanex.oversea.repository.mapper.UserMapper
import com.dravanex.oversea.user.bean.BindDeviceBean
import com.dravanex.oversea.user.bean.DeviceInfoBean
import com.dravanex.oversea.user.bean.UserInfoBean
import com.dravanex.qnble.scanner.ScanResult
import com.dravanex.scale.config.ScaleConfigManager
import com.dravanex.scale.measure.ble.ScaleBleService
import com.dravanex.scale.model.BleScale
import com.dravanex.scale.model.BleScaleConfig
import com.dravanex.scale.model.BleUser
import com.dravanex.scale.utils.ScaleBleUtils

/**
 * Base of the scale family. Connecting builds the SDK user from the current app user and the SDK
 * scale from the device info, then each kind of scale starts its own SDK service.
 */
abstract class Scale(scanResult: ScanResult) : BleDevice(scanResult) {

    companion object : Factory<Scale>() {
        /**
         * Saved device types handled by the scale family; forConnect returns null for any other
         * type, so other factories get their turn.
         */
        private val scaleTypes = arrayOf("scale", "kitchen", "height_weight_scale")
        /**
         * Order matters: firstNotNullOfOrNull stops at the first kind that returns a device, so an
         * earlier entry wins when two kinds could claim the same scan.
         */
        private val children: Array<ScaleFactory<out Scale>> =
            arrayOf(NormalScale, BroadcastScale, KitchenScale, MedisansScale, HeightScale, UserScale)

        override fun forScan(scanResult: ScanResult): Scale? {
            // The advertised scale type is decoded once and passed to every child check.
            val scaleType = ScaleBleUtils.checkScaleType(scanResult)
            return children.firstNotNullOfOrNull { it.forScan(scaleType, scanResult) }
        }

        override fun forConnect(deviceType: String, scanResult: ScanResult): Scale? {
            if (deviceType !in scaleTypes) return null
            val scaleType = ScaleBleUtils.checkScaleType(scanResult)
            return children.firstNotNullOfOrNull { it.forConnect(scaleType, scanResult) }
        }
    }

    /** The scale type the scale advertises. */
    val scaleType: Int get() = ScaleBleUtils.checkScaleType(scanResult)

    /** Told true once the SDK service for this scale has been started. */
    var connectCallback: ((Boolean) -> Unit)? = null

    /**
     * Looked up by MAC from the bound-device store on each read; it is not cached.
     */
    val bindDeviceBean: BindDeviceBean? get() = BindDeviceRepositoryImpl.fetchBindDeviceBean(scanResult.mac)

    override val deviceType: String get() = "scale"

    override fun fetchInternalModel(): String = ScaleBleUtils.decodeInternalModel(scanResult)

    /**
     * A missing scale entry in the filter gives an empty list.
     */
    open fun filterByBleName(scanFilterBean: ScanFilterBean): List<String> = scanFilterBean.bleName.scale ?: emptyList()

    open fun filterByBrandName(scanFilterBean: ScanFilterBean): List<String> = scanFilterBean.brandName.scale ?: emptyList()

    /**
     * The generic filter hooks route through the open scale-specific ones, so subclasses override
     * only those.
     */
    override fun getNameFilters(scanFilterBean: ScanFilterBean) = filterByBleName(scanFilterBean)

    override fun getBrandFilters(scanFilterBean: ScanFilterBean) = filterByBrandName(scanFilterBean)

    override fun buildScanDeviceBean(internalModel: String, deviceInfo: DeviceInfoBean): H5ScanDeviceTypeBean =
        super.buildScanDeviceBean(internalModel, deviceInfo).apply { deviceType = this@Scale.deviceType }

    override fun startConnect(context: Context) {
        // The user comes from current_userId, which can be a sub-user rather than the signed-in
        // account.
        val userInfo = UserRepositoryImpl.fetchUserInfo(StorageRepositoryImpl.getStringValue("current_userId", ""))
        // The device info is matched by advertised name plus decoded internal model, so two models
        // that share a name resolve separately.
        val deviceInfo = DeviceInfoRepositoryImpl.fetchDeviceInfoBean(scanResult.localName, fetchInternalModel())
        // Without both records neither the SDK user nor the scale can be built. The connect is
        // dropped after logging, and connectCallback is never called.
        if (userInfo == null || deviceInfo == null) {
            LogInterceptor.logAndWriteBle(tag, "无法连接 ${scanResult.mac}: userInfo=$userInfo deviceInfo=$deviceInfo")
            return
        }
        connectWithUserInfo(context, userInfo, deviceInfo)
    }

    open fun connectWithUserInfo(context: Context, userInfo: UserInfoBean, deviceInfo: DeviceInfoBean) {
        // The SDK user is built first because buildBleScale takes it as an argument.
        val bleUser = buildBleUser(userInfo, deviceInfo)
        connectWithConfig(context, bleUser, buildBleScale(bleUser, userInfo, deviceInfo), deviceInfo)
    }

    /** [config] is the SDK's display configuration, read by the service while it talks to the scale. */
    open fun connectWithConfig(
        context: Context, bleUser: BleUser, bleScale: BleScale, deviceInfo: DeviceInfoBean,
        config: BleScaleConfig = ScaleConfigManager.getInstance().scaleConfig,
    ) {
        connectScale(context, bleUser, bleScale, deviceInfo)
    }

    open fun connectScale(context: Context, bleUser: BleUser, bleScale: BleScale, deviceInfo: DeviceInfoBean) {
        // The callback fires before the service starts, so true means the start was issued, not
        // that the link is up.
        connectCallback?.invoke(true)
        ScaleBleService.start(context, bleScale, bleUser)
    }

    /**
     * Visitor mode comes from the app user. The algorithm is set after mapping, so the device
     * info's method replaces whatever the mapper chose.
     */
    open fun buildBleUser(userInfo: UserInfoBean, deviceInfo: DeviceInfoBean): BleUser =
        UserMapper.transformToBleUser(userInfo, userInfo.isVisitorMode).apply { algorithm = deviceInfo.useMethod() }

    /**
     * Fills the SDK scale from the scan and the device info; a missing advertised name becomes an
     * empty string.
     */
    open fun buildBleScale(bleUser: BleUser, userInfo: UserInfoBean, deviceInfo: DeviceInfoBean): BleScale = BleScale().apply {
        mac = scanResult.mac
        name = scanResult.localName.orEmpty()
        internalModel = fetchInternalModel()
        // The category is the advertised scale type, decoded again from the scan on this read.
        scaleCategory = scaleType
        algorithm = deviceInfo.useMethod()
        // Copies the device info's isEightScale flag.
        isSupportWSPEight = deviceInfo.isEightScale
    }
}
