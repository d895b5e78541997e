package com.dravanex.oversea.util

import android.annotation.SuppressLint
import android.text.TextUtils
import android.util.Log
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.dravanex.base.utils.JsonUtils
import com.dravanex.greendao.table.User
import com.dravanex.oversea.base.net.entry.FitbitToken
import com.dravanex.oversea.constant.UserConst
import com.dravanex.oversea.provider.manager.FoodietProviderManager
import com.dravanex.oversea.provider.manager.MultiDeviceProviderManager
import com.dravanex.oversea.provider.manager.TurgoScopeProviderManager
import com.dravanex.oversea.repository.BindDeviceRepositoryImpl
import com.dravanex.oversea.repository.DeviceInfoRepositoryImpl
import com.dravanex.oversea.repository.StorageRepositoryImpl
import com.dravanex.oversea.repository.UserRepositoryImpl
import com.dravanex.oversea.store.FitbitStore
import com.dravanex.oversea.user.bean.BindDeviceBean
import com.dravanex.oversea.user.bean.UserInfoBean
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.TreeMap

/**
 * Every Rx chain here drops its Disposable, so a sync cannot be cancelled once started;
 * CheckResult is suppressed for that reason.
 */
@SuppressLint("CheckResult", "StaticFieldLeak")
object SyncUtils {

    /**
     * 全量同步线上服务器数据
     */
    fun syncAllData() {
        // Offline or tourist sessions skip every sync, and no callback is reported.
        if (!NetworkUtils.isConnected() || UserCoreProviderManager.isTourist()) {
            return
        }
        // The temperature unit and user list sync only after the common setting succeeds, while
        // the BCA body-fat sync below starts at once and does not wait for it.
        syncCommonSetting(
            { result ->
                if (result) {
                    // syncUserList runs whether the temperature unit sync succeeded or failed; the
                    // result is only passed on for the debug log.
                    syncTempUnit { res ->
                        syncUserList(res)
                    }
                }
            }
        )
        // 同步BCA体脂计算
        syncBodyfatCalculationDataList()
    }

    /**
     * 同步用户列表
     */
    private fun syncUserList(it: Boolean) {
        // Here the callback only logs, so the reset and pre-account results are not acted on in
        // this path.
        syncBindDeviceList { accountId, isTouristSync, preAccountId ->
            if (BuildConfig.DEBUG) {
                Log.d("SyncUtils", "syncData end boolean:$it")
            }
        }
        syncAccountList(false)

        // 如果登录用户为副账号跳转数据，保留此逻辑
        val isSwitchFromPrivateAccount =
            if (UserCoreProviderManager.isSubAccount && UserConst.isFoodietAccountLogin()) {
                // The flag is read once and then reset to false inside apply, which still returns
                // the value read, so only the first sync after a sub-account switch sees true.
                StorageRepositoryImpl.getBooleanValue(
                    UserConst.switchAccountBySubAccountLogin,
                    false
                )
                    .apply { StorageRepositoryImpl.saveBooleanValue(UserConst.switchAccountBySubAccountLogin, false) }
            } else {
                false
            }
        // The result of the detail sync is ignored on this path.
        syncUserDetail(isSwitchFromPrivateAccount, {})
        // 当次登录成功之后同步所有设备信息，方便设置页面展示设备
        syncDeviceList()
    }

    /**
     * 同步绑定设备列表
     */
    internal fun syncBindDeviceList(callback: ((String, Boolean, Boolean) -> Unit)?) {
        // With no current user, the callback runs at once on the caller's thread with both flags
        // false.
        val userId = StorageRepositoryImpl.getStringValue(UserMgr.CURRENT_USER_ID, "")
        if (userId.isBlank()) {
            callback?.invoke(userId, false, false)
            return
        }

        val userInfo = UserRepositoryImpl.getUser(userId, UserRole.USER_ROLE_SUPPORT_API)
        if (userInfo == null) {
            callback?.invoke(userId, false, false)
            return
        }

        // For a tourist, the second argument is true; on the normal path the same argument carries
        // the device reset flag.
        if (userInfo.isTourist) {
            callback?.invoke(userId, true, false)
            return
        } else {
            // Card config and facial mode sync start here without waiting, and only for
            // non-tourist users.
            syncCardConfig(null)
            syncFascialGunCustomizeMode()
        }
        // Read before the async work starts, so the callback can still report a pre-account after
        // PRE_ACCOUNT_ID has been cleared below.
        val preAccountId = StorageRepositoryImpl.getStringValue(UserConst.PRE_ACCOUNT_ID, "")
        val needBindMacList: ArrayList<String> = arrayListOf()
        Observable.just(userId).map {
            var isReset = false
            // This database read runs inside map, so with subscribeOn(io) it stays off the
            // caller's thread.
            BindDeviceRepositoryImpl.listBindDevice(userId).forEach { bindDevice ->
                val deviceInfoBean = DeviceInfoRepositoryImpl.fetchDeviceInfoBean(bindDevice.scaleName, bindDevice.internalModel)
                if (deviceInfoBean?.needBind == true) {
                    needBindMacList.add(bindDevice.mac)
                }
                // Once any bound device has the reset flag, isReset stays true for the rest of the
                // loop.
                if (!isReset) {
                    isReset = bindDevice.isResetFlag
                }
            }
            isReset
        }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({
                // The callback runs before PRE_ACCOUNT_ID is cleared, so its third argument is
                // true only on the first successful sync after the value was stored.
                callback?.invoke(userId, it, preAccountId.isNotBlank())
                StorageRepositoryImpl.saveStringValue(UserConst.PRE_ACCOUNT_ID, "")

                if (needBindMacList.isNotEmpty()) {
                    val ignoreMap = hashMapOf<String, String>()
                    // The tracking body is status "1" plus an eventList JSON array with one
                    // {userId, mac} object per device needing binding, e.g. two macs give
                    // [{"userId":"u1","mac":"A"},{"userId":"u1","mac":"B"}].
                    ignoreMap["status"] = "1"
                    val scaleArray = JsonArray()
                    needBindMacList.forEach {
                        val scaleJson = JsonObject().apply {
                            addProperty("userId", userId)
                            addProperty("mac", it)
                        }
                        scaleArray.add(scaleJson)

                    }
                    ignoreMap["eventList"] = JsonUtils.mGson.toJson(scaleArray)
                    httpTrack(TrackConsts.WxOrApp.APP.name, TrackConsts.Mode.FORCED.name, TrackConsts.EventCode.BIND_SCALE_NUM, ignoreMap)
                }
            }, {
                it.printStackTrace()
                // On error the reset flag is reported as false and PRE_ACCOUNT_ID is left in
                // place, so the next sync reports it again.
                callback?.invoke(userId, false, preAccountId.isNotBlank())
            })
    }

    /**
     * 同步用户设备列表（User device list:serial number）
     */
    private fun syncAccountList(isTourist: Boolean) {
        // A tourist sees a toast and makes no request.
        if (isTourist || UserCoreProviderManager.isTourist()) {
            ToastUtils.showShort(R.string.oversea_string_android_delete_note)
            return
        }
        // Sub-accounts never fetch the device user list.
        if (!UserRepositoryImpl.isLogin() || UserCoreProviderManager.isSubAccount) {
            return
        }
        var sign: String
        // TreeMap keeps the parameters in sorted key order for the signature, and "sign" is added
        // only after signing, so it is not part of its own input.
        val requestMap = TreeMap<String, String>()
        requestMap["accessToken"] = UserRepositoryImpl.getToken() ?: ""
        requestMap["appId"] = AppManager.getAppId().toString()
        requestMap[UserConst.PARAM_LAST_UPLOAD_REPORT_TIME] = StringsUtils.getString(StorageRepositoryImpl.getStringValue(UserConst.LAST_SYNC_DEVICE_USER_LIST))
        // The request time, not the response time, becomes the next LAST_SYNC_DEVICE_USER_LIST
        // value, so the next request starts from when this one was sent.
        val timestamp = System.currentTimeMillis()
        requestMap["ct"] = timestamp.toString()
        sign = SignatureUtils.getMD5Sign(requestMap)
        requestMap["sign"] = StringsUtils.getString(sign)

        QNRepository.listDeviceRealTime(requestMap)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({ action ->
                action?.let {
                    // On a failed response nothing is saved and the stored time is unchanged, so
                    // the next sync sends the same time again.
                    if (!it.success) return@let
                    // 保存用户与设备SN的对应关系
                    it.getDataList()?.let {
                        val userSnData = UserIdSnData()
                        val list: ArrayList<MacAndUserId> = ArrayList()
                        for (deviceUserBean in it) {
                            val macAndUserId = MacAndUserId()
                            macAndUserId.accountId = deviceUserBean.userId
                            macAndUserId.mac = deviceUserBean.mac
                            macAndUserId.sn = deviceUserBean.sn
                            list.add(macAndUserId)
                        }
                        userSnData.userIdSnList = list
                        // The sync time is stored only from the save callback, so an interrupted
                        // save keeps the earlier time.
                        savaDeviceUserList(userSnData, SaveFrom.NETWORK, Runnable {
                            StorageRepositoryImpl.saveStringValue(UserConst.LAST_SYNC_DEVICE_USER_LIST, timestamp.toString())
                        })
                    }
                }
            }, {
            })
    }

    /**
     * 同步绑定设备列表
     */
    private fun syncDeviceList() {
        QNRepository.listAllBindDeviceByMac(UserRepositoryImpl.getUserId())
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({
                // A failed response or missing list leaves the stored unbind list untouched.
                if (!it.success || it.dataList == null) {
                    return@subscribe
                }
                val list = mutableListOf<BindDeviceBean>()
                for (data in it.dataList) {
                    val deviceInfo = DeviceInfoRepositoryImpl.fetchDeviceInfoBean(data.mac)
                    // Devices with no known device info, or ones that do not need binding, are
                    // dropped.
                    if (deviceInfo != null && deviceInfo.needBind) {
                        val bean = BindDeviceBean()
                        bean.internalModel = deviceInfo.internalModel
                        bean.scaleName = deviceInfo.scaleName
                        bean.deviceData = data
                        list.add(bean)
                    }
                }
                // An empty list is still saved when none of the returned devices need binding.
                BindDeviceRepositoryImpl.saveUnBindDeviceList(list)
            }, {
            })
    }

    /**
     * 同步用户详细信息
     */
    private fun syncUserDetail(isSwitchFromPrivateAccount: Boolean, block: (isTouristUser: Boolean) -> Unit) {
        val isLogin = UserRepositoryImpl.isLogin()
        if (!isLogin) {
            return
        }
        var isTouristUser = false
        QNRepository.getUserDetail()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(
                { action ->
                    if (!action.isSuccess) {
                        block.invoke(false)
                        return@subscribe
                    }

                    // A successful response without data throws here, and RxJava routes that to
                    // the error handler below.
                    val userData = action.data!!
                    // 获取用户信息
                    val user = User()
                    user.userId = userData.userId
                    // A user built from server data is always stored as a non-tourist.
                    user.isTourist = false
                    user.socialNetworkId = userData.socialNetworkId
                    user.timeZone = userData.timeZone
                    user.userName = userData.userName
                    user.isAutoShare = userData.isAutoShare
                    user.gender = userData.gender
                    user.birthday = userData.birthday
                    user.height = userData.height
                    user.cityId = userData.cityId
                    user.headImg = userData.headImg
                    user.fitbitFlag = userData.fitbitFlag
                    user.roleId = userData.roleId
                    user.email = userData.email
                    user.isGarminConnected = userData.isGarminConnected
                    // The user is stored before the follow-up syncs, so they read the updated
                    // record.
                    UserRepositoryImpl.updateUser(user, action, true)
                    // 是否首次数据同步完成
                    StorageRepositoryImpl.saveBooleanValue(UserConst.USER_FIRST_DATA_SYNC_FINISH, userData.isFirstDataSyncFinish)

                    /* 同步BodyFit */
                    syncBodyFit(userData.isUpdateFitbitMemData)
                    /* 主动同步Fitbit */
                    syncFitbit(userData)
                    /* 同步饮水数据列表 */
                    syncDrinkDataList(null)
                    /* 同步围度数据列表 */
                    syncGirthDataList(null)
                    // 切换副账号之后，需要强制同步直流人体成分仪目标
                    if (isSwitchFromPrivateAccount) {
                        SubAccountProviderManager.updateBodyFatTargetAge()
                    }
                    // 同步直流人体成分仪用户设置
                    syncMasterUserSetting {
                        // 同步直流人体成分目标列表
                        syncGoalList(user.userId) { result ->
                            if (!result) {
                                block.invoke(false)
                            } else {
                                // 同步直流人体成分目标信息成功后，再同步脂肪计算数据
                                syncBodyfatCalculationDataList()
                                // 同步直流人体成分仪目标成功，则同步用户设置
                                syncCommonSetting { result ->
                                    if (!result) {
                                        block.invoke(false)
                                    } else {
                                        syncFoodRecord { result ->
                                            if (!result) {
                                                block.invoke(false)
                                            } else {
                                                SPUtils.getInstance().put(UserConst.LOGIN_IS_TOURIST, isTouristUser)
                                                block.invoke(true)
                                            }
                                        }

                                    }
                                }
                            }
                        }
                    }

                    // These two run alongside the chain above and their results are ignored.
                    if (TurgoProviderManager.hasFunction()) {
                        syncSubUserSetting {}
                    }

                    if (TurgoScopeProviderManager.hasFunction()) {
                        syncBloodUser { }
                    }

                },
                {
                    val error = HttpUtils.parseThrowable(it)
                    if (BuildConfig.DEBUG) {
                        Log.e(javaClass.name, "[syncUserDetail][Exception]$error")
                    }
                    // 431 is the only code that logs out, and the only error path that does not
                    // call block.
                    if (error != null && error.code == 431) {
                        ToastUtils.showShort(R.string.oversea_login_account_delete)
                        UserMgr.logout()
                    } else {
                        if (error != null && error.code == 423) {
                            ToastUtils.showShort(R.string.oversea_login_account_delete)
                        } else if (error != null && error.code == 508) {
                            ToastUtils.showShort(R.string.oversea_ID_logged_out_to_be_deleted)
                        } else if (error != null && error.code == 409) {
                            ToastUtils.showShortOnce(R.string.oversea_the_account_exists)
                            isTouristUser = true
                        }
                        block.invoke(false)
                    }
                }
            )
    }

    /**
     * 同步体温单位
     */
    private fun syncTempUnit(it: (Boolean) -> Unit) {
        val timestamp = System.currentTimeMillis()
        QNRepository.listBodyTempUnit(UserRepositoryImpl.getToken(), timestamp)
            .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
            .subscribe({ action ->
                UserRepositoryImpl.updateTemperatureType(action.data.bodyTemp)
                // True only after the unit is stored; any request or parse error reports false.
                it.invoke(true)
            }, {
                it.invoke(false)
            })
    }

    internal fun syncMinAppDataList() {
        // Mini-app data syncs only for a Foodiet account login.
        if (!UserConst.isFoodietAccountLogin()) {
            return
        }
        // For a Turgo login, sub-user settings come first; a master account also needs the master
        // settings; any failure stops before the base sync.
        if (UserConst.isTurgoLogin()) {
            syncSubUserSetting {
                if (!it) {
                    return@syncSubUserSetting
                }
                if (UserConst.getIsMaster()) {
                    syncMasterUserSetting {
                        if (!it) {
                            return@syncMasterUserSetting
                        }
                        syncMinAppBase()
                    }
                } else {
                    syncMinAppBase()
                }
            }
        } else {
            syncMinAppBase()
        }
    }

    internal fun syncMinAppBase() {
        syncCommonSetting {
            if (!it) {
                return@syncCommonSetting
            }
            // Only a positive user list type fetches the device user list from here.
            if (UserConst.getUserListType() > 0) {
                syncAccountList(false)
            }
            // The true passed here is only logged by syncUserList.
            syncUserList(true)
        }
    }

    internal fun syncFoodRecordData() {
        syncFoodRecord(null)
    }

    /**
     * 同步本地饮食记录
     */
    @SuppressLint("CheckResult")
    private fun syncFoodRecord(callback: ((Boolean) -> Unit)?) {
        val provider = FoodietProviderManager.fetchJsFoodietDataProvider()
        // Without a Foodiet data provider, success is reported so callers waiting on this step go
        // on.
        if (provider == null) {
            callback?.invoke(true)
            return
        }
        Observable.create<List<Any>> {
            var list: List<Any> = emptyList()
            val array: JsonArray = provider.fetchLocalFoodRecord()
            // An empty array skips parsing; a read or parse failure ends in the error handler and
            // reports false.
            if (!array.isEmpty()) {
                list = JsonUtils.mGson.fromJson<List<Any>>(array, object : TypeToken<List<Any>>() {}.type)
            }
            it.onNext(list)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({
                callback?.invoke(true)
            }, {
                LoggerManager.e("SyncUtils", "syncFoodRecord Catch Exception:${it.message}")
                callback?.invoke(false)
            })
    }

    /**
     * 同步智能卡片接口配置数据
     */
    @SuppressLint("CheckResult")
    private fun syncCardConfig(callback: ((Boolean) -> Unit)?) {
        // Without the multi-device function, success is reported and no request is made.
        if (!MultiDeviceProviderManager.hasFunction()) {
            callback?.invoke(true)
            return
        }
        // userId is assigned in create before anything is emitted, so it is set by the time
        // subscribe reads it.
        lateinit var userId: String
        Observable.create<String> {
            userId = StorageRepositoryImpl.getStringValue("login_userId", "")
            it.onNext(userId)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .map { oldUserId ->
                QNRepository.listUserCardConfig(oldUserId, mutableListOf())
            }.subscribe({
                MultiDeviceProviderManager.getFunction().saveScreenData(userId, JsonUtils.mGson.toJson(it))
                callback?.invoke(true)
            }, {
                LoggerManager.e("SyncUtils", "syncCardConfig Catch Exception:${it.message}")
                callback?.invoke(false)
            })
    }

    /**
     * 同步饮水数据列表，游客不同步
     */
    private fun syncDrinkDataList(callback: ((Boolean) -> Unit)?) {
        if (UserConst.isTourist()) {
            callback?.invoke(true)
            return
        }
        pullOriginDrinkData(callback)
    }

    /**
     * 同步最新的饮水数据列表
     */
    fun pullOriginDrinkData(callback: ((Boolean) -> Unit)?) {
        val userId = UserRepositoryImpl.getUserId()
        Observable.just(userId)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .map {
                QNRepository.listDrinkDataHistory(it)
            }
            .subscribe({
                // An empty history reports false, so callers see no drink data as a failure.
                if (it?.isSuccess == true) {
                    val drinkDataRawList = it.data
                    if (drinkDataRawList != null && drinkDataRawList.isNotEmpty()) {
                        DrinkHelper.setDrinkDataList(drinkDataRawList)
                        callback?.invoke(true)
                    } else {
                        callback?.invoke(false)
                    }
                }
            }, {
                LoggerManager.e("SyncUtils", "pullOriginDrinkData Catch Exception:${it.message}")
                if (callback != null) {
                    run(false, callback)
                }
            })
    }

    private fun run(result: Boolean, callback: (Boolean) -> Unit) {
        callback.invoke(result)
    }

    /**
     * 同步围度数据列表
     */
    private fun syncGirthDataList(callback: ((Boolean) -> Unit)?) {
        if (UserConst.isTourist()) {
            callback?.invoke(true)
            return
        }
        // The custom girth pull runs alongside the upload below and does not affect the callback.
        pullOriginGirthCustom()

        Observable.just("")
            .map {
                // Local measurement data goes up and the returned list replaces local data.
                QNRepository.syncTapeMeasureData(UserRepositoryImpl.getUserId(), StringsUtils.getString(FileUtils2.getString(BestDrawUtils.getUserMeasurementFilePath(UserRepositoryImpl.getUserId()))), BestDrawUtils.getOriginUserGirthData(), true)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(
                {
                    // An empty result leaves local measurement data untouched rather than clearing
                    // it.
                    if (it.isNotEmpty()) {
                        DbUserMeasuredDataHelper.clearAllMeasurementDataList()
                        DbUserMeasuredDataHelper.insertManyMeasurementDataList(it)
                    }
                    callback?.invoke(true)
                },
                {
                    callback?.invoke(false)
                }
            )
    }

    /**
     * 处理支持同步返回Fitbit配置信息
     */
    private fun syncFitbit(userInfo: UserInfoBean) {
        // Fitbit sync runs only when fitbitFlag is non-zero and userType is 0.
        if (userInfo.fitbitFlag == 0 || userInfo.userType != 0) {
            return
        }
        var fitbitToken: FitbitToken? = null
        val store = FitbitStore()
        store.getFitbit(userInfo.userId)
            .observeOn(Schedulers.io())
            .flatMap { tokenBean ->
                fitbitToken = tokenBean
                // The fetched client credentials are sent back with authFlag 1.
                store.updateFitbit(userId = userInfo.userId, clientId = tokenBean.clientId, clientSecret = tokenBean.clientSecret, callbackUrl = tokenBean.callBackUrl, authFlag = 1)
            }
            .observeOn(Schedulers.io())
            .subscribe(
                {
                    if (it.success) {
                        // The toast and stored Fitbit name are updated only when the server
                        // returns a display name.
                        if (!TextUtils.isEmpty(it.data?.displayName)) {
                            ToastUtils.showShort(AppConfig.getContext().resources.getString(R.string.oversea_the_current_fitbit_binding_account_is)
                                .toString() + StringsUtils.getString(it.data?.displayName) + " " + AppConfig.getContext().resources.getString(R.string.oversea_user_display_name_to))
                            userInfo.fitbitUserName = it.data?.displayName
                            UserRepositoryImpl.updateUser(userInfo)
                        }
                    }
                },
                {
                    ToastUtils.showShort(AppConfig.getContext().resources.getString(R.string.oversea_request_failed_to_try_again).toString() + HttpUtils.getErrorMessage(it))
                }
            )
    }

    /**
     * 同步BCA体脂计算数据
     */
    private fun syncBodyfatCalculationDataList(callback: ((Boolean) -> Unit)? = null) {
        Observable.just("")
            .map {
                QNRepository.listBodyfatCalculationData(UserRepositoryImpl.getUserId())
            }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(
                {
                    // An empty result keeps the body-fat calculation data already saved.
                    if (it.isNotEmpty()) {
                        DbBodyfatCalculationHelper.saveBodyCalculationDataList(it)
                    }
                    callback?.invoke(true)
                },
                {
                    LoggerManager.e("SyncUtils", "syncBodyfatCalculationDataList Catch Exception:${it.message}")
                    callback?.invoke(false)
                }
            )
    }

    /**
     * 同步主账号用户设置项
     */
    fun showMasterUserSetting(callback: ((Boolean) -> Unit)? = null) {
        val userIdFlow = Observable.create<String> {
            // Without a Foodiet provider, the callback gets true and nothing is emitted, so none
            // of the requests below run.
            if (FoodietProviderManager.fetchJsFoodietDataProvider() != null) {
                val userId = StorageRepositoryImpl.getStringValue("login_userId", "")
                it.onNext(userId)
            } else {
                callback?.invoke(true)
            }
        }
        userIdFlow.subscribeOn(Schedulers.io())
            .concatMap { userId ->
                // 获取账号详情
                QNRepository.getUserSetting()
                    .concatMap {
                        if (it.isSuccess) {
                            val data = it.data
                            if (data != null && data.isNotEmpty()) {
                                // Server units 1 map to UNIT_US, 2 to UNIT_UK, and any other value
                                // to UNIT_KG.
                                if (data[0].units == 1) {
                                    StorageRepositoryImpl.saveIntValue(
                                        UserConst.KEY_RECORD_SETTING_UNIT,
                                        UserConst.UNIT_US
                                    )
                                } else if (data[0].units == 2) {
                                    StorageRepositoryImpl.saveIntValue(
                                        UserConst.KEY_RECORD_SETTING_UNIT,
                                        UserConst.UNIT_UK
                                    )
                                } else {
                                    StorageRepositoryImpl.saveIntValue(
                                        UserConst.KEY_RECORD_SETTING_UNIT,
                                        UserConst.UNIT_KG
                                    )
                                }
                                SettingRepositoryImpl().saveInfoModel(data[0])
                            }
                        }
                        // The Foodiet setting is fetched even when the general setting request
                        // failed.
                        QNRepository.getUserSettingFoodiet(userId)
                    }
                    .concatMap {
                        if (it.isSuccess) {
                            // 获取账号详情设置
                            SettingRepositoryImpl().saveInfoModel(it.data)
                        }
                        QNRepository.listPermissionForFoodietAccount()
                    }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({
                if (it.isSuccess) {
                    if (it.data != null && it.data.size > 0) {
                        savePrivateAccountPermission(it.data)
                    }
                }
                // The callback gets true on both success and error; errors are only logged.
                callback?.invoke(true)
            }, {
                LoggerManager.e("SyncUtils", "showMasterUserSetting Catch Exception:${it.message}")
                callback?.invoke(true)
            })
    }

    /**
     * 同步副账号用户设置项
     */
    @SuppressLint("CheckResult")
    private fun showSubUserSetting(callback: ((Boolean) -> Unit)?) {
        // listSize is the number of users emitted and bArr gathers one result per user; the
        // callback fires once both sizes match.
        var listSize = 0
        val bArr = ArrayList<Boolean>()
        Observable.create<String> {
            if (FoodietProviderManager.fetchJsFoodietDataProvider() != null) {
                val userId: String = StorageRepositoryImpl.getStringValue("login_userId", "")
                //子用户
                val allUsers = UserRepositoryImpl.getAllUsers()
                val allByPrimary: MutableList<User> = ArrayList()
                // This takes the logged-in user plus every user whose primary user is that
                // account.
                for (User in allUsers) {
                    if (User.userId == userId || User.primaryUserId == userId) {
                        allByPrimary.add(User)
                    }
                }
                val subs: MutableList<String> = ArrayList()
                for (user in allByPrimary) {
                    subs.add(user.userId)
                }
                // listSize is set before the first emission, so the size check in subscribe
                // compares against the final count.
                listSize = subs.size
                for (user_id in subs) {
                    it.onNext(user_id)
                }
            }
            it.onComplete()
        }
            .subscribeOn(Schedulers.io())
            .concatMap { userId ->
                // 获取账号详情
                QNRepository.getUserSetting()
                    .concatMap {
                        val map = HashMap<String, String>()
                        if (it.data != null && it.data.isNotEmpty()) {
                            if (it.data[0].units == 1) {
                                map["unit"] = UserConst.UNIT_US.toString()
                                StorageRepositoryImpl.saveIntValue(
                                    UserConst.KEY_RECORD_SETTING_UNIT,
                                    UserConst.UNIT_US
                                )
                            } else if (it.data[0].units == 2) {
                                map["unit"] = UserConst.UNIT_UK.toString()
                                StorageRepositoryImpl.saveIntValue(
                                    UserConst.KEY_RECORD_SETTING_UNIT,
                                    UserConst.UNIT_UK
                                )
                            } else {
                                map["unit"] = UserConst.UNIT_KG.toString()
                                StorageRepositoryImpl.saveIntValue(
                                    UserConst.KEY_RECORD_SETTING_UNIT,
                                    UserConst.UNIT_KG
                                )
                            }
                            SettingRepositoryImpl().saveInfoModel(it.data!![0])
                            val headWeekDay: Int = it.data!![0].headWeekDay
                            map["firstDayOfWeek"] = headWeekDay.toString()
                            // headWeekDay 1 selects HOME_WEEK; any other value selects
                            // MONDAY_WEEK.
                            if (headWeekDay == 1) {
                                StorageRepositoryImpl.saveIntValue(WeekDay.KEY_WEEK_SETTING, WeekDay.HOME_WEEK)
                            } else {
                                StorageRepositoryImpl.saveIntValue(WeekDay.KEY_WEEK_SETTING, WeekDay.MONDAY_WEEK)
                            }
                        }
                        QNRepository.getUserSettingFoodiet(userId)
                    }
                    .concatMap {
                        if (it.isSuccess) {
                            // 获取账号详情设置
                            SettingRepositoryImpl().saveInfoModel(it.data)
                        }
                        QNRepository.listPermissionForFoodietAccount()
                    }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({
                bArr.add(true)
                if (it.isSuccess) {
                    if (it.data != null && it.data.size > 0) {
                        savePrivateAccountPermission(it.data)
                    }
                }
                // With 3 users, the callback runs after the third result and gets true only if all
                // three succeeded.
                if (callback != null && bArr.size == listSize) {
                    Thread {
                        if (bArr.all { it }) {
                            callback.invoke(true)
                        } else {
                            callback.invoke(false)
                        }
                    }.start()
                }
            }, {
                bArr.add(false)
                if (callback != null && bArr.size == listSize) {
                    Thread {
                        if (bArr.all { it }) {
                            callback.invoke(true)
                        } else {
                            callback.invoke(false)
                        }
                    }.start()
                }
                LoggerManager.e("SyncUtils", "showSubUserSetting Catch Exception:${it.message}")
            }, {
                // 没有需要同步的用户时直接回调结果
                if (listSize == 0 && callback != null) {
                    // With no users to sync, bArr is empty, so all{} yields true.
                    callback.invoke(bArr.all { it })
                }
            })
    }

    /**
     * 每当首页刷新得时候同步一次智能卡片配置
     */
    internal fun syncCardConfig() {
        syncCardConfig(null)
    }

    private fun savePrivateAccountPermission(data: List<PermissionListModel.DataX>) {
        for (datum in data) {
            // Only permission types 0 to 3 are stored; other types are ignored.
            when (datum.type) {
                0 -> {//权限0，热量
                    StorageRepositoryImpl.saveBooleanValue(UserConst.PERMISSION_HEAT, datum.permission)
                }
                1 -> {//权限1，蛋白质
                    StorageRepositoryImpl.saveBooleanValue(UserConst.PERMISSION_DANBAI, datum.permission)
                }
                2 -> {//权限2，碳水
                    StorageRepositoryImpl.saveBooleanValue(UserConst.PERMISSION_TANSHUI, datum.permission)
                }
                3 -> {//权限3，脂肪
                    StorageRepositoryImpl.saveBooleanValue(UserConst.PERMISSION_ZHIFANG, datum.permission)
                }
            }
        }
    }

    private fun syncUserSetting(userSetting: UserSetting, callback: ((Boolean) -> Unit)? = null) {
        // The chosen unit is stored locally before the upload, so it stays even if the upload
        // fails.
        val currentUnit = if (userSetting.units == UserConst.UNIT_US) {
            StorageRepositoryImpl.saveIntValue(UserConst.KEY_RECORD_SETTING_UNIT, UserConst.UNIT_US)
            UserConst.UNIT_US
        } else if (userSetting.units == UserConst.UNIT_UK) {
            StorageRepositoryImpl.saveIntValue(UserConst.KEY_RECORD_SETTING_UNIT, UserConst.UNIT_UK)
            UserConst.UNIT_UK
        } else {
            StorageRepositoryImpl.saveIntValue(UserConst.KEY_RECORD_SETTING_UNIT, UserConst.UNIT_KG)
            UserConst.UNIT_KG
        }
        val hashMap = hashMapOf<String, String>()
        hashMap["unit"] = StringsUtils.getString(currentUnit.toString())
        // The upload sends the unit and first-day-of-week values as strings.
        hashMap["firstDayOfWeek"] = StringsUtils.getString(userSetting.headWeekDay.toString())
        QNRepository.saveUserSetting(
            UserRepositoryImpl.getUserId(),
            UserRepositoryImpl.getToken() ?: "",
            System.currentTimeMillis().toString(),
            hashMap
        )
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({
                callback?.invoke(true)
            }, {
                callback?.invoke(false)
            })

        // The week-day format updates right away, without waiting for the upload result.
        MultiDeviceProviderManager.getFunction().updateWeekDayFormat(userSetting.headWeekDay)
    }

    /**
     * 同步用户设置项
     */
    internal fun syncCommonSetting(callback: ((Boolean) -> Unit)?) {
        val userId: String = StorageRepositoryImpl.getStringValue(UserConst.LOGIN_USER_ID, "")
        val timestamp = System.currentTimeMillis()
        QNRepository.getUserSetting(userId, timestamp.toString())
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({
                // The callback result comes from saving the setting back through syncUserSetting,
                // not from this fetch.
                if (it.isSuccess && !it.data.isNullOrEmpty()) {
                    syncUserSetting(it.data?.get(0)!!, callback)
                }
            }, {
                callback?.invoke(false)
                LoggerManager.e("SyncUtils", "showSubUserSetting Catch Exception:${it.message}")
            })
    }

    /* =================面部射频设备-Start================== */

    /**
     * 同步用户自定义面部射频仪模式数据
     */
    fun syncFascialGunCustomizeMode(callback: ((Boolean) -> Unit)? = null) {
        Observable.just("")
            .map {
                QNRepository.listFacialRadioFrequencyGunCustom()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(
                {
                    if (it.isSuccess) {
                        // An empty server list clears the local custom modes, so local data
                        // follows the server.
                        if (it.data.isNullOrEmpty()) {
                            DbFacialRadioFrequency.clearFacialCustomizeModeList()
                            callback?.invoke(true)
                            return@subscribe
                        }
                        DbFacialRadioFrequency.saveFacialCustomizeModeList(it.data)
                        callback?.invoke(true)
                    } else {
                        callback?.invoke(false)
                    }
                },
                {
                    LoggerManager.e("SyncUtils", "syncFascialGunCustomizeMode Catch Exception:${it.message}")
                    callback?.invoke(false)
                }
            )
    }

    /* =================面部射频设备-End================== */

    /* =================脂肪仪设备-Start================== */

    /**
     * 同步直流人体成分仪用户设置
     */
    private fun syncMasterUserSetting(callback: ((Boolean) -> Unit)? = null) {
        Observable.just("")
            .map {
                QNRepository.getUserSetting()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({
                if (it.isSuccess && !it.data.isNullOrEmpty()) {
                    syncUserSetting(it.data?.get(0)!!, callback)
                }
            }, {
                LoggerManager.e("SyncUtils", "syncMasterUserSetting Catch Exception:${it.message}")
                callback?.invoke(false)
            })
    }

    /**
     * 同步直流人体成分目标列表
     */
    private fun syncGoalList(userId: String, callback: (Boolean) -> Unit) {
        Observable.just("")
            .map {
                QNRepository.listBodyFatGoal()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({
                // An empty goal list clears the goal, the stored goal list, member modes and
                // weight data.
                if (it.isEmpty()) {
                    BodyfatUtils.setGoalInfo(null)
                    DbBodyFatGoalHelper.clearGoalInfoList()
                    DbBodyFatMemberModeHelper.deleteAllMemberModeList()
                    DbBodyFatWeightExHelper.clearWeightExList()
                } else {
                    var model: BodyFatGoalModel? = null
                    val list: MutableList<BodyFatMemberMode> = ArrayList()
                    for (goalRawResponseModel in it) {
                        goalRawResponseModel?.let { raw ->
                            if (raw.isGoalEnable) {
                                // When several entries are enabled, the last enabled one becomes
                                // the goal.
                                model = raw.toBodyFatGoalModel()
                            }
                            // Member modes are collected from every entry, whether enabled or not.
                            raw.putUserInfoMemberModeList?.let { list.addAll(it) }
                        }
                    }
                    BodyfatUtils.setGoalInfo(model)
                    DbBodyFatGoalHelper.saveGoalInfoList(it)
                    //保存成员模式列表
                    DbBodyFatMemberModeHelper.saveMemberModeList(list, userId)
                    BodyfatUtils.getWeightEx(userId)
                }
                callback.invoke(true)
            }, {
                LoggerManager.e("SyncUtils", "syncGoalList Catch Exception:${it.message}")
                callback.invoke(false)
            })
    }
    /* =================直流人体成分仪设备-End================== */

    /**
     * 同步血压设备用户，只处理当前用户绑定的品类为 25 的设备
     */
    internal fun syncBloodUser(callback: ((Boolean) -> Unit)?) {
        // Without the TurgoScope function, this returns without calling the callback.
        if (!TurgoScopeProviderManager.hasFunction()) {
            return
        }
        val userId = StorageRepositoryImpl.getStringValue("current_userId", "")
        // A blank user id also returns without calling the callback.
        if (userId.isNotBlank()) {
            val macList: MutableList<String> = ArrayList()
            for (bindDevice in BindDeviceRepositoryImpl.listBindDevice(userId)) {
                val deviceInfo = DeviceInfoRepositoryImpl.fetchDeviceInfoBean(bindDevice.scaleName, bindDevice.internalModel)
                // Only bound devices whose device info has category 25 are included.
                if (deviceInfo != null && deviceInfo.category == 25) {
                    macList.add(bindDevice.mac)
                }
            }
            // Pulling starts at index 0 of the collected mac list.
            pullOriginBloodUser(macList, 0, callback)
        }
    }

}
