package com.dravanex.oversea.util

import android.annotation.SuppressLint
import android.content.Context
import com.dravanex.base.utils.JsonUtils
import com.dravanex.greendao.table.StorageData
import com.dravanex.oversea.constant.DeviceConst
import com.dravanex.oversea.constant.UserConst
import com.dravanex.oversea.log.LogInterceptor
import com.dravanex.oversea.provider.manager.FoodietProviderManager
import com.dravanex.oversea.provider.manager.RopeProviderManager
import com.dravanex.oversea.repository.BindDeviceRepositoryImpl
import com.dravanex.oversea.repository.DeviceInfoRepositoryImpl
import com.dravanex.oversea.repository.HeartRateRepository
import com.dravanex.oversea.repository.MeasureStorageRepositoryImpl
import com.dravanex.oversea.repository.ScaleUserInfoRepositoryImpl
import com.dravanex.oversea.repository.StorageRepositoryImpl
import com.dravanex.oversea.repository.UserRepositoryImpl
import com.dravanex.oversea.user.bean.FoodietUserBean
import com.dravanex.oversea.user.bean.HeartRateBean
import com.dravanex.oversea.user.bean.UserInfoBean
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@SuppressLint("CheckResult", "StaticFieldLeak")
object SyncUtils {

    /**
     * 同步跳绳存储列表
     */
    private  fun syncRopeStorageData() {
        // Without a provider, the attempt is logged and nothing is uploaded.
        val provider = RopeProviderManager.fetchJsRopeDataProvider() ?: run {
            LogInterceptor.logAndWriteBle("SyncUtils", "上传跳绳存储数据 失败: 请提供JsRopeDataProvider的实现类")
            return
        }
        // 创建一个CoroutineExceptionHandler来处理未捕获的异常
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            LogInterceptor.logAndWriteBle("SyncUtils", "上传跳绳存储数据 失败: ${throwable.message}")
        }
        // 使用自定义的CoroutineScope
        val customScope = CoroutineScope(Dispatchers.IO + exceptionHandler)
        // Runs on IO. Any exception goes to the handler above and is logged rather than thrown.
        customScope.launch {
            uploadRopeStorage(provider)
        }
    }



    /**
     * 同步成长记录列表
     */
    private  fun syncGrowthRecordDataList(callback: ((Boolean) -> Unit)?) {
        // Tourists, or any nonzero upload flag, skip the sync but report success so the caller
        // carries on.
        if (UserConst.isTourist() || StorageRepositoryImpl.getIntValue("tourist_register_upload_baby_photo_flag", 0) != 0) {
            callback?.invoke(true)
            return
        }
        // A single item makes the mapping run exactly once on the io scheduler.
        Observable.just("")
                .map { userId -> growthRecordMapper(userId) }
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(
                        { growthRecordSuccess(callback, it) },
                        { throwable ->
                            growthRecordError(callback, throwable)
                        }
                )
    }



    /**
     * 同步跳绳列表
     */
    @SuppressLint("CheckResult")
    private  fun syncRopeDataList(callback: ((Boolean) -> Unit)?) {
        val provider = RopeProviderManager.fetchJsRopeDataProvider()
        if (provider == null) {
            LogInterceptor.logAndWriteBle("SyncUtils", "syncRopeDataList: 请提供JsRopeDataProvider的实现类")
            // A missing provider is reported as success so the sync chain is not blocked.
            callback?.invoke(true)
            return
        }
        // Only records not yet uploaded for the current user are fetched.
        provider.fetchNotUploadList(StorageRepositoryImpl.getStringValue("current_userId", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(
                        { ropeUploadSuccess(callback, provider, it) },
                        { throwable ->
                            ropeUploadError(callback, throwable)
                        }
                )

    }



    /**
     * 发送当前用户ID及非游客的本地心率列表
     */
    private fun ObservableEmitter<Pair<String, List<HeartRateBean>>>.emitHeartRatesWithoutTourist() {
        val currentUserId = StorageRepositoryImpl.getStringValue("current_userId", "")
        // Heart rates whose userId starts with "Tourist" are excluded. The current user id is
        // still sent alongside them.
        val heartRates = HeartRateRepository.fetchLocalHeartRates().filter { !it.userId.startsWith("Tourist") }
        onNext(currentUserId to heartRates)
    }

    /**
     * 同步登录用户及其子用户的秤端用户
     */
    fun syncScaleUser() {
        // Covers the login user and every user whose primaryUserId is the login user.
        val loginUserId = StorageRepositoryImpl.getStringValue("login_userId", "")
        val userIds = UserRepositoryImpl.getAllUsers()
                .filter { it.userId == loginUserId || it.primaryUserId == loginUserId }
                .map { it.userId }
        val offlineScaleUsers = ScaleUserInfoRepositoryImpl.fetchOfflineScaleUser(userIds)
        val needUpdateScaleUsers = ScaleUserInfoRepositoryImpl.fetchNeedUpdateScaleUser()
        // Creation takes precedence. Pending updates wait for a later call, and server lists are
        // only fetched when nothing local is pending.
        if (offlineScaleUsers.isNotEmpty()) {
            getScaleUserApi()
                    .createScaleUserList(offlineScaleUsers)
                    .observeOn(Schedulers.io())
                    .subscribe(
                            { createScaleUserSuccess(offlineScaleUsers, it) },
                            { syncScaleUserError(it) }
                    )
        } else if (needUpdateScaleUsers.isNotEmpty()) {
            getScaleUserApi()
                    .updateScaleUser(needUpdateScaleUsers)
                    .observeOn(Schedulers.io())
                    .subscribe(
                            { updateScaleUserSuccess(needUpdateScaleUsers, it) },
                            { syncScaleUserError(it) }
                    )
        } else {
            // 没有需要上传的秤端用户时，拉取支持服务器用户的已绑定秤的用户列表
            BindDeviceRepositoryImpl.listBindDevice()
                    .filter { bean ->
                        DeviceInfoRepositoryImpl.fetchDeviceInfoBean(bean.scaleName, bean.internalModel)
                                ?.let { DeviceConst.isUserScaleWithServer(it.category) } ?: false
                    }
                    .forEach {
                        // Sends one request per matching device, each handled on its own.
                        getScaleUserApi()
                                .fetchScaleUserList(it.mac)
                                .observeOn(Schedulers.io())
                                .subscribe(
                                        { fetchScaleUserSuccess(it) },
                                        { syncScaleUserError(it) }
                                )
                    }
        }
    }

    /**
     * 上传游客体脂称数据
     */
    @SuppressLint("CheckResult")
    private  fun syncStorageData() {
        val list = MeasureStorageRepositoryImpl.fetchStorageListTourist()
        // A null or empty tourist list sends no request.
        if (list.isNullOrEmpty()) {
            return
        }
        // The upload gets a new ArrayList holding the same items.
        val dataList = ArrayList<StorageData>().also { it.addAll(list) }
        getMeasureDataApi()
                .uploadStorageDataList(dataList)
                .observeOn(Schedulers.io())
                .subscribe(
                        {
                            storageUploadSuccess(it)
                        },
                        {
                            storageUploadError(it)
                        }
                )
    }

    /**
     * 读取登录用户及其子用户的子模块设置并逐个发送，记录需要请求的数量
     */
    private  fun emitSubModuleSettings(requestCount: Ref.IntRef, emitter: ObservableEmitter<FoodietUserBean>) {
        val provider = FoodietProviderManager.fetchJsFoodietDataProvider()
        if (provider != null) {
            val loginUserId = StorageRepositoryImpl.getStringValue("login_userId", "")
            val settings = UserRepositoryImpl.getAllUsers()
                    .filter { it.userId == loginUserId || it.primaryUserId == loginUserId }
                    .map { it.userId }
                    .map { userId ->
                        val userSetting = provider.fetchUserSetting(userId)?.let { JsonUtils.jsonToBean(it, FoodietUserBean::class.java) }
                        val calorieGoal = provider.fetchCalorieGoal(userId)?.let { JsonUtils.jsonToBean(it, FoodietUserBean::class.java) }
                        // A missing user setting falls back to the calorie goal as a whole; when
                        // both exist, the goal fields below replace those in the setting.
                        var bean = userSetting
                        if (bean == null) {
                            bean = calorieGoal
                        } else if (calorieGoal != null) {
                            // 用卡路里目标中的目标数据覆盖用户设置
                            bean.shapeGoal = calorieGoal.shapeGoal
                            bean.exerciseState = calorieGoal.exerciseState
                            bean.customCalorieFlag = calorieGoal.customCalorieFlag
                            bean.setGoalDate = calorieGoal.setGoalDate
                            bean.targetEnergy = calorieGoal.targetEnergy
                            bean.targetProtein = calorieGoal.targetProtein
                            bean.targetFat = calorieGoal.targetFat
                            bean.targetCarbohydrate = calorieGoal.targetCarbohydrate
                            bean.currentWeight = calorieGoal.currentWeight
                        }
                        // Users with neither a setting nor a calorie goal get a placeholder with
                        // status 1, which the next filter drops, so no request is made for them.
                        bean ?: FoodietUserBean().apply { status = 1 }
                    }
                    .filter { it.status != 1 }
            // Set before any item is emitted, so it holds the number of settings to be sent. If
            // there is no provider, it keeps its prior value.
            requestCount.element = settings.size
            settings.forEach { emitter.onNext(it) }
        }
        // Completes in every case, including when there is no provider, so subscribers are not
        // left waiting.
        emitter.onComplete()
    }

    private  fun subModuleSettingComplete(requestCount: Ref.IntRef, function: ((Boolean) -> Unit)?) {
        // The sub-user setting step only runs once no setting requests remain pending.
        if (requestCount.element == 0) {
            showSubUserSetting(function)
        }
    }



    /**
     * 上传用户设置
     */
    private  fun syncUserSettings() {
        // Each local user setting is emitted and handled one at a time.
        Observable.create<UserInfoBean> { emitter ->
            UserRepositoryImpl.fetchLocalUserSettingsList().forEach { emitter.onNext(it) }
        }
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe {
                    userSettingsUpdated(it)
                }
    }


    private  fun logLauncherImagePath(context: Context) {
        LogInterceptor.logAndWriteBle("启动图： ${fetchLauncherImage(context)?.absolutePath}")
    }

    private  fun emitLoginUserId(emitter: ObservableEmitter<String>) {
        emitter.onNext(StorageRepositoryImpl.getStringValue("login_userId", ""))
    }



}
