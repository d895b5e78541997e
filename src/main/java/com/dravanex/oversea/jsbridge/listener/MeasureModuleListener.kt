/*
 * Connects device measurement to an H5 page through JBCallback handles. The H5 side registers
 * callbacks with the on...Listener methods, which store them in the interface's mutable callback
 * properties. Operation methods open settings screens, request permissions, or hand scanning,
 * connecting and Wi-Fi setup to mMeasurePresenterImpl. Results come back as BusMsgModel events
 * into onFetchBusMsg. It routes them by action string and often converts the data through a
 * presenter Observable off the main thread. It then serializes the result with mGson and pushes
 * the JSON to the matching callback. A push is silently dropped while its callback is null, so
 * registration must come before the events, and the stop methods clear the callbacks again.
 */
package com.dravanex.oversea.jsbridge.listener

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Settings.ACTION_BLUETOOTH_SETTINGS
import android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS
import android.provider.Settings.ACTION_WIFI_SETTINGS
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.dravanex.base.utils.JsonUtils
import com.dravanex.oversea.base.net.subscribers.DefaultSingleSubscriber
import com.dravanex.oversea.constant.DeviceConst
import com.dravanex.oversea.eventbus.BusMsgModel
import com.dravanex.oversea.eventbus.model.BusFasciaGunAIStateBean
import com.dravanex.oversea.eventbus.model.BusFasciaGunActionBean
import com.dravanex.oversea.eventbus.model.BusFasciaGunJ2StateBean
import com.dravanex.oversea.eventbus.model.BusFasciaGunStateBean
import com.dravanex.oversea.eventbus.model.BusHeightDataBean
import com.dravanex.oversea.eventbus.model.BusNeckMassagerStatusBean
import com.dravanex.oversea.eventbus.model.BusRealScaleMeasuredBean
import com.dravanex.oversea.eventbus.model.BusScaleMeasuredBean
import com.dravanex.oversea.eventbus.model.BusSetFunctionResponseBean
import com.dravanex.oversea.eventbus.model.BusStableWeightScaleMeasuredBean
import com.dravanex.oversea.eventbus.model.BusTurgoMeasureBean
import com.dravanex.oversea.eventbus.model.BusVaScaleUserBean
import com.dravanex.oversea.eventbus.model.BusWifiInfoBean
import com.dravanex.oversea.eventbus.model.BusWspWifiInfoBean
import com.dravanex.oversea.jsbridge.bean.DeviceInfoBean
import com.dravanex.oversea.jsbridge.bean.H5DeviceStatusBean
import com.dravanex.oversea.jsbridge.bean.H5ResultRulerDataType
import com.dravanex.oversea.jsbridge.bean.H5ResultScaleDataTypeBean
import com.dravanex.oversea.jsbridge.bean.H5SetFunctionResponseBean
import com.dravanex.oversea.jsbridge.bean.H5WifiConfigStatusTypeBean
import com.dravanex.oversea.jsbridge.bean.ScanFilterBean
import com.dravanex.oversea.jsbridge.bean.UserData
import com.dravanex.oversea.jsbridge.error.H5ErrorCodeOverSeaProject
import com.dravanex.oversea.jsbridge.extension.responseError
import com.dravanex.oversea.jsbridge.extension.responseOK
import com.dravanex.oversea.jsbridge.module.MeasureModule
import com.dravanex.oversea.log.LogInterceptor
import com.dravanex.oversea.mvp.contact.MeasureConst
import com.dravanex.oversea.mvp.manager.NeckMassagerManager
import com.dravanex.oversea.mvp.presenter.MeasurePresenterImpl
import com.dravanex.oversea.permission.BlePermissionCenter
import com.dravanex.oversea.permission.PermissionTools
import com.dravanex.oversea.repository.DeviceUserRepository
import com.dravanex.oversea.repository.StorageRepositoryImpl
import com.dravanex.oversea.repository.UserRepositoryImpl
import com.dravanex.oversea.util.DateUtils
import com.dravanex.oversea.util.H5JsonDecoderUtils
import com.dravanex.oversea.util.WifiUtils
import com.dravanex.qnble.scanner.ScanResult
import com.dravanex.qnble.utils.BleUtils
import com.dravanex.tape.model.TapeMeasureResult
import com.dravanex.turgoscope.model.TurgoScopeWifiInfo
import com.yolanda.jsbridgelib.jsbridge.module.JBCallback
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Date

/**
 * @description : 测量数据 跟h5的交互
 */
interface MeasureModuleListener {


    //-------------------------- visible --------------------------

    //测量presenter
    val mMeasurePresenterImpl: MeasurePresenterImpl

    /**
     * One-shot callback. onScaleUserListener sets it, and the first "action_read_scale_user" event
     * it handles clears it to null. While it is non-null, onDeviceReady learns this through its
     * second argument.
     */
    var mScaleUserListener: JBCallback?

    //当前设备蓝牙状态改变的回调
    var mOnDeviceStatusChangeCallback: JBCallback?

    //环境状态改变的回调
    var mOnBleEnvMissingItemsChangeCallback: JBCallback?

    //当前附近wifi状态改变的回调
    var mOnScanWifiChangeCallback: JBCallback?

    //配网状态改变的回调
    var mOnWifiConfigStatusChangeCallback: JBCallback?

    //扫描设备状态回调
    var mOnScanDeviceChangeCallBack: JBCallback?

    //实时数据回调
    var mOnRealTimeDeviceDataChangeCallBack: JBCallback?

    //最终数据回调
    var mOnResultDeviceDataCallBack: JBCallback?

    //设置功能回调
    var mOnSetDeviceFunctionResponseCallback: JBCallback?

    //设备行为回调
    var mOnDeviceActionCallBack: JBCallback?

    //设备电量回调
    var mOnDevicePowerChange: JBCallback?


    val mGson: Gson

    /**
     * Nullable host activity. The branches that start an activity or request a permission reach it
     * through ?. or let. While it is null those operations do nothing, and in some branches
     * neither resolve nor reject is called.
     */
    val mActivity: Activity?


    //-------------------------- 蓝牙、wifi状态相关 --------------------------

    fun onBleEnvListener(onBleEnvMissingItemsChangeCallback: JBCallback) {
        // Replaces any earlier callback. callBackStatusChanged pushes each recomputed
        // missing-items result to whatever is stored here.
        mOnBleEnvMissingItemsChangeCallback = onBleEnvMissingItemsChangeCallback
    }

    /**
     * Handles one environment fix that H5 names by item. An item that matches no branch calls
     * neither resolve nor reject, so the caller gets no reply.
     */
    fun onDoBleEnvOperation(item: String, resolve: JBCallback, reject: JBCallback) {
        when (item) {
            "bluetooth_service" -> { //开启蓝牙

                val intent = Intent(ACTION_BLUETOOTH_SETTINGS)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                mActivity?.startActivity(intent)
                // startActivity returns without waiting for the user. So the status recheck and
                // the resolve run right away and do not report whether Bluetooth was actually
                // switched on.
                onBleStatusCheckCallback()
                resolve.responseOK()
            }
            "location_service" -> { //开启位置服务

                // Here the recheck runs before the settings screen is launched. Either way it
                // reflects the state from before the user acts.
                onBleStatusCheckCallback()
                val intent = Intent(ACTION_LOCATION_SOURCE_SETTINGS)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                mActivity?.startActivity(intent)
                resolve.responseOK()
            }
            "bluetooth_permission" -> { //蓝牙权限

                // Without an activity, no permission is requested and the H5 call gets no reply.
                mActivity?.let { activity ->
                    BlePermissionCenter.requestBlePermission(activity)
                            .subscribe(object : DefaultSingleSubscriber<Boolean>() {
                                // The Boolean decides the reply. Granted together with Android 12
                                // mode or an enabled location service resolves. Granted with
                                // location off rejects with ERROR_LOCATION_PERMISSIONS_CLOSE.
                                // Refused rejects with USER_CANCAL_AUTHORIZATION.
                                override fun onNext(result: Boolean) {
                                    if (result) {
                                        if (BleUtils.isRunOnAndroid12Mode(activity)) { //不需要开启gps服务
                                            resolve.responseOK()
                                        } else if (BleUtils.isLocationOpen(activity)) {
                                            resolve.responseOK()
                                        } else {
                                            reject.responseError(H5ErrorCodeOverSeaProject.ERROR_LOCATION_PERMISSIONS_CLOSE)
                                        }
                                    } else {
                                        reject.responseError(H5ErrorCodeOverSeaProject.USER_CANCAL_AUTHORIZATION)
                                    }
                                    // Runs after every outcome. It pushes the missing-items list
                                    // and rechecks the BLE status so H5 sees the new permission
                                    // state, whether the reply was resolve or reject.
                                    callBackStatusChanged(activity)
                                    onBleStatusCheckCallback()
                                }
                            })
                }
            }
            "location_permission" -> { //位置权限

                // Same decision table as the Bluetooth permission item, but it asks for coarse and
                // fine location together through PermissionTools.
                mActivity?.let { activity ->
                    PermissionTools.requestPermissions(activity, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                            .subscribe(object : DefaultSingleSubscriber<Boolean>() {
                                override fun onNext(result: Boolean) {
                                    if (result) {
                                        if (BleUtils.isRunOnAndroid12Mode(activity)) { //不需要开启gps服务
                                            resolve.responseOK()
                                        } else if (BleUtils.isLocationOpen(activity)) {
                                            resolve.responseOK()
                                        } else {
                                            reject.responseError(H5ErrorCodeOverSeaProject.ERROR_LOCATION_PERMISSIONS_CLOSE)
                                        }
                                    } else {
                                        reject.responseError(H5ErrorCodeOverSeaProject.USER_CANCAL_AUTHORIZATION)
                                    }
                                    callBackStatusChanged(activity)
                                    onBleStatusCheckCallback()
                                }
                            })
                }
            }
            "wifi_service" -> { //开启wifi服务

            }
        }
    }

    /**
     * Does nothing when mActivity is null. Otherwise it gives the presenter the activity's base
     * context for the scan.
     */
    fun doPhoneWifiListOperation() {
        mActivity?.let {
            mMeasurePresenterImpl.startWifiScan(it.baseContext)
        }
    }


    /**
     * Abstract, so each implementer decides how the BLE status is checked and reported. This
     * interface calls it with no argument after permission requests, settings launches and
     * adapter-state changes.
     */
    fun onBleStatusCheckCallback(bleStatusChangeCallback: JBCallback? = null)

    /**
     * Recomputes the missing environment items through MeasureModule.fetchBleEnvMissingItems and
     * passes the result to the registered callback. With no callback, the result is computed and
     * then dropped.
     */
    fun callBackStatusChanged(activity: Activity, isBleOpen: Boolean? = null) {
        val result = MeasureModule.fetchBleEnvMissingItems(activity)
        mOnBleEnvMissingItemsChangeCallback?.apply(result)
    }


//-------------------------- ble相关 --------------------------

    fun onScaleUserListener(scaleUserListener: JBCallback) {
        mScaleUserListener = scaleUserListener
    }

    /**
     * Straight delegation to the presenter with the same arguments.
     */
    fun accessButtonScaleUser(mac: String, userId: String, userData: UserData) {
        mMeasurePresenterImpl.accessButtonScaleUser(mac, userId, userData)
    }

    fun onDeviceStatusListener(onDeviceStatusChangeCallback: JBCallback) {
        mOnDeviceStatusChangeCallback = onDeviceStatusChangeCallback
    }

    /**
     * Before any branch runs, two presenter settings are changed: the device type filter and
     * isKeepConnect. A type that matches no branch still changes them, and it gets no reply.
     */
    fun onDoBleOperation(type: String, deviceType: String, isKeepConnect: Boolean, scanFilterBean: ScanFilterBean?, resolve: JBCallback, reject: JBCallback) {

        // Splits on commas with no trimming. Example: "scale,ruler" becomes ["scale", "ruler"],
        // and an empty string becomes a list holding one empty entry.
        val newList = deviceType.split(",")
        mMeasurePresenterImpl.deviceTypeList = newList
        mMeasurePresenterImpl.isKeepConnect = isKeepConnect
        when (type) {
            "enable_bluetooth" -> { //开启系统蓝牙
                val intent = Intent(ACTION_BLUETOOTH_SETTINGS)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                mActivity?.startActivity(intent)
                resolve.responseOK()
            }
            "disconnect_device" -> { //断开连接
                // disconnect_device resolves only when an activity is present. Without one the
                // call gets no reply.
                mActivity?.let {
                    mMeasurePresenterImpl.disconnectDevice(it)
                    resolve.responseOK()
                }
            }
            "stop_scan_device" -> {
                mMeasurePresenterImpl.stopScan()
                resolve.responseOK()
            }
            "enable_location_service" -> {
                val intent = Intent(ACTION_LOCATION_SOURCE_SETTINGS)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                mActivity?.startActivity(intent)
                resolve.responseOK()
            }
            "request_location_permission" -> {
                // Differs from the bluetooth_permission item of onDoBleEnvOperation in two ways.
                // The location service must be on even in Android 12 mode. Afterwards only the
                // missing-items list is pushed, with no BLE status recheck.
                mActivity?.let {
                    BlePermissionCenter.requestBlePermission(it)
                            .subscribe(object : DefaultSingleSubscriber<Boolean>() {
                                // Starts false, so a stream that completes without any onNext
                                // rejects as a cancelled authorization.
                                private var granted = false

                                override fun onNext(result: Boolean) {
                                    granted = result
                                }

                                // The outcome is decided in onComplete from the Boolean kept from
                                // onNext. It resolves only if the permission was granted and the
                                // location service is on.
                                override fun onComplete() {
                                    if (!granted) {
                                        reject.responseError(H5ErrorCodeOverSeaProject.USER_CANCAL_AUTHORIZATION)
                                    } else if (BleUtils.isLocationOpen(it)) {
                                        resolve.responseOK()
                                    } else {
                                        reject.responseError(H5ErrorCodeOverSeaProject.ERROR_LOCATION_PERMISSIONS_CLOSE)
                                    }
                                    callBackStatusChanged(it)
                                }
                            })
                }
            }
            "start_scan_device" -> { //开始搜索
                // scanFilterBean may be null and is passed to the presenter unchanged.
                mMeasurePresenterImpl.startScan(scanFilterBean)
                resolve.responseOK()
            }
        }

    }

    fun connectDevice(context: Context, mac: String, deviceType: String) {

        mMeasurePresenterImpl.connectDevice(context, mac, deviceType)
    }

    fun disconnectDevice(context: Context, deviceType: String) {
        mMeasurePresenterImpl.disconnectDevice(context)
    }

    /**
     * The Disposables returned by subscribe are not kept, and the lint suppression covers that. A
     * stream that finishes after a stop...Listener call finds its callback null and pushes
     * nothing.
     */
    @SuppressLint("CheckResult")
    fun onFetchBusMsg(event: BusMsgModel<Any>) {

        // Most branches cast event.t with a hard "as", so a payload of the wrong type throws
        // ClassCastException. The scan ids, the tape reading and "action_set_function_response"
        // use "as?", and only the neck massager branch uses "is".
        when (event.action) {
            "action_start_scan" -> {
                // A non-String or null id becomes an empty string instead of throwing.
                mMeasurePresenterImpl.onStartScan(event.t as? String ?: "")
            }
            "action_stop_scan" -> {
                mMeasurePresenterImpl.onStopScan(event.t as? String ?: "")
            }
            "action_device_appear" -> {
                val scanResult = event.t as ScanResult
                //扫描到是一个空值的蓝牙，则不作处理
                if (TextUtils.isEmpty(scanResult.localName)) {
                    LogInterceptor.logAndWriteBle("蓝牙名为空：${scanResult.mac}")
                    // Returns from onFetchBusMsg as a whole, so the presenter never sees a device
                    // without a local name.
                    return
                }
                // The presenter work runs on a computation thread. Its second argument is true
                // when H5 has no scan callback registered. Only results that are non-null, valid
                // and have a non-empty model are serialized and pushed, on the main thread.
                Observable.just("")
                        .flatMap { mMeasurePresenterImpl.onDeviceAppear(scanResult, mOnScanDeviceChangeCallBack == null) }
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    it?.let { nonNullBean ->
                                        if (nonNullBean.isValid && nonNullBean.model.isNotEmpty()) {
                                            val h5String = mGson.toJson(nonNullBean)
                                            LogInterceptor.logAndWriteH5("发现设备回调给h5: $h5String")
                                            LogInterceptor.logAndWriteH5("mOnScanDeviceChangeCallBack是否为空: ${mOnScanDeviceChangeCallBack == null}")
                                            mOnScanDeviceChangeCallBack?.apply(h5String)
                                        }
                                    }
                                }
                                ,
                                DeviceDiscoveryCallbackErrorLogger
                        )
            }
            "action_read_scale_user" -> {
                //读取秤端用户回调
                LogInterceptor.logAndWriteBle("读取秤端 mScaleUserListener:$mScaleUserListener data:${event.t}")
                // Nothing happens unless a listener is waiting. Once handled, the listener is
                // dropped whether or not a device user matched, so H5 must register again before
                // the next read.
                mScaleUserListener?.let { callback ->
                    val readScaleUserBean = event.t as BusVaScaleUserBean
                    // The current user id is read from storage with an empty default. The device
                    // user lookup is keyed by that id and the scale's mac.
                    val currentUserId = StorageRepositoryImpl.getStringValue("current_userId", "")
                    val userInfoBean = UserRepositoryImpl.fetchUserInfo(currentUserId)

                    val deviceUserBean = DeviceUserRepository.fetchCurrent(currentUserId, readScaleUserBean.mac)
                    if (null != deviceUserBean) {
                        // userInfoBean is asserted with !!. A device user match with no stored
                        // user info for the same id throws NullPointerException here, and the
                        // listener is then not cleared.
                        val userData = UserData.convert(deviceUserBean.userPreferences, deviceUserBean.userIndex.toInt(), readScaleUserBean.scaleUser, userInfoBean!!)
                        callback.apply(H5JsonDecoderUtils.toJson(userData))
                        LogInterceptor.logAndWriteBle("读取秤端用户回调给h5:$userData")
                    } else {
                        LogInterceptor.logAndWriteBle("读取秤端用户成功但是找不到匹配关系")
                    }
                    mScaleUserListener = null
                }
            }
            "action_bluetooth_state_changed" -> { //系统蓝牙状态改变
                // The event is ignored without an activity. Every change pushes the missing items
                // and rechecks the BLE status. A switch to off also makes the presenter stop the
                // connection.
                mActivity?.let { activity ->
                    val isBleOpen = event.t as Boolean
                    callBackStatusChanged(activity, isBleOpen)
                    onBleStatusCheckCallback()
                    //如果蓝牙关闭，断开连接
                    if (isBleOpen.not()) {
                        mMeasurePresenterImpl.stopConnect(activity)
                    }
                }
            }
            "action_broadcast_device_ready" -> {
                val h5Json = event.t as String
                // The second argument tells the presenter whether a scale user read is pending.
                // Invalid results are not pushed, and errors are swallowed by the empty handler.
                mMeasurePresenterImpl.onDeviceReady(h5Json, mScaleUserListener != null)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            if (it.isValid) {
                                val h5String = mGson.toJson(it)
                                LogInterceptor.logAndWriteH5("蓝牙连接状态回调给h5 onDeviceReady: $h5String")
                                mOnDeviceStatusChangeCallback?.apply(h5String)
                            }
                        }, {
                        })

            }
            "action_broadcast_error" -> {
                val h5Json = event.t as String
                // Same pattern as device ready. The presenter converts the JSON string on io, and
                // only valid beans reach the device status callback on the main thread. Failures
                // go to the error logger.
                mMeasurePresenterImpl.onBleConnectError(h5Json).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                    if (it.isValid) {
                        val h5String = mGson.toJson(it)
                        LogInterceptor.logAndWriteH5("蓝牙连接错误回调给h5: $h5String")
                        LogInterceptor.logAndWriteH5("mOnDeviceStatusChangeCallback是否为空: ${mOnDeviceStatusChangeCallback == null}")
                        mOnDeviceStatusChangeCallback?.apply(h5String)
                    }

                }, BluetoothConnectErrorLogger)
            }
            "action_broadcast_connect_outtime" -> {
                val h5Json = event.t as String
                // A connection timeout reaches H5 through the same device status callback as
                // errors and readiness. The bean's content is all that tells them apart.
                mMeasurePresenterImpl.onBleConnectOutTime(h5Json).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                    if (it.isValid) {
                        val h5String = mGson.toJson(it)
                        LogInterceptor.logAndWriteH5("蓝牙连接超时回调给h5: $h5String")
                        LogInterceptor.logAndWriteH5("mOnDeviceStatusChangeCallback是否为空: ${mOnDeviceStatusChangeCallback == null}")
                        mOnDeviceStatusChangeCallback?.apply(h5String)
                    }
                }, BluetoothConnectTimeoutCallbackErrorLogger)
            }
            "action_broadcast_wifi_info" -> {
                val busWifiInfoBean: BusWifiInfoBean = event.t as BusWifiInfoBean
                Observable.just(busWifiInfoBean)
                        .map {
                            // The mapping runs on io. Its result is serialized with no validity
                            // check and pushed on the main thread.
                            WifiInfoToScanTypeMapper(it)
                        }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            val h5String = mGson.toJson(it)
                            LogInterceptor.logAndWriteH5("(app)搜索附近wifi回调给h5: $h5String")
                            LogInterceptor.logAndWriteH5("mOnScanWifiChangeCallback是否为空: ${mOnScanWifiChangeCallback == null}")
                            mOnScanWifiChangeCallback?.apply(h5String)

                        }, AppSearchNearbyWifiCallbackErrorLogger)

            }
            "action_broadcast_wsp_wifi_info" -> {
                //Wsp嗅探数据 转化成h5数据-》s
                //h5数据-〉gson-》回调给h5
                val busWspWifiInfoBean = event.t as BusWspWifiInfoBean
                // The presenter does the conversion here. The result goes to
                // mOnScanWifiChangeCallback, the same callback used by the phone-side scan and the
                // blood pressure monitor scan.
                mMeasurePresenterImpl.onWspScanWifi(busWspWifiInfoBean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                    val h5String = mGson.toJson(it)
                    LogInterceptor.logAndWriteH5("搜索附近wifi回调给h5: $h5String")
                    LogInterceptor.logAndWriteH5("mOnScanWifiChangeCallback是否为空: ${mOnScanWifiChangeCallback == null}")
                    mOnScanWifiChangeCallback?.apply(h5String)

                }, SearchNearbyWifiCallbackErrorLogger)
            }
            "action_wsp_set_wifi_status" -> {
                val h5Json = event.t as H5WifiConfigStatusTypeBean
                // The event is cast to H5WifiConfigStatusTypeBean, and the presenter's output is
                // pushed on the main thread to the Wi-Fi configuration status callback.
                mMeasurePresenterImpl.onWifiConfigStatus(h5Json).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                    val h5String = mGson.toJson(it)
                    LogInterceptor.logAndWriteH5("配网状态回调给h5: $h5String")
                    LogInterceptor.logAndWriteH5("mOnWifiConfigStatusChangeCallback是否为空: ${mOnWifiConfigStatusChangeCallback == null}")
                    mOnWifiConfigStatusChangeCallback?.apply(h5String)
                }, NetworkConfigStateCallbackErrorLogger)

            }
            "action_broadcast_get_real_time_data" -> {
                val scaleMeasuredBean = event.t as BusScaleMeasuredBean

                // Despite the action name, the converted data goes to the final-result callback,
                // not the real-time one.
                mMeasurePresenterImpl.onFetchMeasureData(scaleMeasuredBean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                    val h5String = mGson.toJson(it)
                    LogInterceptor.logAndWriteH5("测量数据回调给h5: $h5String")
                    LogInterceptor.logAndWriteH5("mOnResultScaleDataCallBack是否为空: ${mOnResultDeviceDataCallBack == null}")
                    mOnResultDeviceDataCallBack?.apply(h5String)
                }, MeasureDataCallbackErrorLogger)

            }
            "action_broadcast_get_real_time_weight" -> {
                val realWeightBean = event.t as BusRealScaleMeasuredBean
                Observable.just("")
                        .flatMap {
                            // The presenter emits a Triple. first is written as weight, second as
                            // category, and third decides whether anything is pushed.
                            mMeasurePresenterImpl.onFetchUnsteadyWeight(Pair(realWeightBean.mac, realWeightBean.weight))
                        }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            if (it.third) {
                                val data = JsonObject()
                                data.addProperty("weight", it.first)
                                data.addProperty("category", it.second)
                                data.addProperty(
                                        "device_type",
                                        when (it.second) {
                                            // Example: CATEGORY_HEIGHT_SCALE or
                                            // CATEGORY_BLE_HEIGHT_SCALE gives
                                            // "height_weight_scale", and any other category gives
                                            // "scale".
                                            DeviceConst.CATEGORY_HEIGHT_SCALE, DeviceConst.CATEGORY_BLE_HEIGHT_SCALE -> "height_weight_scale"
                                            else -> "scale"
                                        }
                                )
                                // The accuracy flag comes from the bus bean itself, not from the
                                // presenter's Triple.
                                data.addProperty("accuracy_flag", realWeightBean.accuracyFlag)
                                LogInterceptor.logAndWriteH5("不稳定体重回调给h5: $data")
                                LogInterceptor.logAndWriteH5("mOnRealTimeScaleDataChangeCallBack是否为空: ${mOnRealTimeDeviceDataChangeCallBack == null}")

                                // Unlike most pushes, the JsonObject itself is handed to apply
                                // rather than a JSON string.
                                mOnRealTimeDeviceDataChangeCallBack?.apply(data)
                            }

                        }, UnstableBodyRecallErrorLogger)
            }

            "action_broadcast_get_stable_weight" -> {
                // Built on the calling thread with no presenter step. The name, model, mac and
                // category all come from the bound device bean.
                val weightBean = event.t as BusStableWeightScaleMeasuredBean
                val h5ResultBean = H5ResultScaleDataTypeBean()

                h5ResultBean.deviceType = "scale"
                // Converts milliseconds to seconds by integer division. Example: 12345678 ms
                // becomes 12345.
                h5ResultBean.timeStamp = Date().time / 1000
                h5ResultBean.scaleName = weightBean.bindDeviceBean.scaleName
                h5ResultBean.internalModel = weightBean.bindDeviceBean.internalModel
                h5ResultBean.mac = weightBean.bindDeviceBean.mac
                h5ResultBean.method = 1

                h5ResultBean.parameter = ""
                h5ResultBean.weight = weightBean.weight
                // No BMI is computed for a stable weight, so bmi is always 0.0 and parameter is
                // empty.
                h5ResultBean.bmi = 0.0

                h5ResultBean.category = weightBean.bindDeviceBean.category

                val h5String = mGson.toJson(h5ResultBean)
                LogInterceptor.logAndWriteH5("（稳定体重）测量数据回调给h5: $h5String")
                LogInterceptor.logAndWriteH5("mOnResultScaleDataCallBack是否为空: ${mOnResultDeviceDataCallBack == null}")
                mOnResultDeviceDataCallBack?.apply(h5String)
            }

            "action_set_function_response" -> {

                /**
                 * 设置功能回调，目前只处理肩颈按摩仪
                 */

                //判断是否是当前连接的设备
                val deviceSetResponseBean = event.t as? BusSetFunctionResponseBean
                // Pushes only when the event's mac equals the mac of
                // NeckMassagerManager.connectedNeckMassager. A missing mac, no connected massager
                // or a different mac ends without any reply.
                deviceSetResponseBean?.deviceMac?.let {

                    NeckMassagerManager.connectedNeckMassager?.device?.mac?.let {
                        if (it == deviceSetResponseBean.deviceMac) {
                            // The result flag maps true to 1 and false to 2. The Bluetooth name is
                            // read again from the connected massager with !!, right after its mac
                            // was found non-null.
                            val h5JsonString = JsonUtils.mGson.toJson(H5SetFunctionResponseBean("neck_massager", NeckMassagerManager.connectedNeckMassager!!.device.bluetoothName, deviceSetResponseBean.deviceMac, DeviceConst.CATEGORY_NECK_MASSAGER, deviceSetResponseBean.type.value, if (deviceSetResponseBean.result) 1 else 2))
                            mOnSetDeviceFunctionResponseCallback?.apply(h5JsonString)
                            return
                        }
                    }
                }

            }

            "action_broadcast_get_real_time_height" -> {
                // Same Triple contract as the real-time weight. first is written as stature, and
                // device_type is always "height_weight_scale".
                val bean = event.t as BusHeightDataBean

                Observable.just("")
                        .flatMap {
                            mMeasurePresenterImpl.onFetchUnsteadyHeight(bean.mac, bean.height)
                        }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            if (it.third) {
                                val data = JsonObject()
                                data.addProperty("stature", it.first)
                                data.addProperty("category", it.second)
                                data.addProperty(
                                        "device_type", "height_weight_scale"
                                )
                                LogInterceptor.logAndWriteH5("实时身高回调给h5: $data")
                                LogInterceptor.logAndWriteH5("mOnRealTimeScaleDataChangeCallBack是否为空: ${mOnRealTimeDeviceDataChangeCallBack == null}")
                                mOnRealTimeDeviceDataChangeCallBack?.apply(data)
                            }

                        }, UnstableBodyRecallErrorLogger)
            }

            "action_scan_fail" -> {
                // Every failure code is passed to the presenter. Only code 6 also pushes a
                // scan-timeout status to H5 through the device status callback.
                val errorCode = event.t as Int
                mMeasurePresenterImpl.onScanFail(errorCode)
                //扫描超时
                if (errorCode == 6) {
                    val bleStatusBean = H5DeviceStatusBean()
                    bleStatusBean.setScanTimeOut()
                    val h5String = mGson.toJson(bleStatusBean)
                    mOnDeviceStatusChangeCallback?.apply(h5String)
                }
            }

            //血压计 发现附近wifi

            "ACTION_GET_TURGO_SCOPE_WIFI_INFO" -> {

                val turgoScopeWifiInfo = event.t as TurgoScopeWifiInfo

                // The blood pressure monitor's Wi-Fi list is converted by the presenter and pushed
                // on the main thread to the shared scan-Wi-Fi callback.
                mMeasurePresenterImpl.onBloodScanWifi(turgoScopeWifiInfo).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                    val h5String = mGson.toJson(it)
                    LogInterceptor.logAndWriteH5("血压计搜索附近wifi回调给h5: $h5String")
                    LogInterceptor.logAndWriteH5("血压计mOnScanWifiChangeCallback是否为空: ${mOnScanWifiChangeCallback == null}")
                    mOnScanWifiChangeCallback?.apply(h5String)

                }, BloodPressureSearchWifiCallbackErrorLogger)

            }

            //血压计 获取到测量结果数据
            "action_get_turgo_measure_result" -> {
                val turgoMeasureBean = event.t as BusTurgoMeasureBean

                // Both subscribeOn and observeOn use io, so the result callback is invoked from a
                // background thread here. Most other branches use the main thread.
                mMeasurePresenterImpl.onTurgoMeasureData(turgoMeasureBean.deviceInfo, turgoMeasureBean.measureResult).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe({
                    val h5String = mGson.toJson(it)
                    LogInterceptor.logAndWriteH5("血压计测量结果回调: $h5String")
                    LogInterceptor.logAndWriteH5("mOnResultDeviceDataCallBack是否为空: ${mOnRealTimeDeviceDataChangeCallBack == null}")
                    mOnResultDeviceDataCallBack?.apply(h5String)

                }, BloodPressureRealtimeStateCallbackErrorLogger)

            }

            "action_get_fascial_gun_action" -> {
                //360筋膜枪的设备动作获取
                val t = event.t as BusFasciaGunActionBean
                // The converted device action goes to mOnDeviceActionCallBack, which
                // onDeviceDataListener allows to be null.
                mMeasurePresenterImpl.onFasciaGunAction(t).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ h5ResultTFTActionDataTypeBean ->
                    val h5String = mGson.toJson(h5ResultTFTActionDataTypeBean)
                    LogInterceptor.logAndWriteH5("360筋膜枪的设备动作回调: $h5String")
                    LogInterceptor.logAndWriteH5("mOnDeviceActionCallBack是否为空: ${mOnDeviceActionCallBack == null}")
                    mOnDeviceActionCallBack?.apply(h5String)
                }, Gun360DeviceActionCallbackErrorLogger)


            }

            "action_get_fascial_gun_status" -> {
                //360筋膜枪的实时状态获取
                val t = event.t as BusFasciaGunStateBean
                // The converted status is pushed on the main thread to the real-time callback.
                mMeasurePresenterImpl.onFasciaGunStatus(t).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ h5ResultGunDataTypeBean ->
                    //实时状态直接通过*回调回去
                    val h5String = mGson.toJson(h5ResultGunDataTypeBean)
                    LogInterceptor.logAndWriteH5("360筋膜枪实时状态回调: $h5String")
                    LogInterceptor.logAndWriteH5("mOnRealTimeDeviceDataChangeCallBack是否为空: ${mOnRealTimeDeviceDataChangeCallBack == null}")
                    mOnRealTimeDeviceDataChangeCallBack?.apply(h5String)
                }, Gun360RealtimeStateCallbackErrorLogger)
            }

            "action_get_hi_link_fascial_gun_status" -> {
//HiLink 筋膜枪的实时状态获取
                val t = event.t as BusFasciaGunJ2StateBean
                // Same route as the other fascia gun status, with a J2 state bean and a presenter
                // method of its own.
                mMeasurePresenterImpl.onFasciaGunJ2Status(t).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ h5ResultGun2DataTypeBean ->
                    //实时状态直接通过*回调回去
                    val h5String = mGson.toJson(h5ResultGun2DataTypeBean)
                    LogInterceptor.logAndWriteH5("筋膜枪J2实时状态回调: $h5String")
                    LogInterceptor.logAndWriteH5("mOnRealTimeDeviceDataChangeCallBack是否为空: ${mOnRealTimeDeviceDataChangeCallBack == null}")
                    mOnRealTimeDeviceDataChangeCallBack?.apply(h5String)
                }, GunJ2RealtimeStateCallbackErrorLogger)
            }

            "action_get_neck_massager_status" -> {
                val t = event.t
                // Checked with is, so any other payload is ignored instead of throwing. The result
                // goes to the final-result callback from an io thread.
                if (t is BusNeckMassagerStatusBean) {
                    mMeasurePresenterImpl.onNeckMassagerStatus(t.deviceMac, t.neckMassagerStatus).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe({ h5ResultNeckMassagerStatusBean ->
                        val h5String = mGson.toJson(h5ResultNeckMassagerStatusBean)
                        LogInterceptor.logAndWriteH5("肩颈按摩仪状态回调: $h5String")
                        LogInterceptor.logAndWriteH5("mOnResultDeviceDataCallBack是否为空: ${mOnRealTimeDeviceDataChangeCallBack == null}")
                        mOnResultDeviceDataCallBack?.apply(h5String)
                    }, NeckMassagerStateCallbackErrorLogger)
                }

            }
            "action_get_ai_gun_status" -> {
                //筋膜枪AI获取状态
                val t = event.t as BusFasciaGunAIStateBean
                // Subscribed and observed on io, so the real-time callback is invoked off the main
                // thread.
                mMeasurePresenterImpl.onFasciaGunAIStatus(t).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe({ gunAIDataTypeBean ->
                    val h5String = mGson.toJson(gunAIDataTypeBean)
                    LogInterceptor.logAndWriteH5("筋膜枪AI实时状态回调: $h5String")
                    LogInterceptor.logAndWriteH5("mOnRealTimeDeviceDataChangeCallBack是否为空: ${mOnRealTimeDeviceDataChangeCallBack == null}")
                    mOnRealTimeDeviceDataChangeCallBack?.apply(h5String)
                }, GunAIRealtimeStateCallbackErrorLogger)

            }
            //卷尺测量数据
            "action_get_tape_measure_data" -> {

                // A payload that is not a TapeMeasureResult ends the whole handler.
                val bean = event.t as? TapeMeasureResult ?: return

                // isSave picks the target. Saved readings go to the result callback with a seconds
                // timestamp from measureDate. Unsaved readings go to the real-time callback with
                // no timestamp set.
                if (bean.isSave) {
                    //保存数据
                    val h5Bean = H5ResultRulerDataType()
                    h5Bean.deviceType = "ruler"
                    h5Bean.timestamp = DateUtils.getTimeStampToSec(bean.measureDate)
                    h5Bean.scaleName = bean.bluetoothName
                    h5Bean.internalModel = bean.internalModel
                    h5Bean.mac = bean.mac
                    h5Bean.value = bean.value
                    h5Bean.unit = bean.unit
                    val h5String = mGson.toJson(h5Bean)
                    mOnResultDeviceDataCallBack?.apply(h5String)

                } else {
                    //不报存数据 返回测量结果
                    val h5Bean = H5ResultRulerDataType()
                    h5Bean.deviceType = "ruler"
                    h5Bean.scaleName = bean.bluetoothName
                    h5Bean.internalModel = bean.internalModel
                    h5Bean.mac = bean.mac
                    h5Bean.value = bean.value
                    h5Bean.unit = bean.unit
                    val h5String = mGson.toJson(h5Bean)
                    mOnRealTimeDeviceDataChangeCallBack?.apply(h5String)
                }

            }

            "action_broadcast_get_battery_data" -> {

                // The second constructor argument is the fixed string "scale" for every battery
                // event.
                val battery = event.t as Int
                val deviceInfoBean = DeviceInfoBean(battery, "scale")
                val h5String = mGson.toJson(deviceInfoBean)
                LogInterceptor.logAndWriteH5("设备电量回调给h5: $h5String")
                mOnDevicePowerChange?.apply(h5String)

            }

        }
    }

    /**
     * Overwrites all five data callbacks at once. The two nullable ones may be null, which mutes
     * scan results or device actions. A null scan callback also flips the flag that onDeviceAppear
     * receives.
     */
    fun onDeviceDataListener(onScanDeviceChangeCallBack: JBCallback?, onRealTimeDeviceDataChangeCallBack: JBCallback,
                             onResultDeviceDataCallBack: JBCallback, onSetDeviceFunctionResponseCallback: JBCallback, onDeviceActionCallBack: JBCallback?) {
        mOnScanDeviceChangeCallBack = onScanDeviceChangeCallBack
        mOnRealTimeDeviceDataChangeCallBack = onRealTimeDeviceDataChangeCallBack
        mOnResultDeviceDataCallBack = onResultDeviceDataCallBack
        mOnSetDeviceFunctionResponseCallback = onSetDeviceFunctionResponseCallback
        mOnDeviceActionCallBack = onDeviceActionCallBack
    }

    /**
     * Replaces any earlier power callback. Only "action_broadcast_get_battery_data" events use it.
     */
    fun onDevicePowerListener(onDevicePowerChange: JBCallback) {
        mOnDevicePowerChange = onDevicePowerChange
    }

    /**
     * Synchronous: it reads the status from the presenter and resolves with a "connect_status"
     * property. There is no reject path.
     */
    fun onGetDeviceConnectStatus(mac: String, resolve: JBCallback) {
        val connectStatus = mMeasurePresenterImpl.getDeviceConnectStatus(mac)
        val map = JsonObject()
        map.addProperty("connect_status", connectStatus)
        resolve.responseOK(map)
    }

    //-------------------------- wifi状态相关 --------------------------
    fun onGetDeviceWifiName(resolve: JBCallback, reject: JBCallback) {

        //获取wifi名称
        mActivity?.let {
            // Stays empty unless both coarse and fine location are granted. The literal "<unknown
            // ssid>" is also turned into empty, so H5 gets an empty name whenever the SSID cannot
            // be read.
            var wifiName = ""
            if (PermissionTools.isGranted(it, Manifest.permission.ACCESS_COARSE_LOCATION) && PermissionTools.isGranted(
                            it,
                            Manifest.permission.ACCESS_FINE_LOCATION
                    )
            ) {
                wifiName = WifiUtils.getWIFISSID(it)
                if (wifiName == "<unknown ssid>") {
                    wifiName = ""
                }
            }
            val wifiNameJsonObject = JsonObject()
            wifiNameJsonObject.addProperty("wifi_name", wifiName)

            // Resolves, possibly with an empty name, whenever an activity exists. Without an
            // activity the call gets no reply.
            resolve.responseOK(wifiNameJsonObject)

        }
    }

    /**
     * Either argument may be null, and a null clears that callback.
     */
    fun onWifiDataListener(onScanWifiChangeCallback: JBCallback?, onWifiConfigStatusChangeCallback: JBCallback?) {
        mOnScanWifiChangeCallback = onScanWifiChangeCallback
        mOnWifiConfigStatusChangeCallback = onWifiConfigStatusChangeCallback
    }

    /**
     * The scan-device callback is cleared before the activity check and before dispatch. It
     * happens even when mActivity is null or type matches no branch. No resolve or reject exists,
     * so H5 only learns results through the Wi-Fi callbacks.
     */
    fun onDoWifiOperation(type: String, mac: String, wifiName: String, password: String, deviceType: String) {

        //未连接设备时清除发现设备回调
        if (mMeasurePresenterImpl.isConnected.not()) {
            mOnScanDeviceChangeCallBack = null
        }
        mActivity?.let {
            when (type) {
                "start_scan_wifi" -> {
                    // The scan receives the activity itself, while configuration at the next
                    // branch receives its base context.
                    mMeasurePresenterImpl.startScanWifi(it, mac, deviceType)
                }
                "start_config_wifi" -> {
                    mMeasurePresenterImpl.startConfigWifi(it.baseContext, mac, wifiName, password)
                }
                // Matched through MeasureConst.ENABLE_WIFI rather than a literal, unlike the other
                // two types.
                MeasureConst.ENABLE_WIFI -> { //开启wifi
                    val intent = Intent(ACTION_WIFI_SETTINGS)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    mActivity?.startActivity(intent)
                }
            }
        }


    }

    /**
     * 移除蓝牙Listener
     */
    fun stopBleDeviceEventListener() {
        // mOnSetDeviceFunctionResponseCallback, mOnBleEnvMissingItemsChangeCallback and
        // mScaleUserListener are not cleared here, so those pushes continue after this call.
        mOnDeviceStatusChangeCallback = null
        mOnScanDeviceChangeCallBack = null
        mOnRealTimeDeviceDataChangeCallBack = null
        mOnResultDeviceDataCallBack = null
        mOnDeviceActionCallBack = null
        mOnDevicePowerChange = null
    }

    /**
     * 移除wifi Listener
     */
    fun stopWifiEventListener() {
        // Clears only the two Wi-Fi callbacks. Streams already running for Wi-Fi events then find
        // them null and push nothing.
        mOnScanWifiChangeCallback = null
        mOnWifiConfigStatusChangeCallback = null
    }
}
