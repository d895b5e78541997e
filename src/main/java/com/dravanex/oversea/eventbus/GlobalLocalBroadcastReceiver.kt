/*
 * Receives the app-local broadcasts sent by the BLE, scale, fascial gun, neck massager, tape,
 * turgoscope and height-scale layers, and turns each one into an EventBus message (a BusMsgModel
 * holding an action string and a payload), a repository write, or a call into a manager. register
 * installs a BLE enable callback and subscribes this receiver through LocalBroadcastManager with
 * the actions from getFilter; onReceive then dispatches on the intent action, and unregister
 * removes the subscription. Measurement results are checked against stored MeasureData to drop
 * duplicates before onGetRealtimeData and postMeasureBean publish them. The fields hasUnsteady,
 * deviceMac and deviceInternalModel carry state from one broadcast to the next, so the order in
 * which broadcasts arrive changes the outcome.
 */
package com.dravanex.oversea.eventbus

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.dravanex.fascialgun.constant.tsz.GunOperation
import com.dravanex.fascialgun.model.ai.AiGunStatus
import com.dravanex.fascialgun.model.ai.AiRmpSection
import com.dravanex.fascialgun.model.ai.DefaultRmpSection
import com.dravanex.fascialgun.model.hilink.HiLinkFascialGunStatus
import com.dravanex.fascialgun.model.tsz.FascialGunStatus
import com.dravanex.greendao.table.DeviceUser
import com.dravanex.greendao.table.MeasureData
import com.dravanex.greendao.table.ScaleUser
import com.dravanex.neckmassager.model.NeckMassagerStatus
import com.dravanex.oversea.constant.DeviceConst
import com.dravanex.oversea.eventbus.model.BusBleConnectionStateBean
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
import com.dravanex.oversea.jsbridge.bean.H5WifiConfigStatusTypeBean
import com.dravanex.oversea.log.LogInterceptor
import com.dravanex.oversea.mvp.manager.GunAIManager
import com.dravanex.oversea.mvp.manager.MeasureManager
import com.dravanex.oversea.mvp.manager.NeckMassagerManager
import com.dravanex.oversea.repository.BindDeviceRepositoryImpl
import com.dravanex.oversea.repository.DeviceInfoRepositoryImpl
import com.dravanex.oversea.repository.DeviceUserRepository
import com.dravanex.oversea.repository.MeasureDataRepositoryImpl
import com.dravanex.oversea.repository.MeasureStorageRepositoryImpl
import com.dravanex.oversea.repository.ObsoleteScaleUserRepositoryImpl
import com.dravanex.oversea.repository.ScaleUserInfoRepositoryImpl
import com.dravanex.oversea.repository.StorageRepositoryImpl
import com.dravanex.oversea.repository.UserRepositoryImpl
import com.dravanex.oversea.repository.mapper.MeasureDataMapper
import com.dravanex.oversea.resistance.ScaleResistanceAdjust
import com.dravanex.oversea.user.bean.BindDeviceBean
import com.dravanex.oversea.util.DateUtils
import com.dravanex.oversea.util.SyncUtils
import com.dravanex.oversea.util.WifiUtils
import com.dravanex.oversea.util.calc.EightScaleCalc
import com.dravanex.oversea.util.fixfac.FixQNFacUtil
import com.dravanex.qnble.blemanage.profile.BleCallbackManager
import com.dravanex.qnble.constant.Gender
import com.dravanex.qnble.scanner.ScanResult
import com.dravanex.qnble.utils.QNLogUtils
import com.dravanex.scale.config.ProductionManager
import com.dravanex.scale.measure.ble.ScaleBleService
import com.dravanex.scale.measure.ble.va.ScaleVAManagerService
import com.dravanex.scale.model.BleScale
import com.dravanex.scale.model.BleScaleData
import com.dravanex.scale.model.BleUser
import com.dravanex.scale.model.ScaleMeasuredBean
import com.dravanex.scale.model.WSPWiFIInfo
import com.dravanex.scale.model.vaconfig.VaScaleUserInfo
import com.dravanex.scale.other.medisans.constant.MedisansDataType
import com.dravanex.scale.other.medisans.model.MedisansMesureData
import com.dravanex.scale.other.medisans.model.MedisansScaleUser
import com.dravanex.scale.wsp.ble.ScaleNewWspService
import com.dravanex.scale.wsp.model.recieve.UserDefinedDeleteResult
import com.dravanex.scale.wsp.model.recieve.UserDeleteResult
import com.dravanex.scale.wsp.model.recieve.UserRegisterResult
import com.dravanex.scale.wsp.model.recieve.UserVisitResult
import com.dravanex.tape.model.TapeMeasureResult
import com.dravanex.turgoscope.model.TurgoScopeDevice
import com.dravanex.turgoscope.model.TurgoScopeMeasureData
import com.dravanex.turgoscope.model.TurgoScopeWifiInfo

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * One instance holds the shared flags below, so the same instance must be passed to both register
 * and unregister. Broadcasts are delivered only while it is registered, and every handler reads
 * that instance's fields.
 */
class GlobalLocalBroadcastReceiver : BroadcastReceiver() {
    val TAG = GlobalLocalBroadcastReceiver::class.java.simpleName

    /**
     * Created lazily on the main looper. In this class it is used only to delay posting
     * protocol-type-3 results by 2000 ms in onGetRealtimeData.
     */
    val handler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * Builds the action list that register subscribes to. An action that is missing here never
     * reaches onReceive, even if onReceive has a branch for it. An onReceive branch for an action
     * is only reachable if that action is also added here.
     */
    private fun getFilter(): IntentFilter {
        return IntentFilter().apply {
            addAction("action_start_scan")
            addAction("action_stop_scan")
            addAction("action_scan_fail")
            addAction("action_device_appear")

            addAction("com.dravanex.scale.constant.BROADCAST_FOOD_GET_SCALE")
            addAction("com.dravanex.ble.BROADCAST_CONNECTION_STATE")
            addAction("com.dravanex.ble.BROADCAST_CONNECT_OUTTIME")
            addAction("com.dravanex.ble.BROADCAST_ERROR")
            addAction("com.dravanex.ble.DEVICE_READY")

            addAction("com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_WEIGHT")
            addAction("com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_DATA")
            addAction("com.dravanex.scale.constant.BROADCAST_GET_ORIGIN_REAL_TIME_DATA")
            addAction("com.dravanex.scale.constant.BROADCAST_GET_STABLE_WEIGHT")
            addAction("com.dravanex.scale.constant.BROADCAST_GET_STORE_DATA")
            addAction("broadcast_wsp_wifi_info")

            addAction("com.dravanex.scale.constant.BROADCAST_GET_BATTERY_DATA")
            addAction("com.dravanex.scale.constant.BROADCAST_GET_USER_REGISTER_DATA")
            addAction("com.dravanex.scale.constant.BROADCAST_GET_USER_DELETE_DATA")
            addAction("com.dravanex.scale.constant.BROADCAST_GET_USER_VISIT_DATA")
            addAction("com.dravanex.scale.constant.BROADCAST_GET_USER_DEFINED_DELETE_DATA")
            addAction("com.dravanex.scale.constant.BROADCAST_ON_SYNC_USER_INFO_COMPLETE")
            addAction("com.dravanex.scale.constant.BROADCAST_VA_USER_REGISTER_DATA")
            addAction("com.dravanex.scale.constant.BROADCAST_VA_USER_VISIT_DATA")
            addAction("com.dravanex.scale.constant.BROADCAST_VA_USER_DELETE_DATA")
            addAction("com.dravanex.ACTION_GET_MEDISANS_MEASURE_DATA")
            addAction("com.dravanex.tape.ACTION_GET_TAPE_MEASURE_DATA")

            addAction("com.dravanex.fascialgun.ACTION_GET_FASCIAL_GUN_STATUS")
            addAction("com.dravanex.fascialgun.ACTION_GET_GUN_OPERATION")
            addAction("com.dravanex.fascialgun.ACTION_GET_HI_LINK_FASCIAL_GUN_STATUS")
            addAction("com.dravanex.fascialgun.ACTION_GET_AI_GUN_STATUS")
            addAction("com.dravanex.fascialgun.ACTION_SET_AI_RMP_RESULT")
            addAction("com.dravanex.fascialgun.ACTION_SWITCH_GEAR_RESULT")
            addAction("com.dravanex.fascialgun.ACTION_GET_AI_RMP_SECTION")
            addAction("com.dravanex.fascialgun.ACTION_GET_DEFAULT_RMP_SECTION")
            addAction("com.dravanex.scale.constant.BROADCAST_WRITE_SCALE_MODEL")
            addAction("com.dravanex.scale.constant.BROADCAST_WRITE_SCALE_MODEL_SUCCESS")

            addAction("com.dravanex.scale.constant.broadcast_action_end_automation")

            addAction("com.dravanex.turgoscope.ACTION_GET_TURGO_SCOPE_WIFI_INFO")
            addAction("com.dravanex.turgoscope.ACTION_GET_TURGO_SCOPE_DATA")
            // These two are platform action strings. LocalBroadcastManager delivers only intents
            // sent through its own sendBroadcast, so they reach onReceive only when some code in
            // the app re-sends them locally.
            addAction("android.net.wifi.WIFI_STATE_CHANGED")
            addAction("android.net.wifi.SCAN_RESULTS")
            addAction("com.dravanex.heightscale.ACTION_REAL_TIME_HEIGHT")
            addAction("com.dravanex.scale.constant.BROADCAST_VA_READ_SCALE_USERINFO_RESULT")
            addAction("com.dravanex.ble.BROADCAST_CONNECTION_STATE")
            addAction("com.dravanex.ble.BROADCAST_ON_START_INTERACTING")
            addAction("com.dravanex.neckmassager.ACTION_GET_NECK_MASSAGER_STATUS")
            addAction("com.dravanex.neckmassager.ACTION_SET_WORK_STATE_RESULT")
            addAction("com.dravanex.neckmassager.ACTION_SET_HEAT_MODE_RESULT")
            addAction("com.dravanex.neckmassager.ACTION_SET_WORK_MODE_RESULT")
            addAction("com.dravanex.neckmassager.ACTION_SET_GEAR_MODE_RESULT")
            addAction("com.dravanex.neckmassager.ACTION_SET_WORKING_TIME_RESULT")
            addAction("com.dravanex.neckmassager.ACTION_APPLY_RESET_RESULT")
        }
    }

    /**
     * Dispatches on intent.action. Each branch reads its own extras, and most of them fall back to
     * an empty string, 0, false or -1 when an extra is missing. Branches that return early skip
     * everything after them inside that branch only. Any action that matches no branch is ignored.
     */
    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            "com.dravanex.scale.constant.BROADCAST_FOOD_GET_SCALE" -> {
                // If the scan result extra is missing, the null is logged and the method returns.
                // Otherwise the result is reposted under action_device_appear, the same EventBus
                // action that the action_device_appear branch below produces.
                val result =
                    intent.getParcelableExtra<ScanResult>("com.dravanex.scale.constant.EXTRA_SCAN_RESULT_DATA") ?: run {
                        LogInterceptor.logAndWriteBle("BROADCAST_FOOD_GET_SCALE：null")
                        return
                    }
                LogInterceptor.logAndWriteBle("BROADCAST_FOOD_GET_SCALE：${result.mac}")
                EventBusHelper.post(BusMsgModel("action_device_appear", result))
            }

            "com.dravanex.ble.BROADCAST_CONNECTION_STATE" -> {
                // A missing address becomes an empty string and a missing state becomes 0. Both
                // are still passed through the when, so state 0 falls into the empty else branch.
                val mac = intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS") ?: ""
                val connStatus =
                    intent.getIntExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", 0)
                when (connStatus) {
                    // State 1 clears hasUnsteady. This turns the 15-second duplicate check in
                    // onGetRealtimeData and the Medisans END path back on until the next real-time
                    // weight arrives.
                    1 -> {
                        hasUnsteady = false
                    }

                    // Each of these codes is reported to the Wi-Fi configuration flow as a failure
                    // for that mac. The codes are matched exactly as listed, and codes that are
                    // not listed post nothing.
                    21, 25, 26, 28, 29, 31, 35, 201, 202 -> {
                        val bean = H5WifiConfigStatusTypeBean().apply {
                            this.mac = mac
                            setFail()
                        }
                        EventBusHelper.post(BusMsgModel("action_wsp_set_wifi_status", bean))
                    }

                    // Codes 22 and 34 post the same action_wsp_set_wifi_status action as the
                    // failure codes, but the bean is marked with setSuccess instead of setFail.
                    22, 34 -> {
                        val bean = H5WifiConfigStatusTypeBean().apply {
                            this.mac = mac
                            setSuccess()
                        }
                        EventBusHelper.post(BusMsgModel("action_wsp_set_wifi_status", bean))
                    }

                    else -> {
                    }
                }
            }

            "com.dravanex.ble.DEVICE_READY" -> {
                // Unlike the time-out and error branches below, this one posts even when the
                // address is missing. In that case the payload is an empty string.
                val mac = intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS") ?: ""
                EventBusHelper.post(BusMsgModel("action_broadcast_device_ready", mac))
            }

            "com.dravanex.ble.BROADCAST_CONNECT_OUTTIME" -> {
                // Only a non-empty mac is forwarded. A time-out with no address is dropped without
                // a log.
                val mac = intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS") ?: ""
                if (mac.isNotEmpty()) {
                    EventBusHelper.post(BusMsgModel("action_broadcast_connect_outtime", mac))
                }
            }

            "com.dravanex.ble.BROADCAST_ERROR" -> {
                val mac = intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS") ?: ""
                if (mac.isNotEmpty()) {
                    EventBusHelper.post(BusMsgModel("action_broadcast_error", mac))
                }
            }

            "broadcast_wsp_wifi_info" -> {
                val mac = intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS") ?: ""
                // Both the mac and the parcelable Wi-Fi info must be present. If either is
                // missing, nothing is posted and nothing is logged.
                val wifiInfo = intent.getParcelableExtra<WSPWiFIInfo>("extra_wsp_wifi_info")
                if (mac.isNotEmpty() && wifiInfo != null) {
                    val bean = BusWspWifiInfoBean(mac, wifiInfo)
                    EventBusHelper.post(
                        BusMsgModel("action_broadcast_wsp_wifi_info", bean)
                    )
                }
            }

            "action_device_appear" -> {
                // A missing extra_device_appear ends onReceive silently. Unlike the scale-food
                // branch above, nothing is logged in that case.
                val result =
                    intent.getParcelableExtra<ScanResult>("extra_device_appear") ?: return
                EventBusHelper.post(BusMsgModel("action_device_appear", result))
            }

            "action_start_scan" -> {
                // scanId is passed on as-is and may be null when the extra is missing. Subscribers
                // to action_start_scan and action_stop_scan must therefore accept a null payload.
                val scanId = intent.getStringExtra("extra_scan_id")
                EventBusHelper.post(BusMsgModel("action_start_scan", scanId))
            }

            "action_stop_scan" -> {
                val scanId = intent.getStringExtra("extra_scan_id")
                EventBusHelper.post(BusMsgModel("action_stop_scan", scanId))
            }

            "action_scan_fail" -> {
                // A missing fail type arrives on the bus as 0, which subscribers cannot tell apart
                // from a real type 0.
                val scanFailType =
                    intent.getIntExtra("extra_scan_fail_type", 0)
                EventBusHelper.post(BusMsgModel("action_scan_fail", scanFailType))
            }

            "com.dravanex.scale.constant.broadcast_action_end_automation" -> {
                // The reply code is only logged. Nothing is posted and no state changes. A missing
                // extra is logged as 0.
                val extraEndAutomation = intent.getIntExtra("com.dravanex.scale.constant.extra_end_automation", 0)
                LogInterceptor.logAndWriteBle(TAG, "结束自动化指令回复：$extraEndAutomation")
            }

            "com.dravanex.scale.constant.BROADCAST_WRITE_SCALE_MODEL_SUCCESS" ->{
                // Runs after BROADCAST_WRITE_SCALE_MODEL has stored deviceMac and
                // deviceInternalModel. It returns early only when both are empty, and it does not
                // clear them here. They are cleared later, on the next measurement, in
                // onGetRealtimeData or in the Medisans END path.
                LogInterceptor.logAndWriteBle(TAG, "修正设备型号成功")
                if (deviceMac.isNullOrEmpty() && deviceInternalModel.isNullOrEmpty()) {
                    LogInterceptor.logAndWriteBle(TAG, "相关参数为空，不继续执行逻辑")
                    return
                }
                // If the mac is bound, the stored record's scaleName and internalModel are
                // replaced with the values from FixQNFacUtil for that mac. isUpload is set to 0
                // before saving.
                BindDeviceRepositoryImpl.fetchBindDeviceBean(deviceMac)?.let {
                    it.scaleName = FixQNFacUtil.getDeviceName(deviceMac)
                    it.internalModel = FixQNFacUtil.getInternalModel(deviceMac)
                    it.isUpload = 0
                    BindDeviceRepositoryImpl.saveBindDevice(it)
                }
            }
            "com.dravanex.scale.constant.BROADCAST_WRITE_SCALE_MODEL" -> {
                // Both extras may be null. The handler stops before touching any state unless
                // FixQNFacUtil knows the mac and the bound device's scaleName is exactly "QN-FAC".
                // A missing bind record also gives a null scaleName, so it returns too.
                val model = intent.getStringExtra("com.dravanex.scale.constant.EXTRA_WRITE_SCALE_MODEL_INTERNALMODEL")
                val mac = intent.getStringExtra("com.dravanex.scale.constant.EXTRA_WRITE_SCALE_MODEL_MAC")
                if(!FixQNFacUtil.isDeviceExist(mac)){
                    return
                }
                val bindDeviceBean = BindDeviceRepositoryImpl.fetchBindDeviceBean(mac)
                if(bindDeviceBean?.scaleName != "QN-FAC"){
                    return
                }
                // Null extras are stored as empty strings. This pending pair is what the success
                // branch later uses to update the bind record, and what the next measurement
                // checks before it calls endAutomation.
                this.deviceMac = mac ?: ""
                this.deviceInternalModel = model ?: ""
                LogInterceptor.logAndWriteBle(TAG, "需要校验设备型号 modelId:$model --- mac:$mac")
                // Switches ProductionManager to the configuration that FixQNFacUtil derives for
                // this mac. It does this after the pending pair has been recorded above.
                ProductionManager.getInstance().setProductionConfig(FixQNFacUtil.toProductionConfig(mac))
            }
            "com.dravanex.scale.constant.BROADCAST_GET_STORE_DATA" -> {
                // Stored readings arrive in one batch. The is18888Screen flag applies to every
                // entry in the batch, both for the mapper calls and for the extra forwarded with
                // the parameter broadcast. The scale extra is read but not used in this branch.
                val is18888Screen = intent.getBooleanExtra("com.dravanex.scale.constant.EXTRA_IS_18888_SCREEN", false)
                val storeList =
                    intent.getParcelableArrayListExtra<ScaleMeasuredBean>("com.dravanex.scale.constant.EXTRA_STORE_DATAS") ?: arrayListOf()
                val scale = intent.getParcelableExtra<BleScale>("com.dravanex.scale.constant.EXTRA_SCALE")
                // An empty or missing list ends the branch here. This also keeps fix8303StoreData
                // from indexing storeList[0] on an empty list.
                if(storeList.isEmpty()){
                    LogInterceptor.logAndWriteBle(TAG, "存储数据列表为空")
                    return
                }
                // fix8303StoreData may remove expired entries from storeList in place. It returns
                // false only when it rejects the whole batch, in which case nothing is saved.
                if (!fix8303StoreData(storeList)) {
                    LogInterceptor.logAndWriteBle(TAG, "8303错误的存储数据，直接丢弃")
                    return
                }

                // Keeps an entry unless it matches history. For each entry, stored MeasureData
                // from the 35 s up to its own measureTime is fetched. An entry at 10:00:35.000
                // queries 10:00:00.000 to 10:00:35.000.
                val finalList = storeList.filterTo(ArrayList<ScaleMeasuredBean>()) {
                    val startTime = it.data.measureTime.time
                    val minTime = startTime - 35000L
                    val maxTime = startTime
                    val queryList = MeasureDataRepositoryImpl.fetchMeasuredData(minTime, maxTime)
                    val weightGroup = queryList.groupBy { it.weight }
                    val groupResistance50 = queryList.groupBy { it.actualResistance }
                    val groupResistance500 = queryList.groupBy { it.actualSecResistance }
                    LogInterceptor.logAndWriteBle(TAG, "分组之后:${weightGroup}--------${groupResistance50}--------${groupResistance500}")
                    // Comparison happens only when every record in that window shares one weight,
                    // one actualResistance and one actualSecResistance, such as a single record or
                    // several identical ones. An empty window gives three empty groups, so the
                    // entry is kept. A window with mixed values also keeps it.
                    if (weightGroup.size == 1 && groupResistance50.size == 1 && groupResistance500.size == 1) {
                        //说明在历史数据当中是有值的
                        val weightResult = weightGroup[queryList[0].weight]?.get(0)
                        when {
                            it.data.isSameData(weightResult) -> {
                                LogInterceptor.logAndWriteBle(TAG, "去掉重复存储数据 ${it.data}")
                                return@filterTo false
                            }

                            // 31536000000 ms is 365 days. This age check is reached only inside
                            // the single-group branch, after the sameness test has failed.
                            System.currentTimeMillis() - startTime > 31536000000L -> {
                                LogInterceptor.logAndWriteBle(TAG, "去掉超过一年的数据 ${it.data}")
                                return@filterTo false
                            }

                            else -> return@filterTo true

                        }

                    } else {
                        //说明在历史数据中没有值,通过
                        return@filterTo true
                    }
                }
                // Kept entries go down one of two paths. Those that pass the user-index filter
                // below are sent on for parameter calculation. All the others are saved as raw
                // storage data.
                if (finalList.isNotEmpty()) {
                    LogInterceptor.logAndWriteBle(TAG, "BROADCAST_GET_STORE_DATA--size:${finalList.size} => $finalList")
                    // && binds tighter than ||, so this reads (index != 0xFF and protocol 1) or
                    // (index != 0xF0 and protocol 2). The filter reads finalList, and each kept
                    // entry also needs a bound device and a non-null mapped storage object.
                    val hasParameterStorageDataList = finalList.filter { it.user.userIndex != 0xFF && it.scaleProtocolType == 1 || it.user.userIndex != 0xF0 && it.scaleProtocolType == 2 }.filter {
                        // A fresh bind lookup is done for each entry's own mac, so entries in one
                        // batch may resolve to different scaleName and internalModel values. The
                        // mapped object is only tested for null and then thrown away.
                        val bindDeviceBean = BindDeviceRepositoryImpl.fetchBindDeviceBean(it.data.mac)
                        if (bindDeviceBean == null) {
                            LogInterceptor.logAndWriteBle(this.javaClass.simpleName, "获取绑定设备为null")
                            return@filter false
                        }
                        val deviceInternalModel = bindDeviceBean.internalModel
                        val scaleName = bindDeviceBean.scaleName
                        val uiStorageObject = MeasureDataMapper.toUiObjectForStorageData(
                            it,
                            is18888Screen = is18888Screen,
                            scaleName = scaleName,
                            internalModel = deviceInternalModel
                        )
                        if (uiStorageObject == null) {
                            LogInterceptor.logAndWriteBle(this.javaClass.simpleName, "获取存储数据为空")
                            return@filter false
                        }

                        return@filter true
                    }
                    // The entries sent on for parameter calculation go out as a new local
                    // broadcast, action_storage_parameter_calc, together with the screen flag.
                    // They are then removed from finalList so they are not also saved as raw
                    // storage below.
                    if (!hasParameterStorageDataList.isNullOrEmpty()) {
                        LogInterceptor.logAndWriteBle(TAG, "BROADCAST_GET_STORE_DATA--存在已知存储数据 size:${hasParameterStorageDataList.size} => $hasParameterStorageDataList")
                        val intent = Intent("action_storage_parameter_calc")
                        intent.putParcelableArrayListExtra("extra_storage_parameter_calc", ArrayList(hasParameterStorageDataList))
                        intent.putExtra("extra_storage_is_18888_screen", is18888Screen)
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                        // removeAll compares elements with equals, so this relies on the filtered
                        // list holding the same elements as finalList, which filter guarantees.
                        finalList.removeAll(hasParameterStorageDataList)
                    }
                    // Whatever is left, including entries dropped by the user-index filter or by
                    // the bind/mapper checks, is converted with the same is18888Screen flag and
                    // saved in one call.
                    val storageList = finalList.map { MeasureDataMapper.toStorageData(it, is18888Screen) }
                    MeasureStorageRepositoryImpl.saveStorageList(storageList)
                }
            }
            "com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_DATA" -> {
                // This branch handles only non-eight-electrode data, while
                // BROADCAST_GET_ORIGIN_REAL_TIME_DATA handles only eight-electrode data. The same
                // isEightData test in both keeps a measurement from being published twice.
                val mac = intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS") ?: ""
                val scaleMeasuredBean =intent.getParcelableExtra<ScaleMeasuredBean>("com.dravanex.scale.constant.EXTRA_MEASURED_DATA")
                val scale =
                    intent.getParcelableExtra<BleScale>("com.dravanex.scale.constant.EXTRA_SCALE")
                // Data counts as eight-electrode if the data flag is set or if the user is marked
                // isEightScaleUseQuadMethod. A null bean counts as not eight-electrode and is
                // passed on, where onGetRealtimeData ignores it because of its null check.
                val isEightData =
                    scaleMeasuredBean?.data?.isEightData == true || (scaleMeasuredBean?.user?.isEightScaleUseQuadMethod == true)
                //是否为八电极数据
                if(isEightData){
                    return
                }
                LogInterceptor.logAndWriteBle("测量完成数据")
                onGetRealtimeData(context, scale, scaleMeasuredBean, mac)
            }

            "com.dravanex.scale.constant.BROADCAST_GET_ORIGIN_REAL_TIME_DATA" -> {
                val mac = intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS") ?: ""
                val scale =
                    intent.getParcelableExtra<BleScale>("com.dravanex.scale.constant.EXTRA_SCALE")
                val scaleMeasuredBean =
                    intent.getParcelableExtra<ScaleMeasuredBean>("com.dravanex.scale.constant.EXTRA_ORIGIN_MEASURED_DATA")
                // Same test as in the real-time branch, but inverted. A null bean fails the test
                // here and returns.
                val isEightData =
                    scaleMeasuredBean?.data?.isEightData == true || (scaleMeasuredBean?.user?.isEightScaleUseQuadMethod == true)
                //只处理八电极数据
                if (!isEightData) {
                    return
                }
                LogInterceptor.logAndWriteBle("八电极测量完成数据")
                // The final values are generated on scaleMeasuredBean before it is handed to
                // onGetRealtimeData, so the duplicate check and the posted bean both see the
                // generated data.
                EightScaleCalc.generateFinalData(scaleMeasuredBean, scale)
                onGetRealtimeData(context, scale, scaleMeasuredBean, mac)
            }


            "com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_WEIGHT" -> {
                // Set before anything else is read. From this point until connection state 1
                // arrives, final results are never treated as 15-second duplicates.
                hasUnsteady = true
                val mac = intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS") ?: ""
                val weight = intent.getDoubleExtra("com.dravanex.scale.constant.EXTRA_WEIGHT", 0.0)
                var lbPrecision = intent.getIntExtra("com.dravanex.scale.constant.EXTRA_LB_PRECISION", 0)
                val is18888Screen = intent.getBooleanExtra("com.dravanex.scale.constant.EXTRA_IS_18888_SCREEN", false)
                val scale =
                    intent.getParcelableExtra<BleScale>("com.dravanex.scale.constant.EXTRA_SCALE")
                // lbPrecision is used as a bit set. Bit 2 is added for an 18888 screen and bit 4
                // for category 0x91, so an incoming 1 can become 1 or 2 or 4 = 7. Here the screen
                // flag comes from the intent extra, whereas postMeasureBean takes it from the
                // BleScale.
                if(is18888Screen){
                    lbPrecision = lbPrecision or 2
                }
                if (scale?.scaleCategory == 0x91) {
                    lbPrecision = lbPrecision or 4
                    LogInterceptor.logAndWriteBle("外协低成本设备，accuracyFlag: $lbPrecision")
                }
                EventBusHelper.post(
                    BusMsgModel(
                        "action_broadcast_get_real_time_weight",
                        BusRealScaleMeasuredBean(
                            weight,
                            lbPrecision,
                            mac
                        )
                    )
                )
            }

            "com.dravanex.scale.constant.BROADCAST_GET_STABLE_WEIGHT" -> {
                // Stable weights matter only for a baby user. For any other user, or when no user
                // record exists for current_userId, the branch returns before automation is ended.
                val mac = intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS") ?: ""
                val weight = intent.getDoubleExtra("com.dravanex.scale.constant.STABLE_WEIGHT", 0.0)
                val currentUserId = StorageRepositoryImpl.getStringValue("current_userId", "")
                val currentUserInfo = UserRepositoryImpl.fetchUserInfo(currentUserId)
                // 非婴儿模式，不处理
                if(currentUserInfo == null || !currentUserInfo.isBabyUser){
                    return
                }
                // Automation is ended for baby users even when the mac is empty. The bus post
                // below still needs a non-empty, bound mac.
                ScaleBleService.endAutomation(context)
                if (mac.isNotEmpty()) {
                    BindDeviceRepositoryImpl.fetchBindDeviceBean(mac)?.let {
                        EventBusHelper.post(
                            BusMsgModel(
                                "action_broadcast_get_stable_weight",
                                BusStableWeightScaleMeasuredBean(
                                    it,
                                    weight
                                )
                            )
                        )
                    }
                }
            }

            "com.dravanex.scale.constant.BROADCAST_GET_BATTERY_DATA" -> {
                // -1 is the fallback for a missing extra and is never posted. A real reading of 0
                // is still posted.
                val power = intent.getIntExtra("com.dravanex.scale.constant.EXTRA_BATTERY_DATA", -1)

                if (power != -1) {
                    EventBusHelper.post(BusMsgModel("action_broadcast_get_battery_data", power))
                }
            }

            "com.dravanex.scale.constant.BROADCAST_ON_SYNC_USER_INFO_COMPLETE" -> {

            }
            "com.dravanex.scale.constant.BROADCAST_GET_USER_DELETE_DATA" -> {
                val mac = intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS") ?: ""
                // deleteObsoleteScaleUser runs only when deleteResult is 1. The log line is
                // written for every result, and nothing is posted to the bus.
                intent.getParcelableExtra<UserDeleteResult>("com.dravanex.scale.constant.EXTRA_USER_DELETE_DATA")
                    ?.apply {
                        if (deleteResult == 1) {
                            SyncUtils.deleteObsoleteScaleUser(mac,true)
                        }
                        LogInterceptor.logAndWriteBle(
                            TAG,
                            "删除用户返回-------${deleteResult}----------${userIndex}"
                        )
                    }
            }

            "com.dravanex.scale.constant.BROADCAST_GET_USER_REGISTER_DATA","com.dravanex.scale.constant.BROADCAST_VA_USER_REGISTER_DATA" -> {
                // The WSP and VA register actions share this handler and both read the result from
                // the same extra key. A missing result does nothing, and a failed result is only
                // logged.
                val registerDataResult =
                    intent.getParcelableExtra<UserRegisterResult>("com.dravanex.scale.constant.EXTRA_USER_REGISTER_DATA")

                registerDataResult?.apply result@{
                    if (isSuccess) {
                        LogInterceptor.logAndWriteBle(
                            TAG,
                            "注册秤端用户成功     $userIndex      $userId"
                        )
                        val mac = intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS") ?: ""
                        // If no scale user exists for this userId and mac, a new one is built with
                        // index -1 and key 1000. Its index is overwritten with the index the scale
                        // reported before it is saved, so the -1 is never persisted.
                        val bestMatchUser = ScaleUserInfoRepositoryImpl.fetchScaleUser(userId,mac) ?: ScaleUser().apply {
                            index = -1
                            scaleUserId = ""
                            this.mac = mac
                            this.userId = this@result.userId
                            key = 1000
                        }
                        bestMatchUser.index = userIndex
                        ScaleUserInfoRepositoryImpl.saveScaleUser(bestMatchUser)
                        // Only for devices whose info record is a VATN button scale is the
                        // user-to-device link stored as a DeviceUser. Its primaryUserId comes from
                        // login_userId, and the list is then synced. A missing bind or device-info
                        // record skips this step.
                        BindDeviceRepositoryImpl.fetchBindDeviceBean(mac)?.let { bindDeviceBean ->
                            DeviceInfoRepositoryImpl.fetchDeviceInfoBean(bindDeviceBean.scaleName, bindDeviceBean.internalModel)?.let {
                                if (it.isVATNButtonScale) {
                                    val deviceUser = DeviceUser().apply {
                                        isUpload = 0
                                        this.mac = bestMatchUser.mac
                                        userIndex = bestMatchUser.index
                                        this.userId = bestMatchUser.userId
                                        primaryUserId = StorageRepositoryImpl.getStringValue("login_userId", "")
                                    }
                                    LogInterceptor.logAndWriteBle("按键秤注册秤端用户成功 保存绑定关系" + deviceUser)
                                    DeviceUserRepository.replaceDeviceUser(deviceUser)
                                    SyncUtils.savaDeviceUserList()
                                }
                            }
                        }
                        // Runs after every successful registration, whether or not the
                        // button-scale step above ran.
                        SyncUtils.syncBindDevice()

                        // The write-back weight is the latest valid measurement of the user that
                        // was just registered, not of current_userId as in the visit branch. With
                        // no such measurement nothing is written back.
                        val reverseCacheData =
                            MeasureDataRepositoryImpl.fetchLatestValidMeasureData(userId)
                        //是否有体重，并且是连接的wsp
                        if (reverseCacheData != null) {
                            // The WSP and VA services are checked independently, so if both report
                            // being connected, both receive the weight. Only the WSP write-back is
                            // logged.
                            if (ScaleNewWspService.isConnected(context)) {
                                //发送体重识别
                                ScaleNewWspService.identifyWeight(
                                    context,
                                    reverseCacheData.weight
                                )
                                LogInterceptor.logAndWriteBle(
                                    TAG,
                                    "注册秤端用户-->体重反写, weight: " + reverseCacheData.weight
                                )
                            }
                            if (ScaleVAManagerService.getInstance(context).isConnected) {
                                //发送体重识别
                                ScaleVAManagerService.getInstance(context)
                                    .identifyWeight(reverseCacheData.weight)
                            }
                        }
                    } else {
                        LogInterceptor.logAndWriteBle(TAG, "注册秤端用户失败")
                    }
                }
            }
            "com.dravanex.scale.constant.BROADCAST_GET_USER_DEFINED_DELETE_DATA","com.dravanex.scale.constant.BROADCAST_VA_USER_DELETE_DATA" -> {
                // The defined-delete and VA delete actions share this handler. It logs every
                // result, but it cleans up and reposts only on success.
                intent.getParcelableExtra<UserDefinedDeleteResult>("com.dravanex.scale.constant.EXTRA_USER_DEFINED_DELETE_DATA")
                    ?.apply {
                        LogInterceptor.logAndWriteBle("VA删除用户返回：isDeleteSuccess:$isDeleteSuccess result:$this")
                        if (isDeleteSuccess) {
                            val mac = intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS") ?: ""
                            SyncUtils.deleteObsoleteScaleUser(mac,true)
                            // Reposting action_broadcast_device_ready for the mac makes
                            // subscribers run their device-ready handling again after a scale user
                            // has been deleted.
                            EventBusHelper.post(
                                BusMsgModel(
                                    "action_broadcast_device_ready",
                                    mac
                                )
                            )
                        }
                    }
            }

            "com.dravanex.scale.constant.BROADCAST_GET_USER_VISIT_DATA","com.dravanex.scale.constant.BROADCAST_VA_USER_VISIT_DATA" -> {
                intent.getParcelableExtra<UserVisitResult>("com.dravanex.scale.constant.EXTRA_USER_VISIT_DATA")
                    ?.apply {
                        val mac = intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS") ?: ""
                        // Any visitResult other than 1 is a failure: the scale user found at that
                        // index is recorded as obsolete, then deleted, and the connection is stopped.
                        if (visitResult != 1) {
                            ScaleUserInfoRepositoryImpl.fetchScaleUsers(mac).find { it.index == userIndex }?.let {
                                ObsoleteScaleUserRepositoryImpl.savaUser(it)
                                SyncUtils.deleteObsoleteScaleUser(mac, false)
                            }
                            // The local record at userIndex is deleted even when find returned
                            // nothing above, and then the connection is stopped through
                            // MeasureManager.
                            ScaleUserInfoRepositoryImpl.deleteScaleUser(mac,userIndex)
                            MeasureManager.presenterImpl.stopConnect(context)
                        } else {
                            LogInterceptor.logAndWriteBle(TAG, "访问秤端用户成功")
                            // On success the write-back weight belongs to current_userId. This is
                            // the same user id used below for the resistance overwrite and the
                            // preference update.
                            val currentUserId = StorageRepositoryImpl.getStringValue("current_userId", "")
                            val reverseCacheData = MeasureDataRepositoryImpl.fetchLatestValidMeasureData(currentUserId)
                            //是否有体重，并且是可以反写
                            if (reverseCacheData != null) {
                                //是否是连接的wsp
                                if (ScaleNewWspService.isConnected(context)) {
                                    //发送体重识别
                                    ScaleNewWspService.identifyWeight(
                                        context,
                                        reverseCacheData.weight
                                    )
                                    LogInterceptor.logAndWriteBle(
                                        TAG,
                                        "访问秤端用户-->体重反写, weight: " + reverseCacheData.weight
                                    )
                                }
                                if (ScaleVAManagerService.getInstance(context).isConnected) {
                                    LogInterceptor.logAndWriteBle(
                                        "ScaleVAManagerService: reverseMeasuredData-->体重反写, weight: ${reverseCacheData.weight}"
                                    )
                                    //发送体重识别
                                    ScaleVAManagerService.getInstance(context)
                                        .identifyWeight(reverseCacheData.weight)
                                }
                            }
                            BindDeviceRepositoryImpl.fetchBindDeviceBean(mac)?.let {
                                val deviceInfoBean = DeviceInfoRepositoryImpl.fetchDeviceInfoBean(it.scaleName, it.internalModel)
                                if (deviceInfoBean != null) {
                                    // The resistance overwrite is chosen by category. The two BLE
                                    // and VA eight-electrode categories pass true, the WSP
                                    // eight-electrode category passes false, and any other
                                    // category or a missing record skips it.
                                    when (deviceInfoBean.category) {
                                        DeviceConst.CATEGORY_BLE_EIGHT_SCALE_NORMAL, DeviceConst.CATEGORY_VA_EIGHT_SCALE -> {
                                            ScaleResistanceAdjust.overwriteResistanceEight(
                                                currentUserId,
                                                "scene_overwrite_when_connect",
                                                true
                                            )
                                        }
                                        DeviceConst.CATEGORY_WSP_EIGHT_SCALE -> {
                                            ScaleResistanceAdjust.overwriteResistanceEight(
                                                currentUserId,
                                                "scene_overwrite_when_connect",
                                                false
                                            )
                                        }
                                    }
                                }
                            }
                        }
                        // Runs after both the failure and the success path, so the preference for
                        // current_userId on this mac is set to 0 whatever visitResult was.
                        val currentUserId = StorageRepositoryImpl.getStringValue("current_userId", "")
                        DeviceUserRepository.updateUserPreferences(currentUserId, mac, 0)
                    }
            }

            "com.dravanex.fascialgun.ACTION_GET_FASCIAL_GUN_STATUS" -> {
                // The status must be present; otherwise onReceive returns. The mac must also be
                // non-empty for anything to be posted. The two gun status branches below follow
                // the same rules, each with its own bean type and action.
                val mac = intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS") ?: ""
                val fascialGunStatus =
                    intent.getParcelableExtra<FascialGunStatus>("com.dravanex.fascialgun.EXTRA_GET_FASCIAL_GUN_STATUS")
                        ?: return
                if (mac.isNotEmpty()) {
                    EventBusHelper.post(
                        BusMsgModel(
                            "action_get_fascial_gun_status",
                            BusFasciaGunStateBean(
                                mac,
                                fascialGunStatus
                            )
                        )
                    )
                }
            }


            "com.dravanex.fascialgun.ACTION_GET_HI_LINK_FASCIAL_GUN_STATUS" -> {
                val mac = intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS") ?: ""
                val fascialGunStatus =
                    intent.getParcelableExtra<HiLinkFascialGunStatus>("com.dravanex.fascialgun.EXTRA_GET_HI_LINK_FASCIAL_GUN_STATUS")
                        ?: return
                if (mac.isNotEmpty()) {
                    EventBusHelper.post(
                        BusMsgModel(
                            "action_get_hi_link_fascial_gun_status",
                            BusFasciaGunJ2StateBean(
                                mac,
                                fascialGunStatus
                            )
                        )
                    )
                }
            }

            "com.dravanex.fascialgun.ACTION_GET_AI_GUN_STATUS" -> {
                val mac = intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS") ?: ""
                val fascialGunStatus =
                    intent.getParcelableExtra<AiGunStatus>("com.dravanex.fascialgun.EXTRA_GET_AI_GUN_STATUS")
                        ?: return
                if (mac.isNotEmpty()) {
                    EventBusHelper.post(
                        BusMsgModel(
                            "action_get_ai_gun_status",
                            BusFasciaGunAIStateBean(
                                mac,
                                fascialGunStatus
                            )
                        )
                    )
                }
            }

            "com.dravanex.fascialgun.ACTION_GET_GUN_OPERATION" -> {
                val mac = intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS") ?: ""
                // The operation is read as a Serializable and cast. A missing extra gives null and
                // returns, while an extra of another type would make the cast throw.
                val gunOperation =
                    intent.getSerializableExtra("com.dravanex.fascialgun.EXTRA_GET_GUN_OPERATION") as GunOperation?
                        ?: return
                if (mac.isNotEmpty()) {
                    EventBusHelper.post(
                        BusMsgModel(
                            "action_get_fascial_gun_action",
                            BusFasciaGunActionBean(
                                mac,
                                gunOperation
                            )
                        )
                    )
                }
            }

            "com.dravanex.tape.ACTION_GET_TAPE_MEASURE_DATA" -> {
                // Posted even when the extra is missing, so action_get_tape_measure_data
                // subscribers can receive a null payload.
                val tapeMeasureResult =
                    intent.getParcelableExtra<TapeMeasureResult>("com.dravanex.tape.EXTRA_TAPE_MEASURE_DATA")
                EventBusHelper.post(BusMsgModel("action_get_tape_measure_data", tapeMeasureResult))
            }

            "com.dravanex.ble.BROADCAST_ON_START_INTERACTING" -> {
                intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS")
            }

            "com.dravanex.ACTION_GET_MEDISANS_MEASURE_DATA" -> {
                // A Medisans reading is either a finished measurement (END) or a stored one
                // (STORAGE), and both are first turned into a ScaleMeasuredBean. Any other
                // dataType is converted, which logs it, but then not used.
                val is18888Screen = intent.getBooleanExtra("com.dravanex.scale.constant.EXTRA_IS_18888_SCREEN", false)
                val mac = intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS") ?: ""
                val scaleUser = intent.getParcelableExtra<MedisansScaleUser>("com.dravanex.EXTRA_MEDISANS_SCALE_USER")
                val medisansData = intent.getParcelableExtra<MedisansMesureData>("com.dravanex.EXTRA_GET_MEDISANS_MEASURE_DATA")
                if (medisansData != null) {
                    // A null here, which happens when an END reading has no valid scale user and
                    // no app user, ends onReceive for this broadcast.
                    val measuredBean = transformMedisansMeasureData(mac, medisansData, scaleUser) ?: return
                    if (medisansData.dataType == MedisansDataType.END) {
                        // generate runs only when both impedances are positive. The device's own
                        // weight, fat, bone, water, muscle, BMR and BMI then overwrite the
                        // generated fields, with BMR rounded, for example 1503.6 to 1504. With a
                        // zero impedance the bean keeps only the raw data.
                        if (medisansData.res50Hz > 0 && medisansData.res500Hz > 0) {
                            measuredBean.generate()
                            measuredBean.data.weight = medisansData.weight
                            measuredBean.data.bodyfat = medisansData.fatRate
                            measuredBean.data.bone = medisansData.bone
                            measuredBean.data.water = medisansData.waterRate
                            measuredBean.data.muscleMass = medisansData.muscleRate
                            measuredBean.data.bmr = medisansData.bmr.roundToInt()
                            measuredBean.data.bmi = medisansData.bmi
                        }
                        // As in onGetRealtimeData, a pending model fix from
                        // BROADCAST_WRITE_SCALE_MODEL is cleared and automation is ended once a
                        // final reading arrives.
                        if (deviceMac.isNotEmpty() && deviceInternalModel.isNotEmpty()) {
                            deviceMac = ""
                            deviceInternalModel = ""
                            ScaleBleService.endAutomation(context)
                        }
                        val latestMeasureData =
                            MeasureDataRepositoryImpl.fetchLatestValidMeasureData()
                        // A result is dropped as a duplicate only when no real-time weight has
                        // arrived since the last state-1 connection, the latest stored measurement
                        // is at most 15 s older, and the weight and both impedances match.
                        if (!hasUnsteady && latestMeasureData != null && measuredBean.data.isWithin15Second(
                                latestMeasureData
                            ) && measuredBean.data.isSameData(latestMeasureData)
                        ) {
                            LogInterceptor.logAndWriteBle(TAG, "去掉重复测量数据 ${measuredBean.data}")
                            return
                        }
                        // scale is null here, so postMeasureBean adds no extra lbPrecision bits
                        // and the posted bean has a null scale.
                        BindDeviceRepositoryImpl.fetchBindDeviceBean(mac)?.let {
                            postMeasureBean(it, null, measuredBean)
                        }
                    }
                    // For STORAGE readings, deduplication uses the same 35 s window as
                    // BROADCAST_GET_STORE_DATA. An entry is dropped only if the window holds
                    // uniform records that match it, or if it is more than 365 days old while the
                    // window is uniform.
                    if (medisansData.dataType == MedisansDataType.STORAGE) {
                        //在这里过滤重复的数据
                        val startTime = measuredBean.data.measureTime.time

                        val queryList = MeasureDataRepositoryImpl.fetchMeasuredData(
                            startTime - 35000L,
                            startTime
                        )
                        //阻抗和体重有一个不相等，就视为是新的测量数据
                        val weightGroup = queryList.groupBy { it.weight }
                        val groupResistance50 = queryList.groupBy { it.actualResistance }
                        val groupResistance500 = queryList.groupBy { it.actualSecResistance }
                        LogInterceptor.logAndWriteBle(TAG, "分组之后:${weightGroup}--------${groupResistance50}--------${groupResistance500}")
                        if (weightGroup.size == 1 && groupResistance50.size == 1 && groupResistance500.size == 1) {
                            //说明在历史数据当中是有值的
                            val weightResult = weightGroup[queryList[0].weight]?.get(0)
                            when {
                                measuredBean.data.isSameData(weightResult) -> {
                                    LogInterceptor.logAndWriteBle(
                                        TAG,
                                        "去掉重复存储数据 ${measuredBean.data}"
                                    )
                                    return
                                }

                                System.currentTimeMillis() - startTime > 31536000000L -> {
                                    LogInterceptor.logAndWriteBle(
                                        TAG,
                                        "去掉超过一年的数据 ${measuredBean.data}"
                                    )
                                    return
                                }
                            }

                        }

                        // Each stored Medisans reading is saved on its own as a one-element list,
                        // unlike the batch save in BROADCAST_GET_STORE_DATA.
                        val list = listOf(
                            MeasureDataMapper.toStorageData(
                                measuredBean, is18888Screen
                            )
                        )
                        MeasureStorageRepositoryImpl.saveStorageList(list)
                    }
                }
            }

            "com.dravanex.fascialgun.ACTION_GET_AI_RMP_SECTION" -> {
                // Both RMP section results are forwarded only when the extra is present.
                // GunAIManager passes them back to the H5 side.
                val aiRmpSection =
                    intent.getParcelableExtra<AiRmpSection>("com.dravanex.fascialgun.EXTRA_GET_AI_RMP_SECTION")
                        ?: return
                GunAIManager.responseReadAiAutoModeRmpRangeCallbackToH5(aiRmpSection)
            }
            "com.dravanex.fascialgun.ACTION_GET_DEFAULT_RMP_SECTION" -> {
                val defaultRmpSection =
                    intent.getParcelableExtra<DefaultRmpSection>("com.dravanex.fascialgun.EXTRA_GET_DEFAULT_RMP_SECTION")
                        ?: return
                GunAIManager.responseReadDefaultModeRmpRangeCallbackToH5(defaultRmpSection)
            }

            "com.dravanex.fascialgun.ACTION_SET_AI_RMP_RESULT" -> {
                // A missing extra reaches GunAIManager as false, the same as a reported failure.
                // The switch-gear result below behaves the same way.
                val result =
                    intent.getBooleanExtra("com.dravanex.fascialgun.EXTRA_SET_AI_RMP_RESULT", false)
                GunAIManager.responseSetAiRmpResult(context, result)
            }

            "com.dravanex.fascialgun.ACTION_SWITCH_GEAR_RESULT" -> {
                val result = intent.getBooleanExtra("com.dravanex.fascialgun.EXTRA_SWITCH_GEAR_RESULT", false)
                GunAIManager.responseAiGunGearToH5(result)
            }

            "com.dravanex.turgoscope.ACTION_GET_TURGO_SCOPE_WIFI_INFO" -> {
                // The payload is the TurgoScopeWifiInfo itself, and the action string is the
                // upper-case ACTION_GET_TURGO_SCOPE_WIFI_INFO rather than a lower-case bus name.
                val wifiInfo =
                    intent.getParcelableExtra<TurgoScopeWifiInfo>("com.dravanex.turgoscope.EXTRA_GET_TURGO_SCOPE_WIFI_INFO")
                wifiInfo?.run {
                    EventBusHelper.post(
                        BusMsgModel(
                            "ACTION_GET_TURGO_SCOPE_WIFI_INFO",
                            this
                        )
                    )
                }
            }

            "com.dravanex.turgoscope.ACTION_GET_TURGO_SCOPE_DATA" -> {
                // Both the device and the measurement are needed. If either is missing, nothing is
                // posted.
                val turgoScopeDevice =
                    intent.getParcelableExtra<TurgoScopeDevice>("com.dravanex.turgoscope.EXTRA_TURGO_SCOPE_DEVICE")
                val measureData =
                    intent.getParcelableExtra<TurgoScopeMeasureData>("com.dravanex.turgoscope.EXTRA_GET_TURGO_SCOPE_DATA")
                if (turgoScopeDevice != null && measureData != null) {
                    val bean = BusTurgoMeasureBean(
                        turgoScopeDevice,
                        measureData
                    )
                    EventBusHelper.post(BusMsgModel("action_get_turgo_measure_result", bean))
                }
            }

            "com.dravanex.heightscale.ACTION_REAL_TIME_HEIGHT" -> {
                val mac = intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS") ?: ""
                val height = intent.getDoubleExtra("com.dravanex.heightscale.EXTRA_REAL_TIME_HEIGHT", 0.0)
                // The scale extra must be present, because the !! throws otherwise. For any
                // category other than 144 the raw value is scaled by 0.1, so 1755.0 becomes 175.5;
                // category 144 passes the value through unchanged.
                val scale =
                    intent.getParcelableExtra<BleScale>("com.dravanex.scale.constant.EXTRA_SCALE")!!
                //类别不为 144 时，身高值按 0.1 换算
                val realHeight = if (scale.scaleCategory != 144) height * 0.1 else height
                EventBusHelper.post(
                    BusMsgModel(
                        "action_broadcast_get_real_time_height",
                        BusHeightDataBean(
                            mac,
                            realHeight
                        )
                    )
                )
            }

            "android.net.wifi.WIFI_STATE_CHANGED", "android.net.wifi.SCAN_RESULTS" -> {
                // Every scan result is posted as its own action_broadcast_wifi_info message with
                // its SSID and level. An empty result list posts nothing.
                val beans = WifiUtils.getScanResults(context)
                for (bean in beans) {
                    EventBusHelper.post(
                        BusMsgModel(
                            "action_broadcast_wifi_info",
                            BusWifiInfoBean(
                                bean.SSID,
                                bean.level
                            )
                        )
                    )
                }
            }

            "com.dravanex.scale.constant.BROADCAST_VA_READ_SCALE_USERINFO_RESULT" -> {
                // Only the first user in the list is sent, or null for an empty list. The address
                // extra must be present when the list is, because mac!! throws otherwise.
                val userList = intent.getParcelableArrayListExtra<VaScaleUserInfo>("com.dravanex.scale.constant.EXTRA_VA_READ_SCALE_USERINFO_LIST_RESULT")
                if (userList != null) {
                    val mac = intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS")
                    EventBusHelper.post(BusMsgModel("action_read_scale_user", BusVaScaleUserBean(mac!!, userList.firstOrNull())))
                }
            }

            "com.dravanex.neckmassager.ACTION_SET_WORK_STATE_RESULT" -> {
                // All six neck massager result branches share one shape. A missing result extra
                // becomes false, the address may be null, and every result goes to
                // action_set_function_response tagged with its NeckMassagerManager.FunctionType.
                val deviceAddress =
                    intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS")
                val result =
                    intent.getBooleanExtra("com.dravanex.neckmassager.EXTRA_SET_WORK_STATE_RESULT", false)
                LogInterceptor.logAndWriteBle("$deviceAddress 设置工作状态结果: $result")
                EventBusHelper.post(
                    BusMsgModel(
                        "action_set_function_response",
                        BusSetFunctionResponseBean(
                            NeckMassagerManager.FunctionType.WORK_STATE,
                            result,
                            deviceAddress
                        )
                    )
                )
            }

            "com.dravanex.neckmassager.ACTION_SET_HEAT_MODE_RESULT" -> {
                val deviceAddress =
                    intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS")
                val result =
                    intent.getBooleanExtra("com.dravanex.neckmassager.EXTRA_SET_HEAT_MODE_RESULT", false)
                LogInterceptor.logAndWriteBle("$deviceAddress 设置热敷模式结果: $result")
                EventBusHelper.post(
                    BusMsgModel(
                        "action_set_function_response",
                        BusSetFunctionResponseBean(
                            NeckMassagerManager.FunctionType.HEAT_MODE,
                            result,
                            deviceAddress
                        )
                    )
                )
            }

            "com.dravanex.neckmassager.ACTION_SET_WORK_MODE_RESULT" -> {
                val deviceAddress =
                    intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS")
                val result =
                    intent.getBooleanExtra("com.dravanex.neckmassager.EXTRA_SET_WORK_MODE_RESULT", false)
                LogInterceptor.logAndWriteBle("$deviceAddress 设置工作模式结果: $result")
                EventBusHelper.post(
                    BusMsgModel(
                        "action_set_function_response",
                        BusSetFunctionResponseBean(
                            NeckMassagerManager.FunctionType.WORK_MODE,
                            result,
                            deviceAddress
                        )
                    )
                )
            }

            "com.dravanex.neckmassager.ACTION_SET_GEAR_MODE_RESULT" -> {
                val deviceAddress =
                    intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS")
                val result =
                    intent.getBooleanExtra("com.dravanex.neckmassager.EXTRA_SET_GEAR_MODE_RESULT", false)
                LogInterceptor.logAndWriteBle("$deviceAddress 设置档位转速结果: $result")
                EventBusHelper.post(
                    BusMsgModel(
                        "action_set_function_response",
                        BusSetFunctionResponseBean(
                            NeckMassagerManager.FunctionType.GEAR_MODE,
                            result,
                            deviceAddress
                        )
                    )
                )
            }

            "com.dravanex.neckmassager.ACTION_SET_WORKING_TIME_RESULT" -> {
                val deviceAddress =
                    intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS")
                val result =
                    intent.getBooleanExtra("com.dravanex.neckmassager.EXTRA_SET_WORKING_TIME_RESULT", false)
                LogInterceptor.logAndWriteBle("$deviceAddress 设置工作时长结果: $result")
                EventBusHelper.post(
                    BusMsgModel(
                        "action_set_function_response",
                        BusSetFunctionResponseBean(
                            NeckMassagerManager.FunctionType.WORK_TIME,
                            result,
                            deviceAddress
                        )
                    )
                )
            }

            "com.dravanex.neckmassager.ACTION_APPLY_RESET_RESULT" -> {
                val deviceAddress =
                    intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS")
                val result =
                    intent.getBooleanExtra("com.dravanex.neckmassager.EXTRA_APPLY_RESET_RESULT", false)
                LogInterceptor.logAndWriteBle(TAG, "$deviceAddress 恢复出厂设置结果: $result")
                EventBusHelper.post(
                    BusMsgModel(
                        "action_set_function_response",
                        BusSetFunctionResponseBean(
                            NeckMassagerManager.FunctionType.RESET_DEVICE,
                            result,
                            deviceAddress
                        )
                    )
                )
            }

            "com.dravanex.neckmassager.ACTION_GET_NECK_MASSAGER_STATUS" -> {
                // Posted only when both the address and the status are present. Unlike the result
                // branches above, a missing address suppresses the message.
                val mac = intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS")
                val neckMassagerStatus = intent.getParcelableExtra<NeckMassagerStatus>(
                    "com.dravanex.neckmassager.EXTRA_GET_NECK_MASSAGER_STATUS"
                )
                if (mac != null && neckMassagerStatus != null) {
                    EventBusHelper.post(
                        BusMsgModel(
                            "action_get_neck_massager_status",
                            BusNeckMassagerStatusBean(
                                mac,
                                neckMassagerStatus
                            )
                        )
                    )
                }
            }
        }
    }

    /**
     * Set by every real-time weight and cleared by connection state 1. While it is true, the
     * 15-second duplicate check is skipped for both BLE and Medisans final results.
     */
    private var hasUnsteady = false // 磅秤是否已经开始
    /**
     * Together with deviceInternalModel, holds a pending model fix recorded by
     * BROADCAST_WRITE_SCALE_MODEL. Both are reset to empty by the next final measurement, which
     * also calls endAutomation.
     */
    private var deviceMac = ""
    private var deviceInternalModel = ""

    /**
     * 体重相同且两路阻抗都相同，视为同一条数据
     */
    private fun BleScaleData.isSameData(data: MeasureData?): Boolean {
        if (data == null) {
            return false
        }
        LogInterceptor.logAndWriteBle(TAG, "测量数据------${weight}-----历史数据-----------${data.weight}")
        // Weight is compared as Float with a 0.0005 tolerance, so 70.0 and 70.0004 match while
        // 70.0 and 70.001 do not. Both impedances must be exactly equal, and a null record never
        // matches.
        return abs(weight.toFloat() - data.weight) < 0.0005 &&
                trueResistance50 == data.actualResistance &&
                trueResistance500 == data.actualSecResistance
    }

    /**
     * Both times are truncated to whole seconds before subtracting. For example, 1000999 ms
     * against 985000 ms gives 1000 - 985 = 15, which passes. The difference is not made absolute,
     * so a new reading older than the stored one always passes.
     */
    private fun BleScaleData.isWithin15Second(data: MeasureData): Boolean {
        return measureTime.time / 1000 - data.timeStamp / 1000 <= 15L
    }

    /**
     * Shared final-result path for ordinary and eight-electrode BLE data. It applies the baby-user
     * gate, closes any pending model fix, checks for duplicates, and then publishes through
     * postMeasureBean for bound devices only.
     */
    private fun onGetRealtimeData(
        context: Context,
        scale: BleScale?,
        scaleMeasuredBean: ScaleMeasuredBean?,
        mac: String
    ) {
        // Only protocols that support stable weight (any non-null type except 3) check for a baby
        // user. For protocol 3, or a null bean, the check is skipped.
        val isSupportStableWeight = isScaleSupportStableWeight(scaleMeasuredBean?.scaleProtocolType)
        if (isSupportStableWeight) {
            val currentUserId = StorageRepositoryImpl.getStringValue("current_userId", "")
            val currentUserInfo = UserRepositoryImpl.fetchUserInfo(currentUserId)
            // 婴儿模式，不处理测量数据
            if(currentUserInfo?.isBabyUser == true) return
        }
        // Runs before the null and mac checks, so even a broadcast without usable data clears the
        // pending model fix and ends automation.
        if (deviceMac.isNotEmpty() && deviceInternalModel.isNotEmpty()) {
            deviceMac = ""
            deviceInternalModel = ""
            ScaleBleService.endAutomation(context)
        }
        if (mac.isNotEmpty() && scaleMeasuredBean != null) {
            val latestMeasureData = MeasureDataRepositoryImpl.fetchLatestValidMeasureData()
            // Same duplicate rule as the Medisans END path. The latest valid measurement of any
            // user is compared, with no mac or user filter.
            if (!hasUnsteady && latestMeasureData != null && scaleMeasuredBean.data.isWithin15Second(latestMeasureData) && scaleMeasuredBean.data.isSameData(
                    latestMeasureData
                )
            ) {
                LogInterceptor.logAndWriteBle(TAG, "去掉重复测量数据 ${scaleMeasuredBean.data}")
                return
            }
            BindDeviceRepositoryImpl.fetchBindDeviceBean(mac)?.let {
                // For protocol type 3, unless the category is 0x91, the result is posted 2000 ms
                // later on the main looper through handler. In every other case it is posted
                // immediately.
                if (scale?.scaleCategory != 0x91 && scaleMeasuredBean.scaleProtocolType == 3) {
                    handler.postDelayed({
                        postMeasureBean(it, scale, scaleMeasuredBean)
                    }, 2000)
                } else {
                    postMeasureBean(it, scale, scaleMeasuredBean)
                }
            }
        }
    }

    /**
     * Publishes a final measurement on action_broadcast_get_real_time_data with the bound device's
     * scaleName and internalModel, and with lbPrecision adjusted from the BleScale.
     */
    private fun postMeasureBean(
        bindDeviceBean: BindDeviceBean,
        scale: BleScale?,
        measuredBean: ScaleMeasuredBean
    ) {
        // Starts from the data's own lbPrecision and sets bit 2 for an 18888 screen and bit 4 for
        // category 0x91. For example, 0 becomes 6 when both apply. A null scale leaves the value
        // unchanged.
        var lbPrecision = measuredBean.data.lbPrecision
        if (scale?.is18888Screen == true) {
            lbPrecision = lbPrecision or 2
        }
        if (scale?.scaleCategory == 0x91) {
            lbPrecision = lbPrecision or 4
            LogInterceptor.logAndWriteBle("外协低成本设备，accuracyFlag: $lbPrecision")
        }
        EventBusHelper.post(
            BusMsgModel(
                "action_broadcast_get_real_time_data",
                BusScaleMeasuredBean(
                    bindDeviceBean.scaleName,
                    bindDeviceBean.internalModel,
                    lbPrecision,
                    scale,
                    measuredBean
                )
            )
        )
    }

    /**
     * Converts a Medisans reading into the scale model. Only END readings get a BleUser. It
     * returns null only for an END reading that has neither a valid scale user nor an app user for
     * current_userId.
     */
    private fun transformMedisansMeasureData(
        mac: String,
        measureData: MedisansMesureData,
        scaleUser: MedisansScaleUser?
    ): ScaleMeasuredBean? {
        val data = BleScaleData()
        data.mac = mac
        data.weight = measureData.weight
        // measureTime is taken as seconds and multiplied by 1000 for Date, so 1700000000 becomes
        // 1700000000000 ms.
        data.measureTime = Date(measureData.measureTime * 1000)
        // Impedances are rounded to the nearest Int, so 512.5 becomes 513 and 512.4 becomes 512.
        data.resistance50 = measureData.res50Hz.roundToInt()
        data.resistance500 = measureData.res500Hz.roundToInt()
        data.method = 2
        LogInterceptor.logAndWriteBle(TAG, "Medisans秤 接收到测量数据: $measureData")
        val bean = ScaleMeasuredBean()
        bean.data = data
        bean.bleScaleVersion = 0
        if (measureData.dataType == MedisansDataType.END) {
            //秤端自带有效用户时，直接使用秤端用户信息
            if (scaleUser != null && scaleUser.userIndex in 1..8) {
                // A scale user is used only when its userIndex is from 1 to 8. The user id still
                // comes from current_userId, and gender becomes 1 for Gender.MALE and 0 otherwise.
                val user = BleUser()
                user.userId = StorageRepositoryImpl.getStringValue("current_userId", "")
                user.gender = if (scaleUser.gender == Gender.MALE) 1 else 0
                // The birthday is computed from today's date and the scale-reported age through
                // DateUtils.getDifferYear, passing the age negated.
                user.birthday = DateUtils.getDifferYear(Date(), -scaleUser.age)
                user.height = scaleUser.height
                bean.user = user
                LogInterceptor.logAndWriteBle(TAG, "Medisans秤 完成测量结果，自带用户信息: ${bean.user}")
                return bean
            }
            // Falls back to the app's current user. If that user has no record, the END reading is
            // dropped by returning null, and the caller returns from onReceive.
            val userInfo = UserRepositoryImpl.fetchUserInfo(StorageRepositoryImpl.getStringValue("current_userId", ""))
            if (userInfo == null) {
                LogInterceptor.logAndWriteBle(TAG, "Medisans秤 完成测量结果，获取不到用户信息!!")
                return null
            }
            val user = BleUser()
            user.userId = StorageRepositoryImpl.getStringValue("current_userId", "")
            user.gender = userInfo.gender
            // The stored birthday must parse as yyyy-MM-dd; otherwise SimpleDateFormat.parse
            // throws a ParseException. Height is rounded to an Int, so 172.5 becomes 173.
            user.birthday = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(userInfo.birthday)
            user.height = userInfo.height.roundToInt()
            bean.user = user
            LogInterceptor.logAndWriteBle(TAG, "Medisans秤 完成测量结果，使用app当前用户信息： ${bean.user}")
        }
        // STORAGE and other non-END readings return here with no user assigned.
        return bean
    }


    /**
     * Call once before broadcasts are expected. It replaces any enable callback on
     * BleCallbackManager and then subscribes this instance to getFilter's actions.
     */
    @SuppressLint("MissingPermission")
    fun register(context: Context) {
        // Whenever the callback fires, the given gatt is disconnected and closed, and connection
        // state 0 is posted for its device address. The address is read before the close.
        BleCallbackManager.getInstance().setEnableCallBack { gatt ->
            val disconnectMac = gatt.device.address
            gatt.disconnect()
            gatt.close()
            EventBusHelper.post(
                BusMsgModel(
                    "action_broadcast_connection_state",
                    BusBleConnectionStateBean(disconnectMac, 0)
                )
            )
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(this, getFilter())
    }

    /**
     * Must be given the same receiver instance that register used, because LocalBroadcastManager
     * matches receivers by instance. The BLE enable callback installed by register is left in
     * place.
     */
    fun unregister(context: Context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this)
    }

    /**
     * 协议类型不为 3 时视为支持稳定体重过程
     */
    fun isScaleSupportStableWeight(scaleProtocolType: Int?) : Boolean {
        // A null protocol type also counts as not supporting stable weight, so a null bean skips
        // the baby-user check in onGetRealtimeData.
        if (scaleProtocolType == null) {
            return false
        }
        return scaleProtocolType != 3
    }

    /**
     * Checks a batch of stored readings for specific models and firmware. It returns false only
     * when such a batch is not in strictly descending time order. It may also remove entries older
     * than 20 days from the caller's list in place.
     */
    fun fix8303StoreData(storeList: ArrayList<ScaleMeasuredBean>): Boolean{
        try {
            val mac = storeList[0].data.mac
            // A missing bind record makes the !! throw. The exception is caught below, so the
            // batch is accepted unchanged.
            val bindDeviceBean = BindDeviceRepositoryImpl.fetchBindDeviceBean(mac)!!
            val deviceModel = bindDeviceBean.internalModel
            val bleScaleVersion = storeList[0].bleScaleVersion

            val detectionModel = object : ArrayList<String>() {}
            val detectionFirmware = object : ArrayList<Int>() {}
            // The order check and expiry pruning run only when internalModel is in detectionModel
            // and the first entry's bleScaleVersion is in detectionFirmware. These are the
            // anonymous lists built just above.
            if (detectionModel.contains(deviceModel) && detectionFirmware.contains(bleScaleVersion)) {
                var isInOrder = true

                //检查数据时间是否对应
                for (i in 0 until storeList.size) {
                    // Each entry must be strictly older than the one before it. Times of 300, 200
                    // and 100 pass, while 300, 300, 100 fail at index 1, and the whole batch is
                    // then rejected.
                    if (i - 1 >= 0) {
                        isInOrder = storeList[i - 1].data.measureTime.time >
                                storeList[i].data.measureTime.time
                    }
                    if (!isInOrder) {
                        return false
                    }
                }

                //检查数据过期
                val currentTimeMillis = System.currentTimeMillis()
                // An iterator is used so entries can be removed while looping. 20 * 24 * 60 * 60 *
                // 1000 is 1728000000 ms, so anything measured more than 20 days ago is dropped.
                val iterator =storeList.iterator()
                while (iterator.hasNext()) {
                    val measuredBean = iterator.next()
                    val isDataExpired =currentTimeMillis - measuredBean.data.measureTime.time > 20 * 24 * 60 * 60 * 1000L
                    if (isDataExpired) {
                        iterator.remove()
                    }
                }
            }
            return true
        } catch (e: Exception) {
            // Any failure, including an empty list or a missing bind record, is logged through
            // QNLogUtils, and the batch is then accepted by the return below.
            QNLogUtils.logAndWrite(TAG, "兼容处理出错: " + e)
        }
        return true
    }
}
