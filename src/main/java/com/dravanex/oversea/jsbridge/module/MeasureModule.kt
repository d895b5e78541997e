/*
 * Exposes Bluetooth, Wi-Fi and device-control operations to the web page as bridge methods. Each
 * method reads its arguments from the JBMap, checks the required ones and rejects with
 * ERROR_ARGUMENT_ILLEGAL when they are missing. Valid calls go to the MeasureModuleListener passed
 * to the constructor, or to device managers and scale services. Some methods resolve at once.
 * Others hand resolve on, so the receiver answers later. Listener methods pass page callbacks to
 * the listener so it can push events to the page after the call returns.
 */
package com.dravanex.oversea.jsbridge.module

import android.content.Context
import android.text.TextUtils

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.dravanex.oversea.base.BaseApplication
import com.dravanex.oversea.constant.DeviceConst
import com.dravanex.oversea.jsbridge.bean.BloodDeploy
import com.dravanex.oversea.jsbridge.bean.GunAICmd
import com.dravanex.oversea.jsbridge.bean.GunJ2Cmd
import com.dravanex.oversea.jsbridge.bean.ScanFilterBean
import com.dravanex.oversea.jsbridge.bean.TFTCmd
import com.dravanex.oversea.jsbridge.bean.UserData
import com.dravanex.oversea.jsbridge.error.H5ErrorCodeOverSeaProject
import com.dravanex.oversea.jsbridge.listener.MeasureModuleListener
import com.dravanex.oversea.log.LogInterceptor
import com.dravanex.oversea.mvp.manager.BloodManager
import com.dravanex.oversea.mvp.manager.FasciaGunManager
import com.dravanex.oversea.mvp.manager.GunAIManager
import com.dravanex.oversea.mvp.manager.GunJ2Manager
import com.dravanex.oversea.mvp.manager.NeckMassagerManager
import com.dravanex.oversea.repository.BindDeviceRepositoryImpl
import com.dravanex.oversea.repository.DeviceInfoRepositoryImpl
import com.dravanex.oversea.resistance.ScaleResistanceAdjust
import com.dravanex.oversea.util.H5JsonDecoderUtils
import com.dravanex.oversea.util.WifiUtils
import com.dravanex.qnble.utils.BleUtils
import com.dravanex.scale.measure.ble.va.ScaleVAManagerService
import com.dravanex.scale.wsp.ble.ScaleNewWspService
import com.yolanda.jsbridgelib.base.BaseJsModule
import com.yolanda.jsbridgelib.jsbridge.error.H5ErrorCodeManager
import com.yolanda.jsbridgelib.jsbridge.module.JBCallback
import com.yolanda.jsbridgelib.jsbridge.module.JBMap
import com.yolanda.jsbridgelib.jsbridge.module.JSBridgeMethod

/**
 * 暴露 ble 相关的方法
 */
class MeasureModule(private val mMeasureModuleListener: MeasureModuleListener) : BaseJsModule() {

    /**
     * Static members, so fetchBleEnvMissingItems can build the environment report without a module
     * instance.
     */
    companion object {
        const val CMD_OPERATE_SET_FUNCTION = "set_function"
        const val CMD_OPERATE_SWITCH = "switch"
        const val CMD_OPERATE_PAUSE = "pause"
        const val CMD_OPERATE_CONTINUE = "continue"
        const val CMD_OPERATE_STOP = "stop"

        /**
         * Returns {"missing_item_list": [...]}, with entries in check order. An empty array means
         * nothing is missing. Example: Bluetooth off, Android 12 mode with permission granted,
         * Wi-Fi off gives ["bluetooth_service", "wifi_service"].
         */
        fun fetchBleEnvMissingItems(context: Context): JsonObject {
            val jsonObject = JsonObject()
            val jsonArray = JsonArray()

            // 蓝牙开关
            if (!BleUtils.isBlueToothSwitchOn(context)) {
                jsonArray.add("bluetooth_service")
            }
            // API 31 及以上，蓝牙权限
            if (BleUtils.isRunOnAndroid12Mode(context)) {
                val hasBluetoothPermission = BleUtils.hasBlePermission(context)
                if (!hasBluetoothPermission) {
                    jsonArray.add("bluetooth_permission")
                }
            } else {
                val hasLocationPermission = BleUtils.hasLocationPermission(context)
                if (!hasLocationPermission) {
                    jsonArray.add("location_permission")
                }
                // 定位服务
                if (!BleUtils.isLocationOpen(context)) {
                    jsonArray.add("location_service")
                }
            }
            // wifi 开关
            if (!WifiUtils.isWifiOpen(context)) {
                jsonArray.add("wifi_service")
            }
            jsonObject.add("missing_item_list", jsonArray)
            return jsonObject
        }
    }


    /**
     * Created on first use, then reused by doBleOperation and the cmd parsing in
     * doDeviceOperation.
     */
    private val mGson: Gson by lazy { Gson() }

    @JSBridgeMethod
    fun doBleOperation(jbMap: JBMap, resolve: JBCallback, reject: JBCallback) {
        val scanTypeStr = jbMap.getString("type")
        val deviceTypeStr = jbMap.getString("device_type")
        // Defaults to 0 when the key is absent. Only the exact value 1 turns keep-connect on, so 2
        // or -1 count as off.
        val isKeepConnect = if (jbMap.hasKey("is_keep_connect")) jbMap.getInt("is_keep_connect") else 0
        val filterStr = jbMap.getString("filter_object")
        val scanFilterBean = mGson.fromJson(filterStr, ScanFilterBean::class.java)
        mMeasureModuleListener.onDoBleOperation(scanTypeStr, deviceTypeStr, isKeepConnect == 1, scanFilterBean, resolve, reject)
    }

    @JSBridgeMethod
    fun stopBleDeviceEventListener(jbMap: JBMap, resolve: JBCallback, reject: JBCallback): String {
        mMeasureModuleListener.stopBleDeviceEventListener()
        return responseSuccess(resolve)
    }

    @JSBridgeMethod
    fun onScaleUserListener(jbMap: JBMap, resolve: JBCallback, reject: JBCallback) {
        // If the callback is missing, the call is rejected and the listener is never reached. On
        // success nothing is resolved here. The listener keeps the callback and calls it later.
        val onScaleUserListener = jbMap.getCallback("onScaleUserListener") ?: run {
            responseError(reject, H5ErrorCodeOverSeaProject.ERROR_ARGUMENT_ILLEGAL)
            return
        }
        mMeasureModuleListener.onScaleUserListener(onScaleUserListener)
    }

    @JSBridgeMethod
    fun accessButtonScaleUser(jbMap: JBMap, resolve: JBCallback, reject: JBCallback) {
        val mac = jbMap.getString("mac")
        val userId = jbMap.getString("user_id")
        val userDataStr = jbMap.getString("user_data")
        // All three values must be non-empty. The check also lets the compiler treat mac and
        // userId as non-null in the call below.
        if (mac.isNullOrEmpty() || userId.isNullOrEmpty() || userDataStr.isNullOrEmpty()) {
            responseError(reject, H5ErrorCodeOverSeaProject.ERROR_ARGUMENT_ILLEGAL)
            return
        }
        // Nothing here catches a parse failure of user_data, unlike the parsing in
        // doDeviceOperation.
        val userData = H5JsonDecoderUtils.jsonToBean(userDataStr, UserData::class.java)
        mMeasureModuleListener.accessButtonScaleUser(mac, userId, userData)
    }

    @JSBridgeMethod
    fun doDeviceOperation(jbMap: JBMap, resolve: JBCallback, reject: JBCallback) {
        val deviceTypeStr = jbMap.getString("device_type")
        // category stays null when the key is absent. Only the "gun" branch reads it, and null
        // matches none of its cases, so the call is rejected.
        val category: Int? = if (jbMap.hasKey("category")) jbMap.getInt("category") else null
        val cmdStr: String? = if (jbMap.hasKey("cmd")) jbMap.getString("cmd") else null
        // The cmd string is required for every device type. Its absence is judged by hasKey, so it
        // is rejected before any parsing.
        if (TextUtils.isEmpty(deviceTypeStr) || cmdStr == null) {
            responseError(reject, H5ErrorCodeOverSeaProject.ERROR_ARGUMENT_ILLEGAL)
            return
        }
        // Dispatches by device_type. Each branch parses cmd inside try, so malformed JSON is
        // logged and rejected instead of escaping the bridge call. An unknown device type is
        // rejected.
        when (deviceTypeStr) {
            "neck_massager" -> {
                try {
                    val deploy = NeckMassagerManager.parseCmd(cmdStr, mGson)
                    // A null result from parseCmd is rejected. Otherwise resolve goes to
                    // setFunction, and the manager answers the page.
                    if (deploy != null) {
                        NeckMassagerManager.setFunction(BaseApplication.instance!!, deploy, resolve)
                    } else {
                        responseError(reject, H5ErrorCodeOverSeaProject.ERROR_ARGUMENT_ILLEGAL)
                    }
                } catch (e: Exception) {
                    LogInterceptor.logAndWriteBle("doDeviceOperation-->肩颈按摩仪-->set_function, cmd参数转换失败: ${e.message}")
                    responseError(reject, H5ErrorCodeOverSeaProject.ERROR_ARGUMENT_ILLEGAL)
                }
            }

            "gun" -> {
                // In each matched branch category equals a constant, so category!! cannot fail
                // there.
                when (category) {
                    DeviceConst.CATEGORY_GUN_J2 -> {
                        try {
                            val gunJ2Cmd = mGson.fromJson(cmdStr, GunJ2Cmd::class.java)
                            // The J2 and AI managers receive resolve and answer the page
                            // themselves. The 360 branch instead resolves right after parseCmd
                            // returns.
                            GunJ2Manager.parseCmd(BaseApplication.instance!!, category!!, resolve, gunJ2Cmd)
                        } catch (e: Exception) {
                            LogInterceptor.logAndWriteBle("doDeviceOperation--> category$category cmd参数转换失败: ${e.message}")
                            responseError(reject, H5ErrorCodeOverSeaProject.ERROR_ARGUMENT_ILLEGAL)
                        }
                    }
                    DeviceConst.CATEGORY_GUN_20C, DeviceConst.CATEGORY_GUN_40A -> {
                        try {
                            val gunAICmd = mGson.fromJson(cmdStr, GunAICmd::class.java)
                            GunAIManager.parseCmd(BaseApplication.instance!!, category!!, resolve, gunAICmd)
                        } catch (e: Exception) {
                            LogInterceptor.logAndWriteBle("doDeviceOperation--> category${category} cmd参数转换失败: ${e.message}")
                            responseError(reject, H5ErrorCodeOverSeaProject.ERROR_ARGUMENT_ILLEGAL)
                        }
                    }
                    DeviceConst.CATEGORY_GUN_360 -> {
                        try {
                            val tftCmd = mGson.fromJson(cmdStr, TFTCmd::class.java)
                            FasciaGunManager.parseCmd(context, category!!, tftCmd)
                            responseSuccess(resolve)
                        } catch (e: Exception) {
                            LogInterceptor.logAndWriteBle("doDeviceOperation--> category${category} cmd参数转换失败: ${e.message}")
                            responseError(reject, H5ErrorCodeManager.impl.ERROR_ARGUMENT_ILLEGAL)
                        }
                    }
                    else -> responseError(reject, H5ErrorCodeOverSeaProject.ERROR_ARGUMENT_ILLEGAL)
                }
            }

            "blood" -> {
                try {
                    val deploy = mGson.fromJson(cmdStr, BloodDeploy::class.java)
                    // Resolves as soon as setFunction returns. Any exception from it is caught and
                    // rejected the same way as a parse failure.
                    BloodManager.setFunction(BaseApplication.instance!!, deploy)
                    responseSuccess(resolve)
                } catch (e: Exception) {
                    LogInterceptor.logAndWriteBle("doDeviceOperation-->血压计-->set_function, deploy参数转换失败: ${e.message}")
                    responseError(reject, H5ErrorCodeOverSeaProject.ERROR_ARGUMENT_ILLEGAL)
                }
            }
            else -> responseError(reject, H5ErrorCodeOverSeaProject.ERROR_ARGUMENT_ILLEGAL)
        }
    }

    @JSBridgeMethod
    fun doWifiOperation(jbMap: JBMap, resolve: JBCallback, reject: JBCallback): String {
        val operationType = jbMap.getString("type")
        val mac = jbMap.getString("mac")
        val wifiSsid = jbMap.getString("wifi_name") ?: ""
        val wifiPassword = jbMap.getString("password") ?: ""
        val category = jbMap.getString("device_type")
        mMeasureModuleListener.onDoWifiOperation(operationType, mac, wifiSsid, wifiPassword, category)
        return responseSuccess(resolve)
    }

    @JSBridgeMethod
    fun stopWifiEventListener(jbMap: JBMap, resolve: JBCallback, reject: JBCallback): String {
        mMeasureModuleListener.stopWifiEventListener()
        return responseSuccess(resolve)
    }

    @JSBridgeMethod
    fun deviceCtrl(jbMap: JBMap, resolve: JBCallback, reject: JBCallback) {
        val ctrlType = jbMap.getString("ctrl_type")
        val deviceType = jbMap.getString("device_type")
        // Both ctrl_type and device_type must be non-empty for every control type.
        if (TextUtils.isEmpty(ctrlType) || TextUtils.isEmpty(deviceType)) {
            responseError(reject, H5ErrorCodeOverSeaProject.ERROR_ARGUMENT_ILLEGAL)
            return
        }
        // connect_device
        if (ctrlType == "connect_device") {
            // Only connect_device needs a mac. disconnect_device works by device type alone.
            val mac = jbMap.getString("mac")
            if (TextUtils.isEmpty(mac)) {
                responseError(reject, H5ErrorCodeOverSeaProject.ERROR_ARGUMENT_ILLEGAL)
                return
            }
            mMeasureModuleListener.connectDevice(BaseApplication.instance!!, mac, deviceType)
            // disconnect_device
        } else if (ctrlType == "disconnect_device") {
            mMeasureModuleListener.disconnectDevice(BaseApplication.instance!!, deviceType)
        }
        // Reached after either branch, and also for any other ctrl_type. In that case no listener
        // method is called, yet the page still gets success.
        responseSuccess(resolve)
    }

    @JSBridgeMethod
    fun onWifiDataListener(jbMap: JBMap, resolve: JBCallback, reject: JBCallback): String {
        // Neither callback is checked, so null is passed through when a key is missing. This
        // differs from the listeners that reject a missing callback.
        val onWifiStatusListener = jbMap.getCallback("onScanWifiChange")
        val onWifiConfigStatusListener = jbMap.getCallback("onWifiConfigStatusChange")
        mMeasureModuleListener.onWifiDataListener(onWifiStatusListener, onWifiConfigStatusListener)
        return responseSuccess(resolve)
    }

    @JSBridgeMethod
    fun onDeviceDataListener(jbMap: JBMap, resolve: JBCallback, reject: JBCallback): String {
        // All five callbacks are optional in the same way. The listener receives whichever ones
        // the page supplied.
        val onScanDeviceChangeListener = jbMap.getCallback("onScanDeviceChange")
        val onRealTimeDeviceDataChangeListener = jbMap.getCallback("onRealTimeDeviceDataChange")
        val onResultDeviceDataListener = jbMap.getCallback("onResultDeviceData")
        val onSetDeviceFunctionResponseListener = jbMap.getCallback("onSetDeviceFunctionResponse")
        val onDeviceActionListener = jbMap.getCallback("onDeviceAction")
        mMeasureModuleListener.onDeviceDataListener(
            onScanDeviceChangeListener,
            onRealTimeDeviceDataChangeListener,
            onResultDeviceDataListener,
            onSetDeviceFunctionResponseListener,
            onDeviceActionListener,
        )
        return responseSuccess(resolve)
    }

    @JSBridgeMethod
    fun doPhoneWifiListOperation(jbMap: JBMap, resolve: JBCallback, reject: JBCallback): String {
        mMeasureModuleListener.doPhoneWifiListOperation()
        return responseSuccess(resolve)
    }

    @JSBridgeMethod
    fun getBleEnvMissingItems(jbMap: JBMap, resolve: JBCallback, reject: JBCallback) {
        // Gives a one-time snapshot of the environment. onBleEnvListener is the way to get later
        // changes.
        responseSuccessObj(resolve, fetchBleEnvMissingItems(BaseApplication.instance!!))
    }

    @JSBridgeMethod
    fun onBleEnvListener(jbMap: JBMap, resolve: JBCallback, reject: JBCallback): String {
        // The elvis branch returns responseError's string as the method result, so a missing
        // callback ends the call with a rejection.
        val onBleEnvListener = jbMap.getCallback("onBleEnvMissingItemsChange") ?: return responseError(reject, H5ErrorCodeOverSeaProject.ERROR_ARGUMENT_ILLEGAL)
        mMeasureModuleListener.onBleEnvListener(onBleEnvListener)
        return responseSuccess(resolve)
    }

    @JSBridgeMethod
    fun doBleEnvOperation(jbMap: JBMap, resolve: JBCallback, reject: JBCallback) {
        // Only the presence of item is checked. Its value goes to the listener, which resolves or
        // rejects.
        val item = jbMap.getString("item") ?: run {
            responseError(reject, H5ErrorCodeOverSeaProject.ERROR_ARGUMENT_ILLEGAL)
            return
        }
        mMeasureModuleListener.onDoBleEnvOperation(item, resolve, reject)
    }

    @JSBridgeMethod
    fun onDevicePowerListener(jbMap: JBMap, resolve: JBCallback, reject: JBCallback) {
        val onDevicePowerListener = jbMap.getCallback("onDevicePowerChange") ?: run {
            responseError(reject, H5ErrorCodeOverSeaProject.ERROR_ARGUMENT_ILLEGAL)
            return
        }
        mMeasureModuleListener.onDevicePowerListener(onDevicePowerListener)
    }

    @JSBridgeMethod
    fun onDeviceStatusListener(jbMap: JBMap, resolve: JBCallback, reject: JBCallback) {
        val onDeviceStatusListener = jbMap.getCallback("onDeviceStatusChange") ?: run {
            responseError(reject, H5ErrorCodeOverSeaProject.ERROR_ARGUMENT_ILLEGAL)
            return
        }
        mMeasureModuleListener.onDeviceStatusListener(onDeviceStatusListener)
    }

    @JSBridgeMethod
    fun getDeviceConnectStatus(jbMap: JBMap, resolve: JBCallback, reject: JBCallback) {
        // The mac is not checked and may be null. The listener answers through resolve, and reject
        // is never used.
        val mac = jbMap.getString("mac")
        mMeasureModuleListener.onGetDeviceConnectStatus(mac, resolve)
    }

    @JSBridgeMethod
    fun getDeviceWifiName(jbMap: JBMap, resolve: JBCallback, reject: JBCallback) {
        mMeasureModuleListener.onGetDeviceWifiName(resolve, reject)
    }

    /**
     * 重写测量数据
     */
    @JSBridgeMethod
    fun reverseMeasuredData(jbMap: JBMap, resolve: JBCallback, reject: JBCallback) {
        // The weight goes to every connected scale service, so both receive it when both are
        // connected. If neither is connected, nothing is sent but the call still resolves.
        val weight = jbMap.getDouble("weight")
        if (ScaleNewWspService.isConnected(context)) {
            ScaleNewWspService.identifyWeight(context, weight)
            LogInterceptor.logAndWriteBle(":ScaleNewWspService: reverseMeasuredData-->体重反写, weight: $weight")
        }
        if (ScaleVAManagerService.getInstance(context).isConnected) {
            ScaleVAManagerService.getInstance(context).identifyWeight(weight)
            LogInterceptor.logAndWriteBle("ScaleVAManagerService: reverseMeasuredData-->体重反写, weight: $weight")
        }

        responseSuccess(resolve)
    }

    /**
     * 阻抗反写
     */
    @JSBridgeMethod
    fun reverseScaleData(jbMap: JBMap, resolve: JBCallback, reject: JBCallback) {
        val userId = jbMap.getString("user_id")
        val mac = jbMap.getString("mac")
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(mac)) {
            responseError(reject, H5ErrorCodeOverSeaProject.ERROR_ARGUMENT_ILLEGAL)
            return
        }

        // 查绑定设备
        val bindDeviceBean = BindDeviceRepositoryImpl.fetchBindDeviceBean(mac)
        // Without a bound device, the device info lookup cannot be keyed, so the call ends with
        // ERROR_UNKNOWN_ERROR.
        if (bindDeviceBean == null) {
            LogInterceptor.logAndWriteBle("reverseScaleData-->阻抗反写, 找不到绑定设备, mac: $mac")
            responseError(reject, H5ErrorCodeOverSeaProject.ERROR_UNKNOWN_ERROR)
            return
        }

        // 查设备信息
        val scanResult = DeviceInfoRepositoryImpl.fetchDeviceInfoBean(bindDeviceBean.scaleName, bindDeviceBean.internalModel)

        // A null scanResult gives a null category, which matches no case and lands in the
        // rejecting else branch.
        val category = scanResult?.category
        // The WSP eight-electrode category passes false as the third argument. The VA and
        // BLE-normal eight-electrode categories pass true. All three use the same scene string.
        if (category == DeviceConst.CATEGORY_WSP_EIGHT_SCALE) {
            ScaleResistanceAdjust.overwriteResistanceEight(userId, "scene_overwrite_when_connect", false)
            LogInterceptor.logAndWriteBle("reverseScaleData-->阻抗反写, scanResult: $scanResult")
            responseSuccess(resolve)
        } else if (category == DeviceConst.CATEGORY_VA_EIGHT_SCALE || category == DeviceConst.CATEGORY_BLE_EIGHT_SCALE_NORMAL) {
            ScaleResistanceAdjust.overwriteResistanceEight(userId, "scene_overwrite_when_connect", true)
            LogInterceptor.logAndWriteBle("reverseScaleData-->阻抗反写, scanResult: $scanResult")
            responseSuccess(resolve)
        } else {
            LogInterceptor.logAndWriteBle("reverseScaleData-->阻抗反写, 该设备不是八电极设备, category: ${scanResult?.category}")
            responseError(reject, H5ErrorCodeOverSeaProject.ERROR_UNKNOWN_ERROR)
        }
    }

    /**
     * Nothing to release here. The module's only state is the constructor's listener and the
     * lazily created Gson.
     */
    override fun onRelease() {
    }
}
