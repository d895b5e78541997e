package com.dravanex.oversea.util

import android.annotation.SuppressLint
import android.content.Context
import android.os.SystemClock
import android.text.TextUtils
import com.dravanex.greendao.table.ScaleSecretInfo
import com.dravanex.oversea.constant.SystemConst
import com.dravanex.oversea.constant.UserConst
import com.dravanex.oversea.log.LogInterceptor
import com.dravanex.oversea.provider.manager.HeartOxygenProviderManager
import com.dravanex.oversea.provider.manager.TurgoScopeProviderManager
import com.dravanex.oversea.repository.BloodDataRepository
import com.dravanex.oversea.repository.ScaleSecretRepository
import com.dravanex.oversea.repository.StorageRepositoryImpl
import com.dravanex.oversea.repository.UserRepositoryImpl
import com.dravanex.oversea.user.bean.BloodDataBean
import com.dravanex.oversea.user.bean.UserInfoBean
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import unnamed.LocalSettingsBean

@SuppressLint("CheckResult", "StaticFieldLeak")
object SyncUtils {

    private var isSyncing = false

    private val callbackList = ArrayList<((Boolean) -> Unit)>()

    private var lastSyncTime: Long = 0

    /**
     * 同步基础数据并查询用户设置
     */
    @SuppressLint("CheckResult")
    fun showMasterUserSetting(callback: ((Boolean) -> Unit)?) {
        val startTime = System.currentTimeMillis()
        Observable
            .create<Boolean> { emitter ->
                LogInterceptor.logAndWrite("SyncUtils", "syncCommonSetting")
                // The emitted value is ignored by flatMap. It only starts the chain, so the
                // settings fetch runs on the io scheduler.
                emitter.onNext(false)
                emitter.onComplete()
            }.subscribeOn(Schedulers.io())
            .flatMap {
                mUserSettingApi.fetchWeightBoxWifiSetting(true)
            }.subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({
                //处理用户设置信息
                updateUserSetting(it)
                LogInterceptor.logAndWrite("SyncUtils", "showMasterUserSetting duration:${System.currentTimeMillis() - startTime}")
                callback?.invoke(true)
            }) {
                LogInterceptor.logAndWrite("SyncUtils", "showMasterUserSetting#error:${it}")
                callback?.invoke(false)
            }
    }

    /**
     * 判定需求 并且 同步公共设置数据
     * @return 有需要同步的配置时为true, 否则为false
     */
    fun syncCommonSetting(): Boolean {
        // 判定用户公共单位设置是否需要同步
        val localHeightUnit = StorageRepositoryImpl.fetchConfig("heightUnit")
        val localWeightUnit = StorageRepositoryImpl.fetchConfig("weightUnit")
        val localCircUnit = StorageRepositoryImpl.fetchConfig("capacityUnit")
        val localHeatUnit = StorageRepositoryImpl.fetchConfig("heatUnit")
        val localLang = StorageRepositoryImpl.fetchConfig("language")
        val localDateUnit = StorageRepositoryImpl.fetchConfig("date_format")
        val localTimeFormat = StorageRepositoryImpl.fetchConfig("time_display_rule")
        val localGuideSetting = StorageRepositoryImpl.fetchConfig("guide_parameter")
        val localTemperatureUnit = StorageRepositoryImpl.fetchConfig("temperatureUnit")
        val newSettingConfig = StorageRepositoryImpl.fetchConfig("globalSyncSetting")

        var needSync = false
        // Any single flagged setting is enough to send all of them together; the missing ones are
        // filled with the defaults below.
        if (localHeightUnit?.isSyncData == true) {
            needSync = true
        }
        if (localWeightUnit?.isSyncData == true) {
            needSync = true
        }
        if (localCircUnit?.isSyncData == true) {
            needSync = true
        }
        if (localHeatUnit?.isSyncData == true) {
            needSync = true
        }
        if (localLang?.isSyncData == true) {
            needSync = true
        }
        if (localDateUnit?.isSyncData == true) {
            needSync = true
        }
        if (localTimeFormat?.isSyncData == true) {
            needSync = true
        }
        if (localGuideSetting?.isSyncData == true) {
            needSync = true
        }
        if (localTemperatureUnit?.isSyncData == true) {
            needSync = true
        }
        if (newSettingConfig?.isSyncData == true) {
            needSync = true
        }
        if (!needSync) {
            return false
        }
        val defaultHeatUnit = SystemConst.heatUnitDefault.toString() // 默认按APP配置
        val defaultSetting = LocalSettingsBean()

        val heightUnit: String = if (localHeightUnit != null) localHeightUnit.value else "1"
        val weightUnit: String = if (localWeightUnit != null) localWeightUnit.value else "2"
        val circUnit: String = if (localCircUnit != null) localCircUnit.value else "1"
        val heatUnit: String = if (localHeatUnit != null) localHeatUnit.value else defaultHeatUnit
        val lang: String = if (localLang != null) localLang.value else "en" // 默认英文
        val dateUnit: String = if (localDateUnit != null) localDateUnit.value else "yyyy/MM/dd"
        // toInt() throws NumberFormatException on a stored non-numeric value; this happens before
        // the request and outside the try below, so it reaches the caller.
        val timeFormat = if (localTimeFormat != null) localTimeFormat.value.toInt() else 1

        val localSetting = if (newSettingConfig != null) {
            try {
                // A blank or unparsable saved JSON falls back to a default LocalSettingsBean
                // instead of aborting the sync.
                H5JsonDecoderUtils.jsonToBean(newSettingConfig.value, LocalSettingsBean::class.java)
                    ?: defaultSetting
            } catch (e: Exception) {
                e.printStackTrace()
                defaultSetting
            }
        } else {
            defaultSetting
        }
        // An empty guide value counts the same as an absent one and is sent as "0".
        val guideSetting = if (localGuideSetting == null || TextUtils.isEmpty(localGuideSetting.value)) {
            "0"
        } else {
            localGuideSetting.value
        }
        val temperatureUnit: String = if (localTemperatureUnit != null) localTemperatureUnit.value else "0"
        mUserSettingApi
            .updateCommonSetting(
                heightUnit.toInt(),
                weightUnit.toInt(),
                lang,
                dateUnit,
                guideSetting,
                circUnit.toInt(),
                heatUnit.toInt(),
                temperatureUnit.toInt(),
                timeFormat,
                localSetting
            )
            .observeOn(Schedulers.io())
            .subscribe({
                LogInterceptor.logAndWrite("SyncUtils", "updateCommonSetting#success")
            }) {
                LogInterceptor.logAndWrite("SyncUtils", "updateCommonSetting#error:${it}")
            }
        // Returns true as soon as the request is subscribed, not when it succeeds. The sync flags
        // are not cleared here.
        return true
    }

    /**
     * 同步数据
     */
    fun syncData() {
        if (!UserConst.isTourist()) {
            val userId = StorageRepositoryImpl.getStringValue("current_userId", "")
            val bean = UserRepositoryImpl.fetchUserInfo(userId)
            // Sync runs only for non-baby users and at most once per 5000 ms of uptime;
            // uptimeMillis is unaffected by wall-clock changes.
            if (bean != null && !bean.isBabyUser && SystemClock.uptimeMillis() - lastSyncTime > 5000L) {
                //▍1.获取user主用户
                getPrimaryUser()
                syncFitbit(bean)
                //▍2.同步游客注册信息
                TouristRegisterHelper.doTouristRegisterMigrate()
                TouristRegisterHelper.checkTouristRegisterDataSync()
                syncGlobalReminder(userId)
                syncBindDevice()
                syncMeasureDataList()
                syncStorageData()
                syncRopeStorageData()
                syncWalkData()
                checkOrSyncCommonSetting(userId)
                syncSubUserList()
                syncUserSettings()
                uploadAlarmSetting()
                syncBodyFatData()
                syncSportData()
                syncBloodSugar()
                syncBloodOxygen()
                syncFascialGunCustomizeMode()
                syncBlood()
                syncBloodTemperature()
                syncSubModuleSetting()
                syncTimedTemperature()
                uploadBloodData()
                syncHeartRate()
                // The stamp is taken after the calls above are started, not after they finish,
                // since most of them only subscribe and return.
                lastSyncTime = SystemClock.uptimeMillis()
            }
        } else {
            //游客模式下的三方数据上传
            mContext?.let { ThirdUploadDataUtils.uploadDataToThirdApp(it) }
        }
    }

    /**
     * 按照顺序同步
     */
    fun syncDataInOrder(syncCallback: (Boolean) -> Unit) {
        // Every caller's callback is queued, even when a sync is already running, so each caller
        // is answered once the running pass ends.
        callbackList.add(syncCallback)
        if (isSyncing) {
            LogInterceptor.logAndWrite("SyncUtils", "正在同步，无需重复调用")
            return
        }
        isSyncing = true
        val userId = StorageRepositoryImpl.getStringValue("current_userId", "")
        //▍同步游客注册信息
        TouristRegisterHelper.doTouristRegisterMigrate()
        TouristRegisterHelper.checkTouristRegisterDataSync()
        GlobalScope.launch(Dispatchers.IO) {
            //▍同步用户列表数据,后续的用户相关数据操作都基于上一步拉取的用户列表数据
            LogInterceptor.logAndWriteBle("SyncUtils", "syncSubUserList start timeStamp:${System.currentTimeMillis()}")
            // The sub-user list is synced first because later user-related steps depend on the
            // list it pulls.
            mUserSettingApi.syncSubUserList(userId)
            LogInterceptor.logAndWriteBle("SyncUtils", "syncSubUserList end timeStamp:${System.currentTimeMillis()}")

            isSyncing = false
            // Callbacks leave the queue in arrival order: one pass answers the oldest waiting
            // caller.
            val it = callbackList.removeAt(0)
            it.invoke(true)
            if (callbackList.size > 0) {
                //如果有堆积,则再调用一次
                syncDataInOrder(it)
            }
        }
    }

    /**
     * 同步绑定设备
     */
    fun syncBindDevice(callback: ((Boolean) -> Unit)? = null) {
        // Tourists have no server-side device list, so this reports success without uploading.
        if (UserConst.isTourist()) {
            callback?.invoke(true)
            return
        }
        Observable.just("")
            .map { //1.获取本地历史缓存
                val deviceList = StorageRepositoryImpl.fetchDeviceList()
                if (deviceList == null || deviceList.isEmpty()) {
                    LogInterceptor.logAndWrite("SyncUtils", "缓存中无绑定设备, 不处理")
                    return@map false
                }
                //2.判断是否有需要同步的上传数据
                var isUpload = false
                deviceList.forEach {
                    // return@forEach skips only the current item, so the loop still visits every
                    // device. The result is the same: true if any device is flagged.
                    if (it.isUpload) { //只要有一条为true则进行同步相关操作
                        isUpload = true
                        return@forEach
                    }
                }
                if (!isUpload) {
                    LogInterceptor.logAndWrite("SyncUtils", "缓存中无需要同步设备, 不处理")
                    return@map false
                }
                //3.上传到服务端
                return@map bindDeviceApi.updateBindDeviceList(deviceList).blockingFirst()
            }.subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({
                callback?.invoke(it)
                // The cache is re-fetched from the server only after a successful upload. The
                // callback has already been invoked, so callers cannot wait for the refresh.
                if (it) {
                    GlobalScope.launch(Dispatchers.IO) {
                        //异步更新缓存
                        val deviceList = bindDeviceApi.fetchBindDeviceList(UserConst.getUserId()).blockingFirst()
                        StorageRepositoryImpl.updateDeviceList(deviceList)
                    }
                }
            }) {
                LogInterceptor.logAndWrite("SyncUtils", "syncBindDevice#error:${it}")
                callback?.invoke(false)
            }
    }

    /**
     * 同步秤端测量数据
     */
    fun syncMeasureDataList(callback: ((Boolean) -> Unit)? = null) {
        Observable.just("")
            .map { //1.上传数据
                // The last argument limits or pages the list; empty or null means nothing to
                // upload, and the callback gets false.
                val measureDatas = StorageRepositoryImpl.fetchDataList(UserConst.getUserId(), null, null, 50)
                if (measureDatas == null || measureDatas.isEmpty()) {
                    LogInterceptor.logAndWrite("SyncUtils", "无需要上传的测量数据")
                    return@map false
                }
                return@map measureDataApi.saveMeasureData(measureDatas).blockingFirst()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({
                // The callback runs before the server list is re-fetched and stored.
                callback?.invoke(it)
                if (it) {
                    val result = measureDataApi.fetchMeasureDataList()
                        .blockingFirst()
                    // An empty server response leaves the local list untouched instead of wiping
                    // it.
                    if (result.isNotEmpty()) {
                        StorageRepositoryImpl.replaceMeasureDataList(result)
                    }
                }
            }) {
                callback?.invoke(false)
                LogInterceptor.logAndWrite("SyncUtils", "syncMeasureDataList#error:${it}")
            }
    }

    /**
     * 同步秤的密钥
     */
    fun syncScaleSecret() {
        // A null or empty secret list sends no request.
        val list: List<ScaleSecretInfo>? = ScaleSecretRepository.fetchScaleSecret()
        if (list == null || list.isEmpty()) {
            return
        }
        bindDeviceApi.updateSecretKey(list)
            .observeOn(Schedulers.io())
            .subscribe({
                LogInterceptor.logAndWrite("SyncUtils", "syncScaleSecret#success")
            }) {
                LogInterceptor.logAndWrite("SyncUtils", "syncScaleSecret#error:${it}")
            }
    }

    /**
     * 同步筋膜枪自定义模式数据
     */
    fun syncFascialGunCustomizeMode(callback: ((Boolean) -> Unit)? = null) {
        // Always reports success and does no sync, so the ordered calls in syncData continue.
        callback?.invoke(true)
        LogInterceptor.logAndWrite("SyncUtils", "不是360APP，不需要同步筋膜枪数据")
    }

    /**
     * 同步血压数据
     */
    @SuppressLint("CheckResult")
    fun syncBlood(callback: ((Boolean) -> Unit)? = null) {
        val startTime = System.currentTimeMillis()

        // Without the blood pressure function, this reports success without any request.
        if (TurgoScopeProviderManager.hasFunction().not()) {
            callback?.invoke(true)
            return
        }

        var userId: String? = null
        Observable.just(StorageRepositoryImpl.getStringValue("current_userId", ""))
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .flatMap {
                // userId is captured only so the success log can show which user was fetched.
                userId = it
                mBloodApi.fetchBloodDataList(it)
            }.observeOn(Schedulers.io())
            .subscribe({
                LogInterceptor.logAndWrite("SyncUtils", "syncBlood#success userId:$userId :${it}, duration:${System.currentTimeMillis() - startTime}")
                // The server list is copied into a new ArrayList before it is inserted locally.
                BloodDataRepository.insertBloodData(ArrayList(it))
                callback?.invoke(true)
            }) {
                callback?.invoke(false)
                LogInterceptor.logAndWrite("SyncUtils", "syncBlood#error:${it}")
            }
    }

    /**
     * 上传血压数据
     */
    @SuppressLint("CheckResult")
    fun uploadBloodData(bloodDataBean: BloodDataBean? = null, callback: ((List<BloodDataBean>) -> Unit)? = null) {
        val map = mutableMapOf<String, Any>()
        // With no bean given, all local blood data is uploaded. With a bean, only that one record
        // is sent.
        val list = if (bloodDataBean == null) {
            val result = BloodDataRepository.fetchLocalBloodData()
            result
        } else {
            listOf(bloodDataBean)
        }
        // Nothing is uploaded for an empty list, and the callback is not invoked in that case.
        if (list.isEmpty()) {
            LogInterceptor.logAndWrite("SyncUtils", "无本地血压数据")
            return
        }
        // The request body is a JSON object whose single key "blood_pressures" holds the list.
        map["blood_pressures"] = list
        val json = H5JsonDecoderUtils.toJson(map)
        val body = RequestBody.create("application/json;charset=UTF-8".toMediaTypeOrNull(), json)
        mBloodApi.uploadBloodData(body)
            .subscribeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({
                LogInterceptor.logAndWrite("SyncUtils", "uploadBloodData#success :${it}")
                callback?.invoke(it)
            }) {
                LogInterceptor.logAndWrite("SyncUtils", "uploadBloodData#error:${it}")
                // On failure, callers get an empty list, so they cannot tell a failure from a
                // success that returned no records.
                callback?.invoke(emptyList())
            }
    }

    // 同步心率数据
    @SuppressLint("CheckResult")
    fun syncHeartRate(callback: ((Boolean) -> Unit)? = null) {
        val startTime = System.currentTimeMillis()
        if (!HeartOxygenProviderManager.hasFunction()) {
            callback?.invoke(true)
            return
        }
        Observable.create<String> { emitter ->
            LogInterceptor.logAndWrite("SyncUtils", "syncHeartRate")
            // Records from a touring device are first reassigned to the default user, so they
            // survive the filter. Only records whose user id still starts with "Tourist" are
            // dropped.
            val list = HeartOxygenProviderManager.fetchAllHeartData(null)?.filter {
                if (it.isTouringDevice()) {
                    it.userId = UserConst.getDefaultUserId()
                }
                return@filter !it.userId.startsWith("Tourist")
            } ?: emptyList()
            if (list.isEmpty()) {
                LogInterceptor.logAndWrite("SyncUtils", "无需要同步的心率数据")
                emitter.onNext("无需要同步的心率数据")
                emitter.onComplete()
                return@create
            }
            // Both uploads below send the same list and report to one emitter. Whichever finishes
            // first completes it, so the callback fires once, after the first of the two finishes.
            HeartOxygenServiceApiManager.fetchHeartOxygenServiceApi().updateHeartRateList(list)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe({
                    LogInterceptor.logAndWrite("SyncUtils", "updateHeartRateList#success  list:$list")
                    // Local records are deleted only after a successful upload. On failure they
                    // stay, so the next sync sends them again.
                    HeartOxygenProviderManager.deleteHearts(list)
                    emitter.onNext("")
                    emitter.onComplete()
                }) {
                    //上传失败
                    LogInterceptor.logAndWrite("SyncUtils", "updateHeartRateList#error:${it}")
                    emitter.onNext("")
                    emitter.onComplete()
                }

            //上传心率测量记录
            HeartOxygenServiceApiManager.fetchHeartOxygenServiceApi().updateMeasurementHeartRateList(list)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe({
                    LogInterceptor.logAndWrite("SyncUtils", "updateMeasurementHeartRateList#success  list:$list")
                    HeartOxygenProviderManager.deleteHearts(list)
                    HeartOxygenProviderManager.deleteMeasurementHeartReferences(list)
                    emitter.onNext("")
                    emitter.onComplete()
                }) {
                    //上传失败
                    LogInterceptor.logAndWrite("SyncUtils", "updateMeasurementHeartRateList#error:${it}")
                    emitter.onNext("")
                    emitter.onComplete()
                }

        }.subscribe({
            LogInterceptor.logAndWrite("SyncUtils", "syncHeartRate#success :${it}, duration:${System.currentTimeMillis() - startTime}")
            callback?.invoke(true)
        }) {
            LogInterceptor.logAndWrite("SyncUtils", "syncHeartRate#error:${it}")
            callback?.invoke(false)
        }

    }

    /**
     * 同步子模块配置
     */
    @SuppressLint("CheckResult")
    fun syncSubModuleSetting(callback: ((Boolean) -> Unit)? = null) {
        // Tourist module settings are not synced; the callback still reports true so callers
        // proceed.
        if (UserConst.isTourist()) {
            LogInterceptor.logAndWriteBle("SyncUtils", "游客模式下不执行syncSubModuleSetting")
            callback?.invoke(true)
            return
        }
        var errorCount = 0
        val needUpdateList = ArrayList<Boolean>()
        Observable.create<GuideConfig> { emitter ->
            SubModuleSettingManager.getAllLocalModuleSetting().forEach {
                emitter.onNext(it)
            }
            emitter.onComplete()
        }
            .subscribeOn(Schedulers.io())
            .concatMap {
                // 查询是否有需要同步的模块
                if (it.isSyncData == false) { // 没有需要同步的模块
                    LogInterceptor.logAndWrite(
                        "SyncUtils", "没有需要同步的模块:${GuideConfigEnum.getAllKeyMaps()[it.type]}"
                    )
                    return@concatMap Observable.just(false)
                }
                Observable.just(true)
            }.subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({
                // Only modules whose isSyncData is not false emit true. For each one, the sync
                // flag is reset and the local settings are refreshed when the stream completes.
                if (it) { // 还原同步状态
                    needUpdateList.add(true)
                    SubModuleSettingManager.updateSyncDataState(false)
                }
                if (errorCount > 0) {
                    callback?.invoke(false)
                }
            }, {
                LogInterceptor.logAndWrite(
                    "SyncUtils", "syncSubModuleSetting#error:${it}"
                )
                errorCount++
                needUpdateList.clear()
                callback?.invoke(false)
            }, {
                // The local update is skipped after an error. onError has already answered the
                // callback with false.
                if (errorCount > 0) {
                    return@subscribe
                }
                // 完成后更新本地数据
                SubModuleSettingManager.updateSubModuleSetting {
                    LogInterceptor.logAndWrite("SyncUtils", "syncSubModuleSetting#success")
                    callback?.invoke(true)
                }
            })
    }

    /**
     * 同步主用户下的次用户
     */
    @SuppressLint("CheckResult")
    fun syncSubUserList(callback: ((Boolean) -> Unit)? = null) {
        val startTime = System.currentTimeMillis()
        // Success here only means the fetch completed; this method stores nothing itself.
        mUserSettingApi.fetchSubUserList()
            .observeOn(Schedulers.io())
            .subscribe({
                LogInterceptor.logAndWrite("SyncUtils", "syncSubUserList#success duration:${System.currentTimeMillis() - startTime}")
                callback?.invoke(true)
            }) {
                LogInterceptor.logAndWrite("SyncUtils", "syncSubUserList#error:${it}")
                callback?.invoke(false)
            }
    }

    /**
     * 绘制launch图标
     */
    fun updateLauncherImage(context: Context) {
        // Runs on a plain new thread; the caller gets no result or error back.
        Thread {
            LauncherImageHelper.updateLauncherImage(context)
        }.start()
    }

    /**
     * 更新用户信息
     */
    fun updateUserInfo(userInfoBean: UserInfoBean) {
        val userId: String = userInfoBean.userId
        // Tourist users are never sent to the server.
        if (userId.startsWith("Tourist")) {
            return
        }
        // The empty emission only starts the chain, so updateUserInfo is called on the io
        // scheduler.
        Observable.create<String> { emitter ->
            emitter.onNext("")
            emitter.onComplete()
        }
            .flatMap {
                mUserSettingApi.updateUserInfo(userInfoBean)
            }.subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({
                LogInterceptor.logAndWrite("SyncUtils", "updateUserInfo#success")
            }) {
                LogInterceptor.logAndWrite("SyncUtils", "updateUserInfo#error:${it}")
            }
    }

}
