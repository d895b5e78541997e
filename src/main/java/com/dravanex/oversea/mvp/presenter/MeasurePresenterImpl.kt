/*
 * Connects the page layer to the Bluetooth device SDKs. On request it starts scans, connections,
 * button-scale user switching and Wi-Fi pairing, and as an EventBusSdkListener it turns
 * connection, measurement, Wi-Fi scan and pairing events into Observables of H5 result beans. Scan
 * results are kept in scanResultMap by MAC, so connectDevice and accessButtonScaleUser only act on
 * a MAC that onDeviceAppear has stored. Most lookups go from MAC to bound device to device info,
 * and the info's category picks the device type string, the pairing route and the category
 * reported for unsteady values. Pairing runs startConfigWifi, then checkPairNetConfig, then
 * onWifiConfigStatus, and the startPairWifi flag spans the whole sequence; isConnected,
 * isInConnecting and isKeepConnect are shared by these callbacks and cleared together by
 * stopConnect.
 */
package com.dravanex.oversea.mvp.presenter

import android.content.Context
import android.os.Handler

import com.dravanex.fascialgun.ble.FascialGunBleServiceManager
import com.dravanex.heightscale.ble.HeightScaleBleService
import com.dravanex.heightscale.config.HeightScaleDecoderManager
import com.dravanex.heightscale.model.HeightScaleWiFIInfo
import com.dravanex.neckmassager.ble.NeckMassagerBleServiceManager
import com.dravanex.neckmassager.model.NeckMassagerStatus
import com.dravanex.oversea.base.presenter.BasePresenter
import com.dravanex.oversea.constant.DeviceConst
import com.dravanex.oversea.constant.UserConst
import com.dravanex.oversea.device.BleDevice
import com.dravanex.oversea.device.blood.Blood
import com.dravanex.oversea.device.scale.Scale
import com.dravanex.oversea.device.scale.impl.user.va.ButtonScale
import com.dravanex.oversea.device.scale.impl.user.wsp.WSPScale
import com.dravanex.oversea.eventbus.BusMsgModel
import com.dravanex.oversea.eventbus.EventBusHelper
import com.dravanex.oversea.eventbus.model.BusBleConnectionStateBean
import com.dravanex.oversea.eventbus.model.BusFasciaGunAIStateBean
import com.dravanex.oversea.eventbus.model.BusFasciaGunActionBean
import com.dravanex.oversea.eventbus.model.BusFasciaGunJ2StateBean
import com.dravanex.oversea.eventbus.model.BusFasciaGunStateBean
import com.dravanex.oversea.eventbus.model.BusScaleMeasuredBean
import com.dravanex.oversea.eventbus.model.BusWspWifiInfoBean
import com.dravanex.oversea.jsbridge.bean.H5DeviceStatusBean
import com.dravanex.oversea.jsbridge.bean.H5ResultGunAIDataTypeBean
import com.dravanex.oversea.jsbridge.bean.H5ResultGunDataTypeBean
import com.dravanex.oversea.jsbridge.bean.H5ResultGunJ2DataTypeBean
import com.dravanex.oversea.jsbridge.bean.H5ResultNeckMassagerStatusBean
import com.dravanex.oversea.jsbridge.bean.H5ResultScaleDataTypeBean
import com.dravanex.oversea.jsbridge.bean.H5ResultTFTActionDataTypeBean
import com.dravanex.oversea.jsbridge.bean.H5ResultTurgoMeasureBean
import com.dravanex.oversea.jsbridge.bean.H5ScanDeviceTypeBean
import com.dravanex.oversea.jsbridge.bean.H5ScanWifiTypeBean
import com.dravanex.oversea.jsbridge.bean.H5WifiConfigStatusTypeBean
import com.dravanex.oversea.jsbridge.bean.ScanFilterBean
import com.dravanex.oversea.jsbridge.bean.intValue
import com.dravanex.oversea.jsbridge.bean.UserData
import com.dravanex.oversea.log.LogInterceptor
import com.dravanex.oversea.mvp.intetface.EventBusSdkListener
import com.dravanex.oversea.mvp.manager.BloodManager
import com.dravanex.oversea.mvp.manager.NeckMassagerManager
import com.dravanex.oversea.mvp.view.MeasureView
import com.dravanex.oversea.repository.BindDeviceRepositoryImpl
import com.dravanex.oversea.repository.DeviceInfoRepositoryImpl
import com.dravanex.oversea.repository.DeviceUserRepository
import com.dravanex.oversea.repository.StorageRepositoryImpl
import com.dravanex.oversea.repository.UserRepositoryImpl
import com.dravanex.oversea.user.bean.DeviceInfoBean
import com.dravanex.oversea.util.DateUtils
import com.dravanex.oversea.util.H5JsonDecoderUtils
import com.dravanex.oversea.util.MethodUtils
import com.dravanex.oversea.util.SyncUtils
import com.dravanex.oversea.util.WifiUtils
import com.dravanex.oversea.util.fixfac.FixQNFacUtil
import com.dravanex.qnble.scanner.BleScanService
import com.dravanex.qnble.scanner.ScanResult
import com.dravanex.qnble.utils.BleUtils
import com.dravanex.scale.config.DecoderAdapterManager
import com.dravanex.scale.config.WspUserDeleteConfig
import com.dravanex.scale.measure.ble.ScaleBleService
import com.dravanex.scale.measure.ble.ScaleFoodietManager
import com.dravanex.scale.measure.ble.va.ScaleVAManagerService
import com.dravanex.scale.measure.broadcast.ScaleBroadcastService
import com.dravanex.scale.measure.broadcast.ScaleFoodBroadcastService
import com.dravanex.scale.model.WSPWiFIInfo
import com.dravanex.scale.other.medisans.ble.MedisansBleServiceManager
import com.dravanex.scale.wsp.ble.ScaleNewWspService
import com.dravanex.scale.wsp.ble.ScaleWspBleService
import com.dravanex.tape.ble.TapeBleService
import com.dravanex.turgoscope.ble.TurgoScopeBleServiceManager
import com.dravanex.turgoscope.model.TurgoScopeDevice
import com.dravanex.turgoscope.model.TurgoScopeMeasureData
import com.dravanex.turgoscope.model.TurgoScopeWifiInfo

import io.reactivex.Observable

import java.security.SecureRandom
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit

class MeasurePresenterImpl(
    view: MeasureView,
    private val mScanId: String,
) : BasePresenter<MeasureView>(view), EventBusSdkListener {

    private val TAG = "MeasurePresenterImpl"

    /**
     * Only onDeviceAppear writes this map, and only for results that BleDevice.forScan recognizes.
     * A later result for the same MAC replaces the earlier one, and nothing in this class removes
     * entries.
     */
    val scanResultMap: HashMap<String, ScanResult> by lazy {
        hashMapOf<String, ScanResult>()
    }
    /**
     * Device type names used by stopConnect to choose which service groups to stop, where "all"
     * selects every group. The list is also passed with each scan result to toScanDeviceBean. The
     * default holds only "scale".
     */
    var deviceTypeList: List<String> = listOf("scale")

    // 当前设备
    var curDevice: String = ""
    // 需要连接的mac
    var needConnectMac: String = ""
    // 配网信息
    var wspWiFIInfo: WSPWiFIInfo? = null
    /**
     * Guards checkPairNetConfig so a second call during a pairing attempt is ignored. This class
     * clears it when sending the Wi-Fi info fails and when onWifiConfigStatus gets the pairing's
     * result.
     */
    var startPairWifi: Boolean = false
    /**
     * Only ever reset to false here, by stopConnect.
     */
    var startConnectForSearchWifi: Boolean = false
    /**
     * pairWifiName and pairMac record the network name and target MAC of the latest
     * startConfigWifi request.
     */
    var pairWifiName: String = ""
    var pairMac: String = ""
    /**
     * When true, a stopScan call from outside the class stops scanning but leaves the connection
     * up.
     */
    var isKeepConnect: Boolean = false //是否需要保持连接
    /**
     * Keeps the key of the last Wi-Fi info built by startConfigWifi. It outlives wspWiFIInfo,
     * which checkPairNetConfig clears after each attempt.
     */
    var saveEncryptionKey: String = ""
    /**
     * Read by startConfigWifi and getDeviceConnectStatus. Set when a device is ready, follows the
     * connection state, and is cleared by stopConnect.
     */
    var isConnected: Boolean = false
    /**
     * Filled during connectDevice. A Blood device sets hardwareModel to 0 and firmwareVersion to
     * its bleVer. A WSPScale copies both values from its OTA info when its connect callback
     * reports true.
     */
    var hardwareModel: Int = 0
    var firmwareVersion: Int = 0
    /**
     * The last filter given to startScan(ScanFilterBean?). It is applied to every later
     * onDeviceAppear until the next call replaces it, and null is passed on as it is.
     */
    private var scanFilterBean: ScanFilterBean? = null
    /**
     * Written by the Scale connect callback and read by the guard in connectDevice. Volatile makes
     * each write visible to the next check on any thread without extra locking.
     */
    @Volatile
    var isInConnecting: Boolean = false

    /**
     * Switches a connected button scale to one app user and pushes that user's profile and buzzer
     * setting. The MAC must be in scanResultMap, and its scan result must build a ButtonScale,
     * since the hard cast throws for any other type.
     */
    fun accessButtonScaleUser(mac: String, userId: String, userData: UserData) {
        LogInterceptor.logAndWriteBle("accessButtonScaleUser() called with: mac = $mac, userId = $userId, userData = $userData")
        // An unknown MAC does nothing, not even a log line.
        scanResultMap[mac]?.also { scanResult ->
            val scale = BleDevice.forConnect("scale", scanResult) as ButtonScale
            val userInfo = UserRepositoryImpl.fetchUserInfo(userId)
            val appUser = userData.appUser
            val scaleUser = userData.scaleUser
            // Bound device first, then its device info. A missing binding passes null name and
            // model to fetchDeviceInfoBean.
            val deviceInfo = BindDeviceRepositoryImpl.fetchBindDeviceBean(mac).let {
                DeviceInfoRepositoryImpl.fetchDeviceInfoBean(it?.scaleName, it?.internalModel)
            }
            // Stored user info, device info and the scale-side user must all exist. If any is
            // missing, the switch is skipped and only a log line is written.
            if (deviceInfo != null && userInfo != null && scaleUser != null) {
                val bleUser = scale.buildBleUser(userInfo, deviceInfo)
                // Algorithm 14 gets fat grade 2. Every other algorithm gets fat grade 1.
                if (bleUser.algorithm == 14) {
                    bleUser.setFatGrade(2)
                } else {
                    bleUser.setFatGrade(1)
                }
                // The index comes from the app user and the key from the scale user, whichever
                // preference is chosen below.
                bleUser.setUserIndex(userData.appUser.index)
                bleUser.setUserKey(scaleUser.secretKey)
                // Preference 1 uses the app's values. Preference 2 uses the scale's values and
                // writes them back into the app user. Any other value leaves birthday, gender,
                // height and athlete type as buildBleUser set them.
                if (userData.userPreferences == 1) {
                    // 使用 App 中的用户信息
                    bleUser.setBirthday(DateUtils.stringToDate(userInfo.birthday))
                    bleUser.setGender(appUser.gender)
                    bleUser.setHeight(appUser.height.toInt())
                    bleUser.setAthleteType(userInfo.personType)
                } else if (userData.userPreferences == 2) {
                    // 使用秤端的用户信息，并同步回 App 用户
                    bleUser.setBirthday(DateUtils.stringToDate(DateUtils.getBirthday(scaleUser.age)))
                    bleUser.setGender(scaleUser.gender)
                    bleUser.setHeight(scaleUser.height.toInt())
                    bleUser.setAthleteType(scaleUser.personType)
                    // The birthday is rewritten only when the age worked out from it differs from
                    // the scale's age. For example, a stored birthday giving age 30 with a scale
                    // age of 30 keeps its exact day, while a scale age of 31 replaces it with
                    // getBirthday(31).
                    if (DateUtils.getAgePreciseDay(DateUtils.stringToDate(userInfo.birthday)) != scaleUser.age) {
                        userInfo.birthday = DateUtils.getBirthday(scaleUser.age)
                    }
                    userInfo.gender = scaleUser.gender
                    userInfo.height = scaleUser.height
                    userInfo.personType = scaleUser.personType
                    // Saved locally first, then passed to SyncUtils.updateUserInfo.
                    UserRepositoryImpl.saveUserInfo(userInfo)
                    SyncUtils.updateUserInfo(userInfo)
                }
                // The athlete check reads the athlete type just set from the chosen source. Type 1
                // swaps the device's algorithm for its athlete variant.
                val algorithm = MethodUtils.fetchWspUserAlgorithm(deviceInfo.useMethod())
                bleUser.setAlgorithm(
                    if (bleUser.athleteType == 1) MethodUtils.fetchWspUserAthleteAlgorithm(algorithm) else algorithm
                )
                // The preference is stored per user and MAC.
                DeviceUserRepository.updateUserPreferences(userId, mac, userData.userPreferences)
                LogInterceptor.logAndWriteBle("开始切换用户 bleUser:$bleUser")
                ScaleVAManagerService.getInstance(context).switchUser(bleUser)
                // The buzzer setting is sent 200 ms after switchUser, so the two commands go out
                // in that order. RxJava's delay runs the callback on its computation scheduler by
                // default, and an error is only printed.
                Observable.just(bleUser.vaScaleConfig.buzzerSetting)
                    .delay(200L, TimeUnit.MILLISECONDS)
                    .subscribe({ buzzer ->
                        ScaleVAManagerService.getInstance(context).setBuzzerSwitch(buzzer)
                    }, {
                        it.printStackTrace()
                    })
            } else {
                LogInterceptor.logAndWriteBle("accessButtonScaleUser 缺少关键信息 deviceInfo $deviceInfo  userInfo:$userInfo  scaleUser:$scaleUser")
            }
        }
    }

    /**
     * The scan result stored for the MAC decides what is built. An unknown MAC, or a type
     * BleDevice.forConnect cannot build, does nothing.
     */
    fun connectDevice(context: Context, mac: String, deviceType: String) {
        // Any connect request is dropped while isInConnecting is set. Only a Scale's callback or
        // stopConnect changes that flag, so connecting other device kinds never blocks later
        // calls.
        if (isInConnecting) {
            LogInterceptor.logAndWriteBle("forConnect：设备正在连接")
            return
        }
        val scanResult = scanResultMap[mac]
        scanResult?.also {
            LogInterceptor.logAndWriteBle("forConnect：$deviceType, ${scanResult.mac}")
            BleDevice.forConnect(deviceType, scanResult)?.also {
                LogInterceptor.logAndWriteBle("创建连接设备：${it.javaClass.simpleName}, mac: ${scanResult.mac}")
                if (it is Blood){
                    this.hardwareModel = 0
                    it.bloodDevice?.also { bloodDevice ->
                        this.firmwareVersion = bloodDevice.bleVer
                    }
                }
                if (it is Scale) {
                    // isInConnecting takes whatever the callback receives. True blocks further
                    // connectDevice calls until the callback reports false or stopConnect runs.
                    it.connectCallback = { isInConnection ->
                        isInConnecting = isInConnection
                        if (isInConnection) {
                            (it as? WSPScale)?.fetchWspOTAInfo()?.apply {
                                this@MeasurePresenterImpl.firmwareVersion = current_firmware_version
                                this@MeasurePresenterImpl.hardwareModel = hardware_model
                            }
                        }
                    }
                }
                // The caller's context is used for the connection. Other methods here use the
                // presenter's own context.
                it.startConnect(context)
            }
        }
    }

    override fun disconnectDevice(ctx: Context) {
        stopConnect(ctx)
    }


    /**
     * The result comes only from the shared isConnected flag: 1 when it is set, 0 otherwise.
     */
    fun getDeviceConnectStatus(mac: String): Int {
        return if (isConnected) 1 else 0
    }

    /**
     * Sends the pending wspWiFIInfo to the device along a route chosen by its device info. It does
     * nothing when no info is pending. After one attempt it clears the info, so each
     * startConfigWifi call leads to at most one send.
     */
    private fun checkPairNetConfig(context: Context, deviceInfoBean: DeviceInfoBean) {
        wspWiFIInfo?.also {
            // This return comes before wspWiFIInfo is cleared, so info that arrives during a
            // running pairing stays pending.
            if (startPairWifi) return
            startPairWifi = true
            // Double scale is checked first, then WSP scale, then the blood pressure and height
            // scale categories. Any other device counts as a failed send.
            val result = if (deviceInfoBean.isDoubleScale) {
                LogInterceptor.logAndWriteBle(TAG, "开始对 $curDevice 进行普通双模秤配网")
                pairNetDoubleScale()
            } else if (deviceInfoBean.isWspScale) {
                LogInterceptor.logAndWriteBle(TAG, "开始对 $curDevice 进行wsp配网")
                pairNetWspScale()
            } else {
                // Null fields become empty strings. BloodManager.pairNet returns nothing that is
                // checked, so this route always counts as sent.
                if (deviceInfoBean.getCategory() == DeviceConst.CATEGORY_BLOOD_PRESSURE) {
                    LogInterceptor.logAndWriteBle(TAG, "开始对 $curDevice 进行血压计配网")
                    val info = TurgoScopeWifiInfo()
                    info.wifiName = it.wifiName ?: ""
                    info.wifiPassword = it.wifiPassword ?: ""
                    info.serverUrl = it.serverUrl ?: ""
                    info.fotaUrl = it.fotaUrl ?: ""
                    info.encryptionKey = it.encryptionKey ?: ""
                    info.rssi = it.rssi
                    BloodManager.pairNet(context, info)
                    true
                } else if (deviceInfoBean.getCategory() == DeviceConst.CATEGORY_HEIGHT_SCALE) {
                    // Unlike the blood route, rssi is not copied.
                    val info = HeightScaleWiFIInfo()
                    info.wifiName = it.wifiName ?: ""
                    info.wifiPassword = it.wifiPassword ?: ""
                    info.encryptionKey = it.encryptionKey ?: ""
                    info.serverUrl = it.serverUrl ?: ""
                    info.fotaUrl = it.fotaUrl ?: ""
                    val heightManager = HeightScaleDecoderManager.getInstance()
                    // True only if the manager, its decoder and sendWIFIInfo all succeed. A null
                    // at any step gives false.
                    heightManager?.heightScaleWifiDecoder?.sendWIFIInfo(info) == true
                } else {
                    false
                }
            }
            // On success startPairWifi stays set until the pairing's result arrives in
            // onWifiConfigStatus. On failure a fail status is posted and the flag is cleared so
            // pairing can be tried again.
            if (result) {
                H5WifiConfigStatusTypeBean().let { bt ->
                    bt.setStartNetwork()
                    EventBusHelper.post(BusMsgModel<Any>("action_wsp_set_wifi_status", bt))
                }
            } else {
                H5WifiConfigStatusTypeBean().let { bt ->
                    bt.setFail()
                    EventBusHelper.post(BusMsgModel<Any>("action_wsp_set_wifi_status", bt))
                }
                startPairWifi = false
            }
            // Cleared on both outcomes, so a retry needs a new startConfigWifi call.
            wspWiFIInfo = null
        }
    }

    /**
     * Sets the bean's device type from the category of the MAC's bound device. With no binding or
     * no device info, the bean's type is left untouched.
     */
    private fun initDeviceStatusType(mac: String, h5DeviceStatusBean: H5DeviceStatusBean) {
        val deviceInfo = BindDeviceRepositoryImpl.fetchBindDeviceBean(mac).let {
            DeviceInfoRepositoryImpl.fetchDeviceInfoBean(it?.scaleName, it?.internalModel)
        }

        deviceInfo?.also {
            when {
                // Gun categories are tested first through DeviceConst.isGun. Both height scale
                // categories map to the same string, and any other known category reports "scale".
                DeviceConst.isGun(it.getCategory()) -> {
                    h5DeviceStatusBean.setDeviceType("gun")
                }
                it.getCategory() == DeviceConst.CATEGORY_RULER -> {
                    h5DeviceStatusBean.setDeviceType("ruler")
                }
                it.getCategory() == DeviceConst.CATEGORY_BLOOD_PRESSURE -> {
                    h5DeviceStatusBean.setDeviceType("blood")
                }
                it.getCategory() == DeviceConst.CATEGORY_KITCHEN_SCALE -> {
                    h5DeviceStatusBean.setDeviceType("kitchen")
                }
                it.getCategory() == DeviceConst.CATEGORY_HEIGHT_SCALE -> {
                    h5DeviceStatusBean.setDeviceType("height_weight_scale")
                }
                it.getCategory() == DeviceConst.CATEGORY_BLE_HEIGHT_SCALE -> {
                    h5DeviceStatusBean.setDeviceType("height_weight_scale")
                }
                it.getCategory() == DeviceConst.CATEGORY_NECK_MASSAGER -> {
                    h5DeviceStatusBean.setDeviceType("neck_massager")
                }
                else -> {
                    h5DeviceStatusBean.setDeviceType("scale")
                }
            }
        }
    }

    private fun startScan() {
        // mScanId is passed so that stopScan stops this same scan. The current Bluetooth switch
        // state goes along with the request.
        BleScanService.startScan(context, mScanId, BleUtils.isBlueToothSwitchOn(context))
    }

    /**
     * onDeviceReady passes true, so the connection that just formed survives. Callers outside the
     * class disconnect as well, unless isKeepConnect is set.
     */
    fun stopScan(isInternalStop: Boolean = false) {
        BleScanService.stopScan(context, mScanId)
        if (!isInternalStop && !isKeepConnect) {
            stopConnect(context)
        }
    }

    /**
     * A null context gives false.
     */
    fun isScaleConnected(ctx: Context?): Boolean {
        if (ctx == null) {
            return false
        }
        // True if any of the four scale services reports a connection. Other device kinds are not
        // checked.
        return ScaleBleService.isConnected(ctx) ||
                ScaleWspBleService.isConnected(ctx) ||
                ScaleBroadcastService.isConnected(ctx) ||
                ScaleVAManagerService.getInstance(ctx).isConnected
    }

    /**
     * Builds the Wi-Fi info for the device bound to the MAC and either sends it at once or starts
     * a scan. If the device info is unknown, it logs and returns before changing any state.
     */
    fun startConfigWifi(context: Context, mac: String, wifiName: String, password: String) {
        LogInterceptor.logAndWriteH5("收到配网指令: $mac $wifiName")
        val deviceInfoBean = BindDeviceRepositoryImpl.fetchBindDeviceBean(mac).let {
            DeviceInfoRepositoryImpl.fetchDeviceInfoBean(it?.scaleName, it?.internalModel)
        }
        if (deviceInfoBean == null) {
            LogInterceptor.logAndWriteH5("startConfigWifi 无法查询到需要配网的设备$mac 的设备信息")
            return
        }

        pairWifiName = wifiName
        pairMac = mac

        val info = WSPWiFIInfo()
        info.wifiName = wifiName
        info.wifiPassword = password
        info.fotaUrl = "https://ota.example"
        // The server URL depends on the category: height scale, blood pressure and every other
        // category each get their own endpoint.
        info.serverUrl = if (deviceInfoBean.getCategory() == DeviceConst.CATEGORY_HEIGHT_SCALE) "http://wifi.example:80/wifi_api/aios?app_id=" + "YOUR_APP_ID" + "&device_type=2&code="
        else {
            if (deviceInfoBean.getCategory() == DeviceConst.CATEGORY_BLOOD_PRESSURE) {
                "http://wifi.example:80/wifi_api/bps?app_id=" + "YOUR_APP_ID" + "&device_type=2&code="
            } else {
                "http://wifi-cloud.example:80/wifi_api/wsps?app_id=YOUR_APP_ID&code="
            }
        }
        // A fixed rssi. The height scale route in checkPairNetConfig does not copy this field.
        info.rssi = 70
        // Blood pressure devices get a fixed key. Every other category gets a fresh 16-character
        // key, one SecureRandom digit from 0 to 9 per position.
        if (deviceInfoBean.getCategory() == DeviceConst.CATEGORY_BLOOD_PRESSURE) {
            info.encryptionKey = "PLACEHOLDER_KEY_"
        } else {
            // 随机生成 16 位数字密钥
            val random = SecureRandom()
            val encryptionKey = StringBuilder("")
            for (i in 0..15) {
                encryptionKey.append(random.nextInt(10))
            }
            info.encryptionKey = encryptionKey.toString()
        }
        this.wspWiFIInfo = info
        // Copied out because checkPairNetConfig nulls wspWiFIInfo after its attempt.
        saveEncryptionKey = info.encryptionKey

        LogInterceptor.logAndWriteH5(
            "\n 开始配网\n 指定设备: $mac\n 当前设备: $curDevice\n 配网信息: $wspWiFIInfo"
        )

        // Pairing goes ahead at once only over a live connection. Otherwise a scan starts with the
        // stored scanFilterBean, and the info stays pending in wspWiFIInfo.
        needConnectMac = mac
        if (isConnected) {
            checkPairNetConfig(context, deviceInfoBean)
        } else {
            startScan()
        }
    }

    /**
     * Asks the device to list Wi-Fi networks after 2000 ms. The no-argument Handler binds to the
     * calling thread's Looper, so this must be called on a thread that has one, such as the main
     * thread. Blood devices use the TurgoScope manager; any other type asks both WSP services.
     */
    fun startScanWifi(ctx: Context, mac: String, deviceType: String) {
        Handler().postDelayed({
            if (deviceType == "blood") {
                TurgoScopeBleServiceManager.getInstance(ctx).startScanWifi()
            } else {
                ScaleWspBleService.searchWifi(ctx)
                ScaleNewWspService.searchWifi(ctx)
            }
        }, 2000)
    }

    fun startWifiScan(ctx: Context) {
        WifiUtils.startScan(ctx)
    }

    /**
     * The flags are reset first and unconditionally. Only then are the service groups selected by
     * deviceTypeList stopped. For example, the default ["scale"] stops the seven scale services
     * only, while ["all"] stops every group and stops HeightScaleBleService twice.
     */
    fun stopConnect(ctx: Context?) {
        startConnectForSearchWifi = false
        isInConnecting = false
        isConnected = false
        if (deviceTypeList.contains("all") || deviceTypeList.contains("scale")) {
            ScaleBleService.stop(ctx)
            ScaleWspBleService.stop(ctx)
            ScaleBroadcastService.stop(ctx)
            ScaleVAManagerService.getInstance(ctx).stopConnect()
            ScaleNewWspService.stop(ctx)
            MedisansBleServiceManager.getInstance(ctx).stopConnect()
            HeightScaleBleService.stop(ctx)
        }
        if (deviceTypeList.contains("all") || deviceTypeList.contains("ruler")) {
            TapeBleService.stop(ctx)
        }
        if (deviceTypeList.contains("all") || deviceTypeList.contains("gun")) {
            // The gun, kitchen and neck massager groups use the presenter's own context rather
            // than ctx.
            FascialGunBleServiceManager.getInstance(context).stopConnect()
        }
        if (deviceTypeList.contains("all") || deviceTypeList.contains("blood")) {
            BloodManager.disconnect(ctx)
        }
        if (deviceTypeList.contains("all") || deviceTypeList.contains("kitchen")) {
            ScaleFoodBroadcastService.stopFoodScan(context)
            ScaleFoodietManager.getInstance(context).stopConnect()
        }
        if (deviceTypeList.contains("all") || deviceTypeList.contains("height_weight_scale")) {
            HeightScaleBleService.stop(ctx)
        }
        if (deviceTypeList.contains("all") || deviceTypeList.contains("neck_massager")) {
            NeckMassagerBleServiceManager.getInstance(context).stopConnect()
        }
    }

    /**
     * Stores the filter before scanning, so that onDeviceAppear applies it to every result from
     * this scan. Passing null clears an earlier filter.
     */
    fun startScan(scanFilterBean: ScanFilterBean?) {
        this.scanFilterBean = scanFilterBean
        startScan()
    }

    /**
     * Sends only the network name and password, together with two fixed numbers, to the
     * double-mode decoder. Null fields become empty strings, and a missing adapter counts as a
     * failed send.
     */
    private fun pairNetDoubleScale(): Boolean {
        val doubleDecoderAdapter =
            DecoderAdapterManager.getInstance().doubleDecoderAdapter
        val isSendWIFIInfo: Boolean
        if (doubleDecoderAdapter == null) {
            LogInterceptor.logAndWriteBle(TAG, "普通双模秤Adapter为null")
            isSendWIFIInfo = false
        } else {
            isSendWIFIInfo = doubleDecoderAdapter.sendWIFIInfo(
                wspWiFIInfo?.wifiName ?: "", wspWiFIInfo?.wifiPassword ?: "",
                3, 4
            )
        }
        LogInterceptor.logAndWriteBle(TAG, "普通双模秤isSendWIFIInfo:$isSendWIFIInfo")
        return isSendWIFIInfo
    }

    /**
     * Hands the whole wspWiFIInfo, key and URLs included, to the WSP decoder. A missing adapter
     * counts as a failed send.
     */
    private fun pairNetWspScale(): Boolean {
        val doubleWspDecoderAdapter =
            DecoderAdapterManager.getInstance().doubleWspDecoderAdapter
        val isSendWIFIInfo: Boolean
        if (doubleWspDecoderAdapter == null) {
            LogInterceptor.logAndWriteBle(TAG, "WSP双模秤配网Adapter为null")
            isSendWIFIInfo = false
        } else {
            isSendWIFIInfo = doubleWspDecoderAdapter.sendWIFIInfo(wspWiFIInfo)
        }
        LogInterceptor.logAndWriteBle(TAG, "WSP双模秤配网isSendWIFIInfo:$isSendWIFIInfo")
        return isSendWIFIInfo
    }

    /**
     * Only results that BleDevice.forScan recognizes are cached for later connecting and converted
     * through the device's own toScanDeviceBean. Any other result yields an empty
     * H5ScanDeviceTypeBean.
     */
    override fun onDeviceAppear(scanResult: ScanResult, isDeviceConnect: Boolean): Observable<H5ScanDeviceTypeBean> {
        LogInterceptor.logAndWriteBle("forScan：${scanResult.mac}")
        val bleDevice = BleDevice.forScan(scanResult)
        bleDevice?.also {
            scanResultMap[scanResult.mac] = scanResult
            LogInterceptor.logAndWriteBle("创建扫描设备：${it.javaClass.simpleName}, mac: ${scanResult.mac}")
            // This return inside also exits onDeviceAppear, so the empty bean below is reached
            // only when bleDevice is null.
            return it.toScanDeviceBean(deviceTypeList, scanFilterBean)
        }
        return Observable.just(H5ScanDeviceTypeBean())
    }

    /**
     * The scan lifecycle callbacks need no work in this class.
     */
    override fun onStartScan(scanId: String) {
    }

    override fun onScanFail(failCode: Int) {
    }

    override fun onStopScan(scanId: String) {
    }

    /**
     * isConnected is written inside map, so it changes only when the Observable is subscribed, and
     * again on each new subscription. The bean is actionable on connect and failed on disconnect.
     */
    override fun onBleConnectionState(busBleConnectionStateBean: BusBleConnectionStateBean): Observable<H5DeviceStatusBean> {
        return Observable.just("").map {
            H5DeviceStatusBean().let { bt ->
                isConnected = busBleConnectionStateBean.isConnect
                bt.setMac(busBleConnectionStateBean.mac)
                if (busBleConnectionStateBean.isConnect) {
                    bt.setActionable()
                } else {
                    bt.setFail()
                }
                initDeviceStatusType(busBleConnectionStateBean.mac, bt)
                bt
            }
        }
    }

    /**
     * Reports a failed status for the MAC, but unlike onBleConnectionState it leaves isConnected
     * as it is.
     */
    override fun onBleConnectError(mac: String): Observable<H5DeviceStatusBean> {
        return Observable.just("").map {
            H5DeviceStatusBean().let { bt ->
                bt.setMac(mac)
                bt.setFail()
                initDeviceStatusType(mac, bt)
                bt
            }
        }
    }

    /**
     * Same as onBleConnectError: a failed status with the device type filled in, and isConnected
     * untouched.
     */
    override fun onBleConnectOutTime(mac: String): Observable<H5DeviceStatusBean> {
        return Observable.just("").map {
            H5DeviceStatusBean().let { bt ->
                bt.setMac(mac)
                bt.setFail()
                initDeviceStatusType(mac, bt)
                bt
            }
        }
    }

    /**
     * A null or empty network list reports "waiting"; otherwise it reports "done". For example,
     * three networks give "done" with three ssid and strength entries.
     */
    override fun onBloodScanWifi(wifiInfoBean: TurgoScopeWifiInfo): Observable<H5ScanWifiTypeBean> {
        return Observable.just("").map {
            H5ScanWifiTypeBean().let { wt ->
                var wifiList: List<H5ScanWifiTypeBean.Wifi>? = null
                if (wifiInfoBean.wifiList != null) {
                    wifiList = wifiInfoBean.wifiList.map {
                        H5ScanWifiTypeBean.Wifi(it.ssid, it.strength)
                    }
                }
                val isListEmpty = wifiList == null || wifiList.isEmpty()
                wt.isActionable = if (isListEmpty) "waiting" else "done"
                wt.wifiList = wifiList
                wt
            }
        }
    }

    /**
     * Copies the AI status fields into the page bean. The device type is always "gun".
     */
    override fun onFasciaGunAIStatus(busFasciaGunAIStateBean: BusFasciaGunAIStateBean): Observable<H5ResultGunAIDataTypeBean> {
        return Observable.just("").map {
            H5ResultGunAIDataTypeBean().let { rt ->
                rt.setDeviceMac(busFasciaGunAIStateBean.mac)
                rt.setDeviceName(busFasciaGunAIStateBean.scaleName)
                rt.setInternalModel(busFasciaGunAIStateBean.internalModel)
                rt.setDeviceType("gun")
                rt.setCategory(busFasciaGunAIStateBean.category)
                rt.intensity = busFasciaGunAIStateBean.intensity
                rt.switchStatus = busFasciaGunAIStateBean.switchStatus
                rt.battery = busFasciaGunAIStateBean.battery
                rt.currentTime = busFasciaGunAIStateBean.currentTime
                rt.totalTime = busFasciaGunAIStateBean.totalTime
                rt.mannerId = busFasciaGunAIStateBean.mannerId
                rt.mannerList = busFasciaGunAIStateBean.mannerList
                rt
            }
        }
    }

    /**
     * Passes the gun's action value to the page with the device's identity, typed as "gun".
     */
    override fun onFasciaGunAction(busFasciaGunActionBean: BusFasciaGunActionBean): Observable<H5ResultTFTActionDataTypeBean> {
        return Observable.just("").map {
            H5ResultTFTActionDataTypeBean().let { rt ->
                rt.setDeviceMac(busFasciaGunActionBean.mac)
                rt.setDeviceName(busFasciaGunActionBean.scaleName)
                rt.setInternalModel(busFasciaGunActionBean.internalModel)
                rt.setDeviceType("gun")
                rt.setCategory(busFasciaGunActionBean.category)
                rt.justAction = busFasciaGunActionBean.justAction
                rt
            }
        }
    }

    /**
     * Copies every J2 status field one by one, so any field added to the event must also be added
     * here.
     */
    override fun onFasciaGunJ2Status(busFasciaGunStatusBean: BusFasciaGunJ2StateBean): Observable<H5ResultGunJ2DataTypeBean> {
        return Observable.just("").map {
            H5ResultGunJ2DataTypeBean().let { rt ->
                rt.setDeviceMac(busFasciaGunStatusBean.mac)
                rt.setDeviceName(busFasciaGunStatusBean.scaleName)
                rt.setInternalModel(busFasciaGunStatusBean.internalModel)
                rt.setDeviceType("gun")
                rt.setCategory(busFasciaGunStatusBean.category)
                rt.totalTime = busFasciaGunStatusBean.totalTime
                rt.currentPattern = busFasciaGunStatusBean.currentPattern
                rt.currentTime = busFasciaGunStatusBean.currentTime
                rt.workStatus = busFasciaGunStatusBean.workStatus
                rt.muteSwitch = busFasciaGunStatusBean.muteSwitch
                rt.currentHitFrequency = busFasciaGunStatusBean.currentHitFrequency
                rt.batteryLevel = busFasciaGunStatusBean.batteryLevel
                rt.currentWorkMode = busFasciaGunStatusBean.currentWorkMode
                rt.currentIntensity = busFasciaGunStatusBean.currentIntensity
                rt.autoSoftMode = busFasciaGunStatusBean.autoSoftMode
                rt.timerMode = busFasciaGunStatusBean.timerMode
                rt.userId = busFasciaGunStatusBean.userId
                rt.hitNumber = busFasciaGunStatusBean.hitNumber
                rt.heatMode = busFasciaGunStatusBean.heatMode
                rt.deviceStatus = busFasciaGunStatusBean.deviceStatus
                rt.errorType = busFasciaGunStatusBean.errorType
                rt
            }
        }
    }

    /**
     * Copies the basic gun status fields: motor speed, level, battery and times.
     */
    override fun onFasciaGunStatus(busFasciaGunStatusBean: BusFasciaGunStateBean): Observable<H5ResultGunDataTypeBean> {
        return Observable.just("").map {
            H5ResultGunDataTypeBean().let { rt ->
                rt.setDeviceMac(busFasciaGunStatusBean.mac)
                rt.setDeviceName(busFasciaGunStatusBean.scaleName)
                rt.setInternalModel(busFasciaGunStatusBean.internalModel)
                rt.setDeviceType("gun")
                rt.setCategory(busFasciaGunStatusBean.category)
                rt.motorSpeed = busFasciaGunStatusBean.motorSpeed
                rt.level = busFasciaGunStatusBean.level
                rt.battery = busFasciaGunStatusBean.battery
                rt.currentTime = busFasciaGunStatusBean.currentTime
                rt.totalTime = busFasciaGunStatusBean.totalTime
                rt
            }
        }
    }

    /**
     * The data is changed eagerly, when this method is called, not when the Observable is
     * subscribed. The pregnant flag is set if either the stored user or the data says so.
     */
    override fun onFetchMeasureData(busScaleMeasuredBean: BusScaleMeasuredBean): Observable<H5ResultScaleDataTypeBean> {
        val scaleMeasureBean = busScaleMeasuredBean.scaleMeasuredBean
        scaleMeasureBean.data?.also { data ->
            data.setPregnantWoman(UserRepositoryImpl.isPregnant() || data.isPregnantWoman)
            // Only method 1 is rewritten, based on the device's weight estimation status. Status 1
            // runs initWithSecAthlete with 8 and reports method 8. Status 2 runs it with 1 and
            // reports method 12. A missing device info reads as status 0, and like any other value
            // it leaves the data as it is.
            if (data.method == 1) {
                val estimationStatus = DeviceInfoRepositoryImpl.fetchDeviceInfoBean(
                    busScaleMeasuredBean.scaleName,
                    busScaleMeasuredBean.internalModel
                )?.weightEstimationStatus ?: 0
                val user = scaleMeasureBean.user
                if (estimationStatus == 1) {
                    data.initWithSecAthlete(
                        8,
                        user.height,
                        user.calcAge(),
                        user.gender,
                        user.athleteType,
                        0
                    )
                    data.setMethod(8)
                } else if (estimationStatus == 2) {
                    data.initWithSecAthlete(
                        1,
                        user.height,
                        user.calcAge(),
                        user.gender,
                        user.athleteType,
                        0
                    )
                    data.setMethod(12)
                }
            }
        }
        // The data is read again here, so the method sent is the rewritten one. For example,
        // method 1 with estimation status 2 is sent as 12.
        return Observable.just("").map {
            H5ResultScaleDataTypeBean().let { rt ->
                val data = busScaleMeasuredBean.scaleMeasuredBean.data
                val user = busScaleMeasuredBean.scaleMeasuredBean.user
                // With no user on the measurement, the scale user field stays null. The age is
                // computed through calcAge at mapping time.
                val scaleDataTypeUser = if (user == null) {
                    null
                } else {
                    H5ResultScaleDataTypeBean.ScaleDataTypeUser().let { bt ->
                        bt.id = user.id
                        bt.height = user.height
                        bt.gender = user.gender
                        bt.age = user.calcAge()
                        bt.athleteType = user.athleteType
                        bt
                    }
                }
                if (data != null) {
                    rt.setMethod(data.method)
                }
                rt.setDeviceMac(busScaleMeasuredBean.mac)
                rt.setDeviceName(busScaleMeasuredBean.scaleName)
                rt.setInternalModel(busScaleMeasuredBean.internalModel)
                rt.setDeviceType(busScaleMeasuredBean.getDeviceType())
                rt.setCategory(busScaleMeasuredBean.getCategory())
                rt.setData(data)
                rt.setScaleUser(scaleDataTypeUser)
                rt.setExtra(busScaleMeasuredBean.extra)
                rt
            }
        }
    }

    override fun onNeckMassagerStatus(
        deviceMac: String,
        neckMassagerStatus: NeckMassagerStatus
    ): Observable<H5ResultNeckMassagerStatusBean> {
        // Emits only when the MAC matches the massager held by NeckMassagerManager; otherwise it
        // completes empty. Name and internal model fall back to empty strings.
        return Observable.create<H5ResultNeckMassagerStatusBean> { emitter ->
            val neckMassager = NeckMassagerManager.connectedNeckMassager
            if (neckMassager?.device?.mac == deviceMac) {
                emitter.onNext(
                    H5ResultNeckMassagerStatusBean(
                        deviceType = "neck_massager",
                        deviceName = NeckMassagerManager.connectedNeckMassager?.device?.bluetoothName
                            ?: "",
                        deviceMac = deviceMac,
                        category = DeviceConst.CATEGORY_NECK_MASSAGER,
                        internalModel = NeckMassagerManager.connectedNeckMassager?.device?.internalModel
                            ?: "",
                        totalTime = neckMassagerStatus.totalSeconds,
                        currentTime = neckMassagerStatus.laveSeconds,
                        batteryLevel = neckMassagerStatus.batteryPercent,
                        gearValue = neckMassagerStatus.rmp.toInt(),
                        runStatus = neckMassagerStatus.workState.code,
                        workTypeOne = neckMassagerStatus.workMode.code,
                        workTypeTwo = neckMassagerStatus.gearMode.code,
                        heatMode = neckMassagerStatus.heatMode.code,
                        currentTemperature = neckMassagerStatus.temperature
                    )
                )
            } else {
                emitter.onComplete()
            }
        }
    }

    /**
     * @param macAndWeight 设备 mac 与重量
     * @return 稍稍显示重量，第一个 double 是返回重量独立，第二个 int 是当前秤的 category
     */
    override fun onFetchUnsteadyWeight(macAndWeight: Pair<String, Double>): Observable<Triple<Double, Int, Boolean>> {
        val mac = macAndWeight.first
        val weight = macAndWeight.second
        val bindDeviceBean = BindDeviceRepositoryImpl.fetchBindDeviceBean(mac)
        var name = bindDeviceBean?.scaleName
        var model = bindDeviceBean?.internalModel
        // A MAC known to FixQNFacUtil overrides the bound device's name and model before the
        // device info is looked up.
        if (FixQNFacUtil.isDeviceExist(mac)) {
            name = FixQNFacUtil.getDeviceName(mac)
            model = FixQNFacUtil.getInternalModel(mac)
        }
        val deviceInfo = DeviceInfoRepositoryImpl.fetchDeviceInfoBean(name, model)
        // The weight is always passed on unchanged. The third value says whether device info was
        // found. For example, an unknown device gives (weight, 0, false).
        return if (deviceInfo != null) {
            Observable.just(Triple(weight, deviceInfo.getCategory(), true))
        } else {
            Observable.just(Triple(weight, 0, false))
        }
    }

    /**
     * Same lookup as onFetchUnsteadyWeight: the bound device, overridden by FixQNFacUtil when it
     * knows the MAC, then the device info.
     */
    override fun onFetchUnsteadyHeight(
        mac: String, height: Double
    ): Observable<Triple<Double, Int, Boolean>> {
        val bindDeviceBean = BindDeviceRepositoryImpl.fetchBindDeviceBean(mac)
        var name = bindDeviceBean?.scaleName
        var model = bindDeviceBean?.internalModel
        if (FixQNFacUtil.isDeviceExist(mac)) {
            name = FixQNFacUtil.getDeviceName(mac)
            model = FixQNFacUtil.getInternalModel(mac)
        }
        val deviceInfo = DeviceInfoRepositoryImpl.fetchDeviceInfoBean(name, model)
        // Found device info gives (height, its category, true). Otherwise the result is (height,
        // 0, false).
        return if (deviceInfo != null) {
            Observable.just(Triple(height, deviceInfo.getCategory(), true))
        } else {
            Observable.just(Triple(height, 0, false))
        }
    }

    override fun onTurgoMeasureData(
        deviceInfo: TurgoScopeDevice,
        measureData: TurgoScopeMeasureData
    ): Observable<H5ResultTurgoMeasureBean> {
        val judgment = measureData.judgment
        // The judgment is converted to its int code eagerly, before subscription.
        val judgmentCode: Int = judgment.intValue()
        return Observable.just("").map {
            H5ResultTurgoMeasureBean().let { rt ->
                rt.setCategory(deviceInfo.category)
                rt.setDeviceMac(deviceInfo.mac)
                rt.setDeviceName(deviceInfo.name)
                rt.setInternalModel(deviceInfo.internalModel)
                rt.setDeviceType("blood")
                //关键属性
                val dataList = measureData.dataList
                // A null dataList leaves the bean's list unset. Every entry must carry a user,
                // because user!! throws inside map otherwise, and that error reaches the
                // subscriber.
                if (dataList != null) {
                    val rtList = ArrayList<H5ResultTurgoMeasureBean.TurgoData>()
                    for (data in dataList) {
                        val tData = H5ResultTurgoMeasureBean.TurgoData()
                        // The date is sent as the number returned by getTime().
                        tData.date = data.date.getTime()
                        tData.diastolic = data.diastolic
                        tData.heartRate = data.heartRate
                        tData.isIrregular = data.isIrregular()
                        tData.isLowBattery = data.isLowBattery()
                        tData.measureUserId = data.measureUserId
                        tData.measureUserIndex = data.measureUserIndex
                        tData.systolic = data.systolic
                        tData.userId = data.user!!.id
                        tData.userIndex = data.user!!.index
                        rtList.add(tData)
                    }
                    rt.setDataList(rtList)
                }
                rt.setJudgment(judgmentCode)

                rt.setIsIrregular(measureData.isIrregular())
                rt.setIsLowBattery(measureData.isLowBattery())
                rt.setUserId(measureData.userId)
                rt.setUserMeasureIndex(measureData.userMeasureIndex)

                rt.setMethod(measureData.method)
                rt
            }
        }
    }

    /**
     * Same waiting or done rule as onBloodScanWifi, except that the signal value comes from each
     * entry's rssi.
     */
    override fun onWspScanWifi(busWspWifiInfoBean: BusWspWifiInfoBean): Observable<H5ScanWifiTypeBean> {
        return Observable.just("").map {
            H5ScanWifiTypeBean().let { wt ->
                var wifiList: List<H5ScanWifiTypeBean.Wifi>? = null
                if (busWspWifiInfoBean.wifiList != null) {
                    wifiList =
                        busWspWifiInfoBean.wifiList.map { H5ScanWifiTypeBean.Wifi(it.ssid, it.rssi) }
                }
                wt.isActionable = if (wifiList == null || wifiList.isEmpty()) {
                    "waiting"
                } else {
                    "done"
                }

                wt.setWifiList(wifiList)
                wt
            }
        }
    }

    override fun onWifiConfigStatus(h5WifiConfigStatusTypeBean: H5WifiConfigStatusTypeBean): Observable<H5WifiConfigStatusTypeBean> {
        // A result (any status but 0 started and 4 the device's codes) ends the pairing attempt.
        if (h5WifiConfigStatusTypeBean.status != 0 && h5WifiConfigStatusTypeBean.status != 4) startPairWifi = false
        return Observable.just("").map {
            H5WifiConfigStatusTypeBean().let { wt ->
                when (h5WifiConfigStatusTypeBean.status) {
                    0 -> {
                        wt.setStartNetwork()
                    }
                    1 -> {
                        wt.setRouterPasswordError()
                    }
                    2 -> {
                        wt.setRouterTokenError()
                    }
                    3 -> {
                        wt.setConfigSuccess()
                    }
                    4 -> {
                        wt.setMac(h5WifiConfigStatusTypeBean.mac)
                        wt.setEncryptId(h5WifiConfigStatusTypeBean.encryptId)
                        wt.setWspQRcode(h5WifiConfigStatusTypeBean.wspQRcode)
                    }
                    else -> {
                        wt.setFail()
                    }
                }
                wt
            }
        }
    }

    /**
     * Runs eagerly. It stops the scan but keeps the connection, marks the presenter connected and
     * builds an actionable status with the device type. For a button scale it may also send a
     * command.
     */
    override fun onDeviceReady(mac: String, needRead: Boolean): Observable<H5DeviceStatusBean> {
        stopScan(true)
        isConnected = true
        val h5DeviceStatusBean = H5DeviceStatusBean()
        h5DeviceStatusBean.setMac(mac)
        h5DeviceStatusBean.setActionable()
        initDeviceStatusType(mac, h5DeviceStatusBean) // 获取当前连线设备的deviceType
        val isTourist = UserConst.isTourist()
        LogInterceptor.logAndWriteBle("收到onReady needRead:$needRead isTourist:$isTourist")
        // Every early return only skips the command. The status bean is still returned below.
        run readUser@{
            if (!needRead || isTourist) {
                return@readUser
            }
            val bindBean = BindDeviceRepositoryImpl.fetchBindDeviceBean(mac)
            if (bindBean == null) {
                LogInterceptor.logAndWriteBle("不存在绑定设备")
                return@readUser
            }
            val deviceInfo = DeviceInfoRepositoryImpl.fetchDeviceInfoBean(
                bindBean.scaleName,
                bindBean.internalModel
            )
            if (deviceInfo == null) {
                LogInterceptor.logAndWriteBle("不存在设备信息")
                return@readUser
            }
            // Only VA button scales get a delete or read command.
            if (!deviceInfo.isVATNButtonScale) {
                LogInterceptor.logAndWriteBle("不是按键秤")
                return@readUser
            }
            // Entries with userIndex -1 are dropped, and only the remaining indexes are sent.
            val deleteUserList = WspUserDeleteConfig.getInstance().deleteUser?.filter {
                it.userIndex != -1
            }?.map {
                it.userIndex
            }
            // Pending deletes take priority. When any are sent, the user read is skipped for this
            // ready event.
            if (deleteUserList != null && deleteUserList.isNotEmpty()) {
                LogInterceptor.logAndWriteBle("手动发送删除的命令 ${H5JsonDecoderUtils.toJson(deleteUserList)}")
                ScaleVAManagerService.getInstance(context).deleteUser(deleteUserList)
                // The list is cleared right after sending; the send is not confirmed here.
                WspUserDeleteConfig.getInstance().setDeleteUser(null)
            } else {
                // The current user comes from stored "current_userId". No stored user for this MAC
                // means no read command.
                val userId = StorageRepositoryImpl.getStringValue("current_userId", "")
                val user = DeviceUserRepository.fetchCurrent(userId, mac)
                if (user != null) {
                    val vaService = ScaleVAManagerService.getInstance(context)
                    // Read support is switched on before reading this one user's index, and the
                    // resulting flag is logged.
                    vaService.setVaSupportReadScaleUserInfo(true)
                    val readFlag = vaService.readScaleUserInfo(listOf(user.userIndex))
                    LogInterceptor.logAndWriteBle("发起读取用户信息的命令 index:${user.userIndex} readFlag:$readFlag isConnected:${vaService.isConnected} ")
                }
            }
        }
        return Observable.just(h5DeviceStatusBean)
    }

}
