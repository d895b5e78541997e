/*
 * Base class for each kind of scanned Bluetooth device: it turns a ScanResult into an
 * H5ScanDeviceTypeBean for the scan list and provides the connect hook. toScanDeviceBean first
 * checks the requested type list and asks the subclass for an internal model. It swaps in a
 * corrected name and model when FixQNFacUtil knows the MAC, fetches device info from the server
 * and saves it. It then filters the result through isAllowAppear before buildScanDeviceBean fills
 * the bean. Subclasses supply deviceType, the internal model, the name and brand filter lists and
 * startConnect.
 */
package com.dravanex.oversea.device

import android.content.Context
import android.text.TextUtils
import com.dravanex.oversea.device.blood.Blood
import com.dravanex.oversea.device.factory.Factory
import com.dravanex.oversea.device.gun.Gun
import com.dravanex.oversea.device.massager.NeckMassager
import com.dravanex.oversea.device.rope.Rope
import com.dravanex.oversea.device.ruler.Ruler
import com.dravanex.oversea.device.scale.Scale
import com.dravanex.oversea.helper.DeviceInfoSyncHelper
import com.dravanex.oversea.jsbridge.bean.H5ScanDeviceTypeBean
import com.dravanex.oversea.jsbridge.bean.ScanFilterBean
import com.dravanex.oversea.log.LogInterceptor
import com.dravanex.oversea.repository.DeviceInfoRepositoryImpl
import com.dravanex.oversea.user.bean.DeviceInfoBean
import com.dravanex.oversea.util.fixfac.FixQNFacUtil
import com.dravanex.qnble.scanner.ScanResult
import io.reactivex.Observable

abstract class BleDevice(
    protected val scanResult: ScanResult
) {

    /**
     * The runtime subclass's simple name is used as the log tag, so entries show which device kind
     * wrote them.
     */
    protected val tag = javaClass.simpleName

    /**
     * 对应设备类型，不同的设备处理方式不同
     */
    abstract val deviceType: String

    /**
     * 设备开始连接时调用。
     */
    abstract fun startConnect(context: Context)

    /**
     * 获取当前设备内部型号
     */
    abstract fun fetchInternalModel(): String

    /**
     * 判断设备是否应该出现在扫描列表中。
     */
    private fun isAllowAppear(
        deviceInfo: DeviceInfoBean,
        scanFilterBean: ScanFilterBean?
    ): Boolean {
        val enableFlag = deviceInfo.enableFlag
        // 从support apps判断是否可支持
        val supportApps = deviceInfo.brandInfo.limitSupportApps
        // This is the base answer when the filters give no verdict: the device is enabled only
        // when enableFlag is exactly 1.
        var defaultSupport = enableFlag == 1
        // A non-empty supported-apps string overrides enableFlag entirely, and the check is a
        // substring match, so enableFlag 0 with a list containing the id still yields true.
        if (!TextUtils.isEmpty(supportApps)) {
            defaultSupport = supportApps.contains("fitage")
        }

        val deviceName = deviceInfo.scaleName.orEmpty()
        val brandName = deviceInfo.brandInfo?.brandName.orEmpty()
        // With neither a name nor a brand to match against, the filters cannot apply, so only the
        // default decides.
        if (deviceName.isBlank() && brandName.isBlank()) {
            return defaultSupport
        }

        if (scanFilterBean == null) {
            LogInterceptor.logAndWriteBle(tag, "无过滤条件")
            return defaultSupport
        }

        // 蓝牙名称过滤器
        val nameFilters = getNameFilters(scanFilterBean)
        // 品牌名过滤器
        val brandFilters = getBrandFilters(scanFilterBean)

        // An empty name list accepts any name, but an empty brand list falls back to
        // defaultSupport instead of accepting. Example: names ["X"], device "X", no brands,
        // enableFlag 0 and no supported apps gives true && false, which is false.
        val isInNameFilters = if (nameFilters.isEmpty()) true else nameFilters.contains(deviceName)
        val isInBrandFilters =
            if (brandFilters.isNotEmpty()) brandFilters.contains(brandName) else defaultSupport
        return isInNameFilters && isInBrandFilters
    }

    /**
     * 符合连接要求的连接名类型
     */
    protected abstract fun getNameFilters(scanFilterBean: ScanFilterBean): List<String>

    /**
     * 符合连接要求的品牌名类型
     */
    protected abstract fun getBrandFilters(scanFilterBean: ScanFilterBean): List<String>

    /**
     * 构建成 [H5ScanDeviceTypeBean] 风格的 bean 对象
     */
    @Suppress("MemberVisibilityCanBePrivate")
    open fun buildScanDeviceBean(internalModel: String, deviceInfo: DeviceInfoBean): H5ScanDeviceTypeBean {
        return H5ScanDeviceTypeBean()
            .apply {
                valid = true
                this.internalModel = internalModel
                mac = scanResult.mac
                scaleName = scanResult.localName
                model = deviceInfo.model
                category = deviceInfo.category
                deviceLogo = deviceInfo.device_logo
                brandName = deviceInfo.brandInfo?.brandName.orEmpty()
            }
    }

    /**
     * 先获取设备信息，封装成 rx api
     */
    open fun toScanDeviceBean(
        targetType: List<String>,
        scanFilterBean: ScanFilterBean?
    ): Observable<H5ScanDeviceTypeBean> {
        // 判断会被扫描的类型是否被允许出现在扫描列表中, 使用targetType可对设备类型进行过滤
        val isTypeMatched = targetType.contains("all") || targetType.contains(deviceType)
        // A non-matching type still emits one default-constructed bean instead of an empty stream,
        // so callers always receive a single item; a missing internal model below is handled the
        // same way.
        if (!isTypeMatched) {
            return Observable.just(H5ScanDeviceTypeBean())
        }

        // 设备内部型号
        val originInternalModel = fetchInternalModel()
        if (TextUtils.isEmpty(originInternalModel)) {
            return Observable.just(H5ScanDeviceTypeBean())
        }

        // 修复错误bug
        var bluetoothName = scanResult.localName
        val mac = scanResult.mac
        // When FixQNFacUtil knows the name and MAC pair, the Bluetooth name and internal model
        // sent to the server are both looked up by MAC. The bean's scaleName still comes from
        // scanResult.localName.
        val isDeviceExist = FixQNFacUtil.isDeviceExist(bluetoothName, mac)
        val internalModel =
            if (isDeviceExist) {
                LogInterceptor.logAndWriteBle("此设备是错误设备")
                bluetoothName = FixQNFacUtil.getDeviceName(mac)
                FixQNFacUtil.getInternalModel(mac)
            } else {
                originInternalModel
            }

        val observable = DeviceInfoSyncHelper.fetchDeviceInfoWithServer(bluetoothName, internalModel)
        // The device info is saved before filtering, so it is stored even for devices hidden from
        // the list.
        return observable.map { deviceInfo ->
            // 更新相关信息
            DeviceInfoRepositoryImpl.saveDeviceInfo(deviceInfo)
            if (!isAllowAppear(deviceInfo, scanFilterBean)) {
                H5ScanDeviceTypeBean()
            } else {
                buildScanDeviceBean(internalModel, deviceInfo)
            }
        }
    }

    /**
     * The companion is the root factory, and its children cover gun, rope, scale, blood, ruler and
     * neck massager devices.
     */
    companion object : Factory<BleDevice>() {
        private val childFactory: Array<Factory<out BleDevice>> =
            arrayOf(Gun, Rope, Scale, Blood, Ruler, NeckMassager)

        override fun childFactories(): Array<Factory<out BleDevice>> {
            return childFactory
        }
    }
}
