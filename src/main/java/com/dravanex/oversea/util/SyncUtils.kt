/*
 * Keeps the phone's local health and device records in step with the server for the signed-in
 * account and its sub-users. Most pulls follow one pattern: read a per-user cursor (a last-updated
 * timestamp and a last record id, 0 and "0" by default) from StorageRepositoryImpl, ask the
 * matching store for changes since then, write new rows and remove deleted ones through a
 * repository, then store the returned cursor for the next call. Pushes read rows not yet uploaded,
 * send them, and report through a Boolean callback. syncData is the frequent entry point and runs
 * its full pass at most once per five seconds of uptime; syncDataInOrder runs the syncJobs list
 * for a user with no local record, queuing callers in callbackList while isSyncing is set;
 * syncAllData refreshes common settings, the account and its devices. Nearly all network work runs
 * on RxJava io threads or IO coroutines, so callbacks arrive off the main thread and ToastUtils
 * posts to the main looper.
 */
package com.dravanex.oversea.util

import android.annotation.SuppressLint
import android.content.Context
import android.os.SystemClock
import android.text.TextUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.dravanex.base.qnlogutils.QNLoggerUtils
import com.dravanex.base.utils.JsonUtils
import com.dravanex.greendao.table.ScaleSecretInfo
import com.dravanex.greendao.table.StorageData
import com.dravanex.greendao.table.old.repository.OldSystemConfigRepositoryImpl
import com.dravanex.oversea.base.BaseApplication
import com.dravanex.oversea.base.net.entry.BaseLastDataResult
import com.dravanex.oversea.base.net.entry.GirthDataResult
import com.dravanex.oversea.base.net.entry.LastMeasurementListData
import com.dravanex.oversea.constant.DeviceConst
import com.dravanex.oversea.constant.SystemConst
import com.dravanex.oversea.constant.UserConst
import com.dravanex.oversea.log.LogInterceptor
import com.dravanex.oversea.provider.manager.FoodietProviderManager
import com.dravanex.oversea.provider.manager.HeartOxygenProviderManager
import com.dravanex.oversea.provider.manager.RopeProviderManager
import com.dravanex.oversea.provider.manager.TurgoScopeProviderManager
import com.dravanex.oversea.repository.BindDeviceRepositoryImpl
import com.dravanex.oversea.repository.BloodDataRepository
import com.dravanex.oversea.repository.BodyfatCalculationDataRepositoryImpl
import com.dravanex.oversea.repository.DeviceInfoRepositoryImpl
import com.dravanex.oversea.repository.DeviceUserRepository
import com.dravanex.oversea.repository.DrinkDataRepositoryImpl
import com.dravanex.oversea.repository.GirthDataRepositoryImpl
import com.dravanex.oversea.repository.GirthRemarkRepositoryImpl
import com.dravanex.oversea.repository.GrowthRecordDataRepositoryImpl
import com.dravanex.oversea.repository.HeartRateRepository
import com.dravanex.oversea.repository.MeasureDataRepositoryImpl
import com.dravanex.oversea.repository.MeasureStorageRepositoryImpl
import com.dravanex.oversea.repository.ObsoleteScaleUserRepositoryImpl
import com.dravanex.oversea.repository.ScaleSecretRepository
import com.dravanex.oversea.repository.ScaleUserInfoRepositoryImpl
import com.dravanex.oversea.repository.StorageRepositoryImpl
import com.dravanex.oversea.repository.UserRepositoryImpl
import com.dravanex.oversea.store.BloodStore
import com.dravanex.oversea.store.BodyfatCalculationDataStore
import com.dravanex.oversea.store.DeviceStore
import com.dravanex.oversea.store.DeviceUserStore
import com.dravanex.oversea.store.DrinkDataStore
import com.dravanex.oversea.store.GirthDataStore
import com.dravanex.oversea.store.GirthGoalStore
import com.dravanex.oversea.store.GrowthRecordDataStore
import com.dravanex.oversea.store.HeartRateStore
import com.dravanex.oversea.store.KitchenStore
import com.dravanex.oversea.store.MeasureDataStore
import com.dravanex.oversea.store.RemindStore
import com.dravanex.oversea.store.RopeDataStore
import com.dravanex.oversea.store.ScaleUserStore
import com.dravanex.oversea.store.TFTStore
import com.dravanex.oversea.store.UserCardStore
import com.dravanex.oversea.store.UserSettingStore
import com.dravanex.oversea.user.bean.BindDeviceBean
import com.dravanex.oversea.user.bean.BloodDataBean
import com.dravanex.oversea.user.bean.BodyfatCalculationDataBean
import com.dravanex.oversea.user.bean.CardConfigBean
import com.dravanex.oversea.user.bean.DrinkDataBean
import com.dravanex.oversea.user.bean.FoodRecordBean
import com.dravanex.oversea.user.bean.FoodietUserBean
import com.dravanex.oversea.user.bean.GirthDataBean
import com.dravanex.oversea.user.bean.GirthRemarkBean
import com.dravanex.oversea.user.bean.GoalBean
import com.dravanex.oversea.user.bean.GrowthRecordDataBean
import com.dravanex.oversea.user.bean.HeartRateBean
import com.dravanex.oversea.user.bean.MeasureDataBean
import com.dravanex.oversea.user.bean.UserInfoBean
import com.dravanex.oversea.base.net.entry.BindDeviceListData
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.dravanex.greendao.table.ScaleUser
import com.dravanex.oversea.repository.mapper.ScaleUserMapper
import com.dravanex.oversea.store.to
import com.dravanex.oversea.provider.manager.MultiDeviceProviderManager
import com.yolanda.jsbridgelib.provider.data.JsRopeDataProvider
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.ArrayList
import kotlin.jvm.internal.Ref
import kotlin.reflect.KFunction
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import com.dravanex.oversea.user.bean.LocalSettingsBean
import android.util.Log
import com.google.gson.JsonArray
import com.google.gson.reflect.TypeToken
import com.dravanex.greendao.table.User
import com.dravanex.oversea.base.net.entry.FitbitToken
import com.dravanex.oversea.store.FitbitStore
import java.util.TreeMap
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.dravanex.greendao.table.Remind
import com.dravanex.greendao.table.RemindDao
import com.dravanex.oversea.repository.manager.DBManager
import android.os.Bundle
import com.dravanex.oversea.BuildConfig
import com.dravanex.oversea.R
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * One shared instance holds every store, the sync flags and the queued callbacks, so all callers
 * see the same isSyncing, lastSyncTime and callbackList. Subscriptions below are fire-and-forget:
 * their Disposables are not kept, which is why CheckResult is suppressed. Once a request has
 * started, nothing in this object can cancel it.
 */
@SuppressLint("CheckResult", "StaticFieldLeak")
object SyncUtils {
    /**
     * Tag for the DebugLog calls and a few LogInterceptor calls. Many other log lines pass the
     * literal "SyncUtils", which has the same text, so filtering logs by either string finds both.
     */
    private const val TAG = "SyncUtils"

    /**
     * Each store is built by its newInstance on first access through the lazy delegate. By default
     * that delegate initializes under a lock, so two io threads touching it at once still share
     * one instance. A store that a run never uses is never built.
     */
    private val bindDeviceApi: DeviceStore by lazy { DeviceStore.newInstance() }

    /**
     * Internal rather than private so other code in the module can reach the measurement store.
     * Within this file, syncData and syncMeasureDataList call blocking methods on it from io
     * threads.
     */
    internal val measureDataApi: MeasureDataStore by lazy { MeasureDataStore.newInstance() }

    private val girthGoalApi: GirthGoalStore by lazy { GirthGoalStore.newInstance() }

    private val scaleUserApi: ScaleUserStore by lazy { ScaleUserStore.newInstance() }

    private val girthDataApi: GirthDataStore by lazy { GirthDataStore.newInstance() }

    private val drinkDataApi: DrinkDataStore by lazy { DrinkDataStore.newInstance() }

    private val growthRecordDataApi: GrowthRecordDataStore by lazy { GrowthRecordDataStore.newInstance() }

    /**
     * Internal like measureDataApi. In this file it backs both the incremental pull
     * (requestBodyfatCalculationData) and the fetches of not-uploaded records.
     */
    internal val bodyfatCalculationDataApi: BodyfatCalculationDataStore by lazy { BodyfatCalculationDataStore.newInstance() }

    private val ropeDataApi: RopeDataStore by lazy { RopeDataStore.newInstance() }

    private val mUserSettingApi: UserSettingStore by lazy { UserSettingStore.newInstance() }

    private val mRemindApi: RemindStore by lazy { RemindStore.newInstance() }

    private val mBloodApi: BloodStore by lazy { BloodStore.newInstance() }

    private val mKitchenApi: KitchenStore by lazy { KitchenStore.newInstance() }

    private val mUserCardApi: UserCardStore by lazy { UserCardStore.newInstance() }

    private val deviceUserApi: DeviceUserStore by lazy { DeviceUserStore.newInstance() }

    private val heartRateApi: HeartRateStore by lazy { HeartRateStore.newInstance() }

    private val mTFTApi: TFTStore by lazy { TFTStore.newInstance() }

    /**
     * Each caller of syncDataInOrder adds its callback here before the isSyncing check. A caller
     * that arrives while a pass is running therefore does not start a second pass; its callback
     * waits in this list.
     */
    internal val callbackList = mutableListOf<(success: Boolean) -> Unit>()

    /**
     * Uptime in milliseconds when syncData last started its full pass, 0 until then. syncData
     * compares it with SystemClock.uptimeMillis, which does not advance during deep sleep.
     * Example: with lastSyncTime 100000, a call at 103000 (3000 ms later) is skipped and a call at
     * 106000 (6000 ms later) runs.
     */
    private var lastSyncTime = 0L

    /**
     * syncDataInOrder sets this before it launches its coroutine. A second call then finds it true
     * and only queues its callback.
     */
    internal var isSyncing = false

    /**
     * The jobs of an ordered sync, in the order they are meant to run: goals, devices and
     * measurements come before the later kinds. The references take different parameters.
     * pullOriginGirthGoal takes a userId before its callback, pullRemind's callback is
     * non-nullable, and the sync* entries default their callback to null. They can therefore only
     * be invoked reflectively, with arguments matched to each one; keep this in mind when adding
     * or moving an entry.
     */
    internal val syncJobs: List<KFunction<Unit>> = listOf(
        this::pullOriginGirthGoal,
        this::pullOriginBindDevice,
        this::pullOriginMeasureData,
        this::pullOriginGirthData,
        this::syncSubUserList,
        this::migrateVsDataTimestamp,
        this::pullRemind,
        this::migrateThirdInfoData,
        this::pullOriginGrowthRecordData,
        this::pullOriginDrinkData,
        this::pullOriginBodyfatCalculationData,
        this::pullOriginRopeData,
        this::syncBlood,
        this::pullOriginFoodRecord,
        this::showMasterUserSetting,
        this::pullOriginCardConfig,
        this::syncHeartRate,
        this::syncFascialGunCustomizeMode
    )

    /**
     * 检查是否需要同步共用设置，如果当前用户id和登录用户id不一致，则不需要同步
     */
    private fun checkOrSyncCommonSetting(userId: String?) {
        // The login id decides, not the current id: only a call for the login user itself goes on
        // to the no-argument, Boolean-returning syncCommonSetting. Example: login id "123" with
        // userId "123" syncs, while userId "456" only logs. A stored guest id "Tourist001" never
        // syncs, whatever userId is passed.
        val loginUserId = StorageRepositoryImpl.getStringValue("login_userId", "")
        if (loginUserId == "Tourist001") {
            LogInterceptor.logAndWriteBle("当前用户为游客，不需要将公共设置同步服务器")
        } else if (userId == loginUserId) {
            //只有用户是登陆用户的时候，才需要同步
            syncCommonSetting()
        } else {
            LogInterceptor.logAndWriteBle("当前用户id: $userId 为子用户，不需要将公共设置同步服务器")
        }
    }

    /**
     * 从服务器拉取指定用户的成长记录数据
     */
    internal fun fetchBabyDataFromServer(userId: String) {
        // Cursor for this baby user: the last server update time (0 if never pulled) and the last
        // record id ("0"), both stored in the user's scope. These are the keys
        // handlerGrowthRecordDataToDB writes. The success handler here only logs, so the page has
        // no effect beyond what the store itself does with it.
        val lastUpdatedAt = StorageRepositoryImpl.getLongValue("last_updated_at_growth_record", 0L, userId)
        val lastRecordId = StorageRepositoryImpl.getStringValue("last_growth_record_id", "0", userId)
        growthRecordDataApi.getGrowthRecordDataList(lastUpdatedAt, lastRecordId, userId)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({
                LogInterceptor.logAndWriteBle("成功拉取成长记录数据: $userId")
            }, {
                LogInterceptor.logAndWriteBle("拉取成长记录数据失败: $it")
            })
    }

    /**
     * 处理当前用户未上传的体脂计算数据，结果通过回调返回
     */
    internal fun fetchBodyfatCalculationNotUpload(callback: ((Boolean) -> Unit)?) {
        // Observable.just reads current_userId immediately on the calling thread, before
        // subscribeOn takes effect, and an empty id is passed on unchanged. The callback runs once
        // for each item fetchNotUploadData emits, and not at all if that Observable completes
        // without emitting.
        Observable.just(StorageRepositoryImpl.getStringValue("current_userId", ""))
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .flatMap { userId ->
                bodyfatCalculationDataApi.fetchNotUploadData(userId)
            }
            .observeOn(Schedulers.io())
            .subscribe({
                callback?.invoke(true)
            }, {
                callback?.invoke(false)
            })
    }

    @SuppressLint("CheckResult")
    internal fun fetchDeviceUser(macString: String) {
        // No subscribeOn here, so the request runs on whatever scheduler the store's Observable
        // uses. Only the outcome is observed on io, and it is only logged; nothing goes back to
        // the caller.
        deviceUserApi.fetchDeviceUserList(macString)
            .observeOn(Schedulers.io())
            .subscribe({
                LogInterceptor.logAndWriteBle("成功获取设备用户列表")
            }, {
                LogInterceptor.logAndWriteBle("获取设备用户列表失败: $it")
            })
    }

    /**
     * 拉取基础用户信息
     */
    private fun getPrimaryUser() {
        // PrimaryUserUpdater takes the result; an error is dropped, so a failed pull is silent.
        mUserSettingApi.getPrimaryUser()
            .observeOn(Schedulers.io())
            .subscribe(PrimaryUserUpdater, { })
    }

    /**
     * 血压数据本地数据存储处理
     */
    private fun handleBloodDataToDB(listData: BaseLastDataResult<BloodDataBean>, userId: String) {
        // Server rows get isUpload = 1 before saving, so they are stored as already synced. The
        // map changes the beans themselves and returns them. Unlike the other handlers,
        // saveBloodData is called even for an empty list.
        val bloodDataBeanS = listData.list.map {
            it.isUpload = 1;it
        }
        BloodDataRepository.saveBloodData(bloodDataBeanS)
        // Deletions use the server's list of ids. A null or empty deletedList skips the delete,
        // but the cursor below is still written.
        if (!listData.deletedList.isNullOrEmpty()) {
            BloodDataRepository.deleteBloodData(listData.deletedList)
        }
        // 保存更新时间戳
        StorageRepositoryImpl.saveValue("last_updated_at_blood", listData.lastUpdatedAt, userId)

        // 保存上次最后更新的id
        StorageRepositoryImpl.saveValue("last_blood_pressure_id", listData.lastId, userId)
    }

    /**
     * 体脂计算结果本地数据存储处理
     */
    private fun handleBodyfatCalculationDataToDB(listData: BaseLastDataResult<BodyfatCalculationDataBean>, userId: String) {
        if (!listData.list.isNullOrEmpty()) {
            BodyfatCalculationDataRepositoryImpl.saveBodyfatCalculation(listData.list)
        }
        if (!listData.deletedList.isNullOrEmpty()) {
            // deletedList is spread into the vararg parameter, and the delete receives the userId
            // along with the ids.
            BodyfatCalculationDataRepositoryImpl.deleteBodyfatCalculation(userId, *listData.deletedList.toTypedArray())
        }
        // 保存更新时间戳
        StorageRepositoryImpl.saveValue("last_updated_at_bodyfat_calculation", listData.lastUpdatedAt, userId)

        // 保存上次最后更新的id
        StorageRepositoryImpl.saveValue("last_bodyfat_calculation_id", listData.lastId, userId)
    }

    /**
     * 喝水数据本地数据存储处理
     */
    private fun handlerDrinkDataToDB(listData: BaseLastDataResult<DrinkDataBean>, userId: String) {
        // Same write, delete, cursor order as the body-fat handler. The drink cursor keys are
        // last_updated_at_drink and last_drink_water_id, the same keys requestDrinkData reads.
        if (!listData.list.isNullOrEmpty()) {
            DrinkDataRepositoryImpl.saveDrinkList(listData.list)
        }
        if (!listData.deletedList.isNullOrEmpty()) {
            DrinkDataRepositoryImpl.deleteDrink(userId, *listData.deletedList.toTypedArray())
        }
        // 保存上次更新的时间戳
        StorageRepositoryImpl.saveValue("last_updated_at_drink", listData.lastUpdatedAt, userId)

        // 保存上次最后更新的id
        StorageRepositoryImpl.saveValue("last_drink_water_id", listData.lastId, userId)
    }

    /**
     * 围度数据本地数据存储处理
     */
    private fun handlerGirthDataToDB(listData: BaseLastDataResult<GirthDataResult>, userId: String) {
        // Each girth row is saved twice: once as girth data, and once as a GirthRemarkBean keyed
        // by the row's userId and timeStamp that carries only its remark. Both are built from the
        // same list, so the two tables receive the same number of entries.
        if (!listData.list.isNullOrEmpty()) {
            GirthDataRepositoryImpl.saveGirthDataNet(listData.list)
            GirthRemarkRepositoryImpl.saveGirthRemark(*(listData.list.map {
                GirthRemarkBean().apply {
                    this.userId = it.userId
                    timestamp = it.timeStamp
                    remark = it.remark
                }
            }).toTypedArray())
        }
        if (!listData.deletedList.isNullOrEmpty()) {
            // For girth, deletedList holds timestamps rather than ids. Each timestamp is deleted
            // by a separate call keyed by userId and that timestamp. Example: deletedList [t1, t2]
            // gives two deleteGirthDataId calls.
            listData.deletedList.forEach {
                GirthDataRepositoryImpl.deleteGirthDataId(
                    userId = userId,
                    timestamp = it
                )
            }
        }
        // 保存上次更新的时间戳
        StorageRepositoryImpl.saveValue("last_updated_at_girth", listData.lastUpdatedAt, userId)
        // 保存上次最后更新的id
        StorageRepositoryImpl.saveValue("last_girth_id", listData.lastId, userId)
    }

    /**
     * 成长记录本地数据存储处理
     */
    private fun handlerGrowthRecordDataToDB(listData: BaseLastDataResult<GrowthRecordDataBean>, userId: String) {
        // Same pattern as the drink handler, using the growth-record cursor keys that
        // fetchBabyDataFromServer reads.
        if (!listData.list.isNullOrEmpty()) {
            GrowthRecordDataRepositoryImpl.saveGrowthRecordList(listData.list)
        }
        if (!listData.deletedList.isNullOrEmpty()) {
            GrowthRecordDataRepositoryImpl.deleteGrowthRecords(userId, *listData.deletedList.toTypedArray())
        }
        // 保存上次更新的时间戳
        StorageRepositoryImpl.saveValue("last_updated_at_growth_record", listData.lastUpdatedAt, userId)
        // 保存上次最后更新的id
        StorageRepositoryImpl.saveValue("last_growth_record_id", listData.lastId, userId)
    }

    /**
     * 处理MeasureData的存储
     */
    internal fun handlerMeasureDataToDB(listData: LastMeasurementListData, userId: String) {
        // Measurements are saved without an empty check, and deletions use the ids in
        // deleteMeasurementIds. The cursor uses the unsuffixed keys last_updated_at and
        // last_measurement_id, so any code reading those keys shares this cursor.
        MeasureDataRepositoryImpl.saveMeasureDataList(listData.measurements)
        if (!listData.deleteMeasurementIds.isNullOrEmpty()) {
            MeasureDataRepositoryImpl.deleteMeasureDataList(listData.deleteMeasurementIds)
        }
        // 保存上次更新的时间戳
        StorageRepositoryImpl.saveValue("last_updated_at", listData.lastUpdatedAt, userId)
        // 保存上次最后更新的id
        StorageRepositoryImpl.saveValue("last_measurement_id", listData.lastMeasurementId, userId)
    }

    /**
     * 获取已定制的筋膜枪模式
     * 筋膜枪自定义模式同步
     */
    private fun pullFascialGunCustomizeMode(callback: ((Boolean) -> Unit)?) {
        // A blank current user id means no request at all: the callback gets false and only a
        // debug line is logged. Otherwise success depends only on the request finishing without
        // error, not on what the response contains.
        val userId = StorageRepositoryImpl.getStringValue("current_userId", "")
        if (userId.isNotBlank()) {
            mTFTApi.getCustomPattern(userId).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe({
                    callback?.invoke(true)
                }, {
                    callback?.invoke(false)
                })
        } else {
            QNLoggerUtils.d("SyncUtils", "pullFascialGunCustomizeMode: userId为空!!!")
            callback?.invoke(false)
        }
    }

    /**
     * 依次拉取macList中每个设备的血压用户
     */
    @SuppressLint("CheckResult")
    private fun pullOriginBloodUser(macList: List<String>, index: Int, callback: ((Boolean) -> Unit)?) {
        // Walks macList one device at a time by recursion: each success starts the next index, and
        // reaching the end reports true. Example with ["A", "B"]: fetch A, then fetch B; index 2
        // equals size 2, so callback(true). The first failure reports false and the remaining
        // devices are not fetched. An empty list reports true at once.
        if (index >= macList.size) {
            callback?.invoke(true)
            return
        }
        mBloodApi.getBloodUserList(macList[index]).subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({
                pullOriginBloodUser(macList, index + 1, callback)
            }, {
                callback?.invoke(false)
            })
    }

    /**
     * 推送背脂指数修改
     */
    private fun pushLocalBodyfatCalculationData(bodyfatCalculationDataList: List<BodyfatCalculationDataBean>, callback: (Boolean) -> (Unit)) {
        // Push chain for body-fat calculation data. It uploads the list, deletes the records the
        // server echoes back, then re-reads what is still not uploaded. It then calls
        // pushLocalDeletedBodyfatCalculationData with an empty deleteIds string. That makes the
        // method run fetchBodyfatCalculationNotUpload once more, and its outcome becomes the final
        // result.
        bodyfatCalculationDataApi
            .syncBodyfatCalculationData(bodyfatCalculationDataList)
            .observeOn(Schedulers.io())
            .subscribe(
                {
                    DebugLog.d(TAG, "pushBodyfatCalculation: $it")
                    // Drop the synced records locally, then fetch and push what is still pending
                    Observable.create<List<BodyfatCalculationDataBean>> { data ->
                        it.data?.let { syncList -> StorageRepositoryImpl.deleteBodyfatCalculationData(syncList) }
                        // The created Observable emits one list (empty when data is null) and does
                        // not complete. Only its onNext is consumed, so that single emission
                        // drives the rest of the chain.
                        data.onNext(it.data ?: ArrayList())
                    }.subscribeOn(Schedulers.io())
                        .subscribe({ list ->
                            fetchBodyfatCalculationNotUpload { isSuccess ->
                                if (isSuccess) {
                                    // With deleteIds "", the next method skips its delete branch,
                                    // so isSuccessAll is the outcome of the second not-uploaded
                                    // fetch.
                                    pushLocalDeletedBodyfatCalculationData(list, "") { isSuccessAll ->
                                        callback(isSuccessAll)
                                    }
                                } else {
                                    callback(false)
                                }
                            }
                        }, {
                            DebugLog.e(TAG, "pushBodyfatCalculation fetch error")
                            callback(false)
                        })
                },
                {
                    DebugLog.e(TAG, "pushBodyfatCalculation error")
                    DebugLog.e(it.printStackTrace())
                    callback(false)
                })
    }

    /**
     * 推送已删除的更改
     */
    private fun pushLocalDeletedBodyfatCalculationData(list: List<BodyfatCalculationDataBean>, deleteIds: String, callback: (Boolean) -> (Unit)) {
        // A non-empty deleteIds is sent to the server first; on success, the given list is removed
        // locally. An empty string skips the server call, re-fetches not-uploaded data and passes
        // that result on.
        if (deleteIds.isNotEmpty()) {
            bodyfatCalculationDataApi
                .deleteBodyfatCalculation(deleteIds)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(
                    {
                        DebugLog.d(TAG, "pushDeletedBodyfatCalculation success")
                        // The local delete runs inside this log message's string template.
                        // Removing or changing the log line would also remove the delete.
                        DebugLog.d(TAG, "delete bodyfat calculation data: ${StorageRepositoryImpl.deleteBodyfatCalculationData(list)}")
                        callback(true)
                    },
                    {
                        DebugLog.e(TAG, "pushDeletedBodyfatCalculation error")
                        DebugLog.e(it.printStackTrace())
                        callback(false)
                    })
        } else {
            fetchBodyfatCalculationNotUpload(callback)
        }
    }

    /**
     * The callback carries the response's own success flag. A reply that arrives but says success
     * false is reported as false, the same as a network error.
     */
    private fun pushLocalGrowthRecordData(growthRecordDataList: List<GrowthRecordDataBean>, callback: (Boolean) -> (Unit)) {
        growthRecordDataApi
            .syncGrowthRecordData(growthRecordDataList)
            .observeOn(Schedulers.io())
            .subscribe(
                {
                    DebugLog.d(TAG, "pushGrowthRecordData: $it")
                    callback(it.success)
                },
                {
                    DebugLog.e(TAG, "pushGrowthRecordData error")
                    DebugLog.e(it.printStackTrace())
                    callback(false)
                })
    }

    /**
     * 推送测量修改
     */
    internal fun pushLocalMeasureData(measureDataList: ArrayList<MeasureDataBean>, callback: (Boolean) -> (Unit)) {
        // Reports the response's success flag, like the growth-record push. Internal so the rest
        // of the module can push a measurement list with the same result handling.
        measureDataApi
            .syncMeasureDataList(measureDataList)
            .observeOn(Schedulers.io())
            .subscribe(
                {
                    DebugLog.d(TAG, "pushMeasure: $it")
                    callback(it.success)
                },
                {
                    DebugLog.e(TAG, "pushMeasure error")
                    DebugLog.e(it.printStackTrace())
                    callback(false)
                })
    }

    /**
     * 推送饮食记录修改
     */
    @SuppressLint("CheckResult")
    private fun pushLocalFoodRecord(foodRecords: List<FoodRecordBean>, callback: (Boolean) -> Unit) {
        // Any response counts as success here: the result is logged, but no success flag is
        // checked.
        mKitchenApi
                .saveFoodRecord(foodRecords)
                .observeOn(Schedulers.io())
                .subscribe(
                        {
                            DebugLog.d(TAG, "pushFoodRecord: $it")
                            callback(true)
                        },
                        {
                            DebugLog.e(TAG, "pushFoodRecord error")
                            DebugLog.e(it.printStackTrace())
                            callback(false)
                        }
                )
    }

    /**
     * 推送围度修改
     */
    private fun pushLocalGirthData(girthDataList: List<GirthDataBean>, callback: (Boolean) -> (Unit)) {
        // Reports the response's success flag, as the measurement push does.
        girthDataApi
            .syncGirthData(girthDataList)
            .observeOn(Schedulers.io())
            .subscribe(
                {
                    DebugLog.d(TAG, "pushGirthData: $it")
                    callback(it.success)
                },
                {
                    DebugLog.e(TAG, "pushGirthData error")
                    DebugLog.e(it.printStackTrace())
                    callback(false)
                })
    }

    private fun pullOriginGirthCustom() {
        // Fetches the current user's custom girth items without a callback. The result is only
        // logged, so syncGirthDataList carries on without waiting for it.
        val userId = StorageRepositoryImpl.getStringValue("current_userId", "")
        girthDataApi
            .syncGirthCustom(userId)
            .observeOn(Schedulers.io())
            .subscribe(
                {
                    DebugLog.d(TAG, "pullOriginGirthCustom $userId: $it")
                },
                {
                    DebugLog.e(TAG, "pullOriginGirthCustom error")
                    DebugLog.e(it.printStackTrace())
                })
    }

    /**
     * 推送目标修改
     */
    private fun pushLocalGirthGoal(goalList: ArrayList<GoalBean>, userId: String, callback: (Boolean) -> (Unit)) {
        // The map step keeps only the goals the server reports as finished, matching each server
        // item's oldId to a local goal's id. Example: local goals 5 and 7, server items {oldId 7,
        // finished true} and {oldId 5, finished false}, give a finished list holding only goal 7.
        // Null data gives an empty list, which is still passed to GoalManager.
        girthGoalApi
            .reachGoal(goalList)
            .observeOn(Schedulers.io())
            .map {
                val list = ArrayList<GoalBean>() //完成List
                it.data?.onEach { item ->
                    goalList.onEach { goalItem ->
                        if (goalItem.id == item.oldId) {
                            if (item.finished) {
                                //带oldId,finished=true的结果,找到oldId一样的,将其添加到完成List中
                                list.add(goalItem)
                            }
                            // This labelled return only ends the inner lambda for the current
                            // goalItem. Both the outer and inner onEach loops carry on over the
                            // remaining items.
                            return@onEach
                        }
                    }
                }
                return@map list
            }
            .observeOn(Schedulers.io())
            .subscribe(
                {
                    DebugLog.d(TAG, "pushGoalData $it")
                    // Only the finished goals reach the per-user GoalManager. The callback reports
                    // true for any response that arrives; an error in the request or the mapping
                    // reports false.
                    GoalManager.getInstance(userId).updateGirthGoalList(it)
                    callback(true)
                },
                {
                    DebugLog.e(TAG, "pushGoalData error")
                    DebugLog.e(it.printStackTrace())
                    callback(false)
                }
            )
    }

    private fun pushLocalBindDevice(bindDeviceList: ArrayList<BindDeviceBean>, callback: (Boolean) -> (Unit)) {
        bindDeviceApi
            .addBindDevice(bindDeviceList)
            .observeOn(Schedulers.io())
            .subscribe(
                {
                    DebugLog.d(TAG, "push bindDeviceData: $it")
                    // The handler is built with the callback and invoked with the response.
                    // PushLocalBindDeviceHandler, not this method, decides whether the callback
                    // gets true or false.
                    PushLocalBindDeviceHandler(callback)(it)
                },
                {
                    DebugLog.e(TAG, "push bindDeviceData error")
                    DebugLog.e(it.printStackTrace())
                    callback(false)
                })
    }

    /**
     * 推送卡片配置
     */
    @SuppressLint("CheckResult")
    private fun pushLocalCardConfig(cardConfigs: List<CardConfigBean>, callback: (Boolean) -> (Unit)) {
        mUserCardApi.saveUserCard(cardConfigs)
            .observeOn(Schedulers.io())
            .subscribe(
                {
                    DebugLog.d(TAG, "pushCardConfig $cardConfigs: $it")
                    // Reports the response's success flag. The log line includes cardConfigs along
                    // with the reply.
                    callback(it.success)
                },
                {
                    DebugLog.e(TAG, "pushCardConfig error")
                    DebugLog.e(it.printStackTrace())
                    callback(false)
                })
    }

    /**
     * Any reply counts as uploaded, and the callback gets true. userId appears only in the log
     * line; the request itself carries only the list.
     */
    private fun pushLocalHeartRate(userId: String, heartRates: List<HeartRateBean>, callback: (Boolean) -> (Unit)) {
        heartRateApi
            .createHeartRates(heartRates)
            .observeOn(Schedulers.io())
            .subscribe(
                {
                    DebugLog.d(TAG, "pushHeartRate $userId: $it")
                    callback(true)
                },
                {
                    DebugLog.e(TAG, "pushHeartRate error")
                    DebugLog.e(it.printStackTrace())
                    callback(false)
                })
    }

    private fun pullOriginHeartRate(userId: String, callback: (Boolean) -> (Unit)) {
        // Unlike Observable.just, the create body runs at subscription time on the io thread
        // chosen by subscribeOn. The cursor is therefore read off the caller's thread, and only
        // when the chain actually starts.
        Observable.create<Pair<Long, String>> {
            val timeStamp = StorageRepositoryImpl.getLongValue("last_updated_at_heart_rate", 0L, userId)
            val recordId = StorageRepositoryImpl.getStringValue("last_heart_rate_record_id", "0", userId)
            it.onNext(Pair(timeStamp, recordId))
        }.subscribeOn(Schedulers.io())
            .flatMap { pair: Pair<Long, String> ->
                heartRateApi.pullHeartRate(userId, pair.first, pair.second)
            }
            .observeOn(Schedulers.io()).subscribe(
                { result ->
                    val sortedList = result.data?.sortedBy { heartRateBean ->
                        heartRateBean.recordId.toLongOrNull() ?: 0L
                    }
                    // Records are sorted by recordId as a number, with non-numeric ids treated as
                    // 0. Example: ids "12", "9", "x" sort to "x", "9", "12", so the cursor saved
                    // below is "12"; a text sort would have ended with "9".
                    // deleteNotExistHeartRates gets the sorted list even when it is empty, while
                    // addHeartRates runs only when the list has rows.
                    sortedList?.let { asyncHeartRateList ->
                        StorageRepositoryImpl.deleteNotExistHeartRates(userId, asyncHeartRateList)
                        if (asyncHeartRateList.isNotEmpty()) {
                            StorageRepositoryImpl.addHeartRates(userId, asyncHeartRateList)
                        }
                    }
                    // This pull writes through setLongValue and setStringValue rather than the
                    // saveValue used by the other pulls; both writes are scoped to userId.
                    StorageRepositoryImpl.setLongValue("last_updated_at_heart_rate", result.timestamp, userId)
                    // The next pull resumes from the highest recordId (by number). If data
                    // is null or empty, the cursor goes back to "0" while the timestamp still
                    // advances.
                    StorageRepositoryImpl.setStringValue("last_heart_rate_record_id", sortedList?.lastOrNull()?.recordId ?: "0", userId)
                    callback(true)
                },
                {
                    DebugLog.e(TAG, "pullHeartRate error")
                    DebugLog.e(it.printStackTrace())
                    callback(false)
                })
    }

    private fun pushUserSettings(user: UserInfoBean) {
        // A null or empty settings map means nothing to send. The second `?: return` in the call
        // repeats the null check because the compiler does not smart-cast the property after the
        // first check.
        if (user.userSettings.isNullOrEmpty()) {
            return
        }
        mUserSettingApi
            .updateUserSettings(user.userId, user.userSettings ?: return)
            .observeOn(Schedulers.io())
            .subscribe(
                {
                    // On success, a PushUserSettingsHandler is built for this user and invoked
                    // with the reply. A failure is only logged, and nothing is reported back to
                    // the caller.
                    PushUserSettingsHandler(user)(it)
                },
                {
                    DebugLog.e(TAG, "pushUserSettings error")
                    DebugLog.e(it.printStackTrace())
                })
    }

    /**
     * 同步跳绳存储列表
     */
    private  fun syncRopeStorageData() {
        // Without a rope provider nothing is uploaded. This method has no callback, so the log
        // line is the only trace.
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
        // A new scope is created on every call and the Job is not kept. Each launch runs to
        // completion on the IO dispatcher, and nothing here can cancel it.
        customScope.launch {
            uploadRopeStorage(provider)
        }
    }



    /**
     * 同步成长记录列表
     */
    private  fun syncGrowthRecordDataList(callback: ((Boolean) -> Unit)?) {
        // Guests, and accounts with a nonzero tourist_register_upload_baby_photo_flag, report
        // success without uploading anything.
        if (UserConst.isTourist() || StorageRepositoryImpl.getIntValue("tourist_register_upload_baby_photo_flag", 0) != 0) {
            callback?.invoke(true)
            return
        }
        // The empty string is a placeholder: growthRecordMapper replaces an empty id with
        // current_userId, so the current user's not-uploaded growth records are read on the io
        // thread. An empty result reports true without a request.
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
        // A missing rope provider is treated as nothing to sync and reports true, as
        // pullOriginRopeData also does.
        val provider = RopeProviderManager.fetchJsRopeDataProvider()
        if (provider == null) {
            LogInterceptor.logAndWriteBle("SyncUtils", "syncRopeDataList: 请提供JsRopeDataProvider的实现类")
            callback?.invoke(true)
            return
        }
        // Reads the current user's not-uploaded rope records through the provider on io and passes
        // them to ropeUploadSuccess, which uploads them and reports the outcome. A read failure
        // reports false through ropeUploadError.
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
        // Emits one pair: the current user id and every local heart rate whose userId does not
        // start with "Tourist". It never calls onComplete, so a consumer sees one item and no end.
        val currentUserId = StorageRepositoryImpl.getStringValue("current_userId", "")
        val heartRates = HeartRateRepository.fetchLocalHeartRates().filter { !it.userId.startsWith("Tourist") }
        onNext(currentUserId to heartRates)
    }

    /**
     * 同步登录用户及其子用户的秤端用户
     */
    fun syncScaleUser() {
        // Only the login user, and users whose primaryUserId is the login id, are checked for
        // scale users not yet created. The three branches are exclusive per call: creation first,
        // then updates, then a pull. Example: with one offline user and two users needing update,
        // only the create request goes out now; the updates wait for a later call.
        val loginUserId = StorageRepositoryImpl.getStringValue("login_userId", "")
        val userIds = UserRepositoryImpl.getAllUsers()
                .filter { it.userId == loginUserId || it.primaryUserId == loginUserId }
                .map { it.userId }
        val offlineScaleUsers = ScaleUserInfoRepositoryImpl.fetchOfflineScaleUser(userIds)
        // The list of scale users needing update is read for all users, not only the userIds
        // above.
        val needUpdateScaleUsers = ScaleUserInfoRepositoryImpl.fetchNeedUpdateScaleUser()
        if (offlineScaleUsers.isNotEmpty()) {
            scaleUserApi
                    .createScaleUserList(offlineScaleUsers)
                    .observeOn(Schedulers.io())
                    .subscribe(
                            { createScaleUserSuccess(offlineScaleUsers, it) },
                            { syncScaleUserError(it) }
                    )
        } else if (needUpdateScaleUsers.isNotEmpty()) {
            scaleUserApi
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
                        // Each remaining device is fetched by its mac in a separate request. The
                        // filter above drops models with no device info and categories for which
                        // isUserScaleWithServer is false. Each reply is saved through
                        // fetchScaleUserSuccess, and a failure for one mac does not stop the
                        // others.
                        scaleUserApi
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
        // Only the rows fetchStorageListTourist returns are sent. A null or empty result ends here
        // without a request, and the outcome is only logged, with no callback.
        val list = MeasureStorageRepositoryImpl.fetchStorageListTourist()
        if (list.isNullOrEmpty()) {
            return
        }
        val dataList = ArrayList<StorageData>().also { it.addAll(list) }
        measureDataApi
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
        // With no provider, nothing is emitted and requestCount keeps its previous value; the
        // emitter completes in every case. For each user, the stored user setting and calorie goal
        // are merged. If both are null, a placeholder with status 1 is made, and the filter drops
        // it. If only the goal exists, it is used as is. If both exist, the goal's targets are
        // copied onto the setting.
        val provider = FoodietProviderManager.fetchJsFoodietDataProvider()
        if (provider != null) {
            val loginUserId = StorageRepositoryImpl.getStringValue("login_userId", "")
            val settings = UserRepositoryImpl.getAllUsers()
                    .filter { it.userId == loginUserId || it.primaryUserId == loginUserId }
                    .map { it.userId }
                    .map { userId ->
                        val userSetting = provider.fetchUserSetting(userId)?.let { JsonUtils.jsonToBean(it, FoodietUserBean::class.java) }
                        val calorieGoal = provider.fetchCalorieGoal(userId)?.let { JsonUtils.jsonToBean(it, FoodietUserBean::class.java) }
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
                        // status 1 marks the placeholder, so requestCount counts only real
                        // settings. Example: three users, one of whom has neither record, give
                        // requestCount 2 and two emissions.
                        bean ?: FoodietUserBean().apply { status = 1 }
                    }
                    .filter { it.status != 1 }
            requestCount.element = settings.size
            settings.forEach { emitter.onNext(it) }
        }
        emitter.onComplete()
    }

    private  fun subModuleSettingComplete(requestCount: Ref.IntRef, function: ((Boolean) -> Unit)?) {
        // A count of zero means no sub-module setting is outstanding, so the sub-user settings are
        // fetched next. Any other count does nothing here.
        if (requestCount.element == 0) {
            showSubUserSetting(function)
        }
    }



    /**
     * 上传用户设置
     */
    private  fun syncUserSettings() {
        // Each local user with settings to upload is emitted and sent through pushUserSettings,
        // one request per user. The create body never calls onComplete, so the subscription stays
        // open after the last user.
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
        // Logs the path of the launcher image. The path is null, and logged as null, until the
        // download started by fetchLauncherImage has filled the cache.
        LogInterceptor.logAndWriteBle("启动图： ${fetchLauncherImage(context)?.absolutePath}")
    }

    private  fun emitLoginUserId(emitter: ObservableEmitter<String>) {
        // Emits the stored login id (an empty string when none is stored) without completing.
        emitter.onNext(StorageRepositoryImpl.getStringValue("login_userId", ""))
    }

    /**
     * Read from BaseApplication.instance on every access. It is nullable, so most callers use ?.
     * and skip their work when it is absent.
     */
    val mContext: Context?
        get() = BaseApplication.instance

    //三方信息
    var hasConnectedToSHealth = false

    private fun uploadAlarmSetting(){
        // Each call creates its own scope on the IO dispatcher and runs saveRemindsToServer there,
        // keeping the database query and the upload off the calling thread.
        CoroutineScope(Dispatchers.IO).launch (){
            saveRemindsToServer()
        }
    }

    /**
     * 删除已经解除绑定的体重秤
     */
    fun deleteObsoleteScaleUser(mac: String, deleteLocal: Boolean) {
        // The obsolete scale users for this mac are deleted on the server first. Local rows are
        // removed only after that succeeds, and only when deleteLocal is true. A failure is
        // ignored, so the local rows stay and the same users are found again on the next call.
        val obsoleteScaleUsers = ObsoleteScaleUserRepositoryImpl.fetchUsers(mac)
        if (obsoleteScaleUsers.isNotEmpty()) {
            scaleUserApi.deleteScaleUser(obsoleteScaleUsers)
                .observeOn(Schedulers.io())
                .subscribe(
                    {
                        if (deleteLocal) {
                            ObsoleteScaleUserRepositoryImpl.deleteUserByMac(mac)
                        }
                    },
                    {   // 不做处理
                    })
        }
    }

    /**
     * Picks the most recently bound device whose device info has a non-empty brand logo; devices
     * with no info or no brandInfo are skipped. If the logo is already cached on disk, that file
     * is returned. Otherwise a background download starts and null is returned, so the image is
     * only available on a later call.
     */
    fun fetchLauncherImage(context: Context): File? {
        // 展示的是第一款在使用的产品
        val bindDevices =  BindDeviceRepositoryImpl.listBindDeviceByBindTimeDesc()
        var logoUrl: String? = null
        for (bindDevice in bindDevices) {
            val deviceInfoBean =  DeviceInfoRepositoryImpl.fetchDeviceInfoBean(
                bindDevice.scaleName,
                bindDevice.internalModel
            ) ?: continue

            val brandInfo = deviceInfoBean.brandInfo ?: continue
            if (!TextUtils.isEmpty(brandInfo.logo)) {
                logoUrl = brandInfo.logo
                break
            }
        }

        if (logoUrl != null) {

            // The cache name is the text after the last "/". Example: "a/b/logo.png" gives index
            // 4, name "logo.png" and file cacheDir/launcher/logo.png. A url with no "/" gives
            // index 0, so the whole string becomes the name.
            val index = logoUrl.lastIndexOf("/") + 1

            val launcherImage = logoUrl.substring(index)

            val cacheFile= File(context.cacheDir, "launcher/$launcherImage")

            if (cacheFile.exists()){
                // 本地已经存在
                return cacheFile;
            }else{
                // downloadOnly keeps the file in Glide's own cache. The listener then copies it
                // into the launcher folder, and preload starts the request without a view.
                Glide.with(context).downloadOnly().load(logoUrl)
                    .listener(object : RequestListener<File?> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<File?>,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Returning false lets Glide handle the failure as usual. Nothing is
                            // written, so the next call finds no cached file and tries the
                            // download again.
                            return false
                        }

                        override fun onResourceReady(
                            resource: File?,
                            model: Any,
                            target: Target<File?>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            // 缓存成功
                            resource?.copyTo(cacheFile,true)
                            // The copy above uses overwrite true and creates the launcher folder
                            // if needed. Returning false here keeps Glide's normal completion.
                            return false
                        }
                    })
                    .preload()
                return null
            }
        }

        return null
    }

    /**
     * 从服务端迁移 第三方同步的数据
     */
    fun migrateThirdInfoData(callback: ((success: Boolean) -> Unit)?) {
        // The start time is taken before the coroutine, so the logged duration includes the wait
        // before it runs. The work runs in GlobalScope on IO, and saveThirdInfoFromServer calls
        // the callback.
        val startTime = System.currentTimeMillis()
        GlobalScope.launch(Dispatchers.IO) {
            saveThirdInfoFromServer(startTime,callback)
        }
    }

    /**
     * Runs on the calling thread. For each user in the current id's user list that has no settings
     * yet, the old per-user reference timestamp is moved into userSettings. Example: an old value
     * of 1234567 ms becomes "1234" seconds under measurement_reference_data_time_stamp; a stored
     * 0, or no value, writes nothing. The callback always gets true.
     */
    fun migrateVsDataTimestamp(callback: ((success: Boolean) -> Unit)?){
        val startTime = System.currentTimeMillis()
        val userId = StorageRepositoryImpl.getStringValue("current_userId", "")
        val userInfoList = UserRepositoryImpl.fetchUserList(userId)

        for (userInfo in userInfoList) {
            LogInterceptor.logAndWriteBle("migrateVsDataTimestamp: userId: ${userInfo.userId}, userInfo: $userInfo")
            // The old store is keyed by a Long user id. An id that does not parse as a number
            // cannot have an old value, so that user is skipped.
            val userIdLong = try {
                userInfo.userId.toLong()
            } catch (e: Exception) {
                LogInterceptor.logAndWriteBle("migrateVsDataTimestamp: userId convert to long failed, userId: ${userInfo.userId}")
                continue
            }
            val reference = userInfo.userSettings
            if (reference == null || reference.isEmpty()) {
                val oldTimestamp =
                    OldSystemConfigRepositoryImpl.getLongValue("key_measure_fragment_vs_timestamp",
                        0,
                        userIdLong) / 1000
                LogInterceptor.logAndWriteBle("migrateVsDataTimestamp: oldTimestamp: $oldTimestamp")
                if (oldTimestamp != 0L) {
                    // reference is null or empty at this point: an existing empty map is reused,
                    // and a null one is replaced by a new HashMap. isUploadUserSettings 0 then
                    // marks the settings as waiting for upload, and updateUserSetting leaves such
                    // users untouched.
                    userInfo.userSettings = (reference ?: HashMap()).apply { this["measurement_reference_data_time_stamp"] = oldTimestamp.toString() }
                    userInfo.isUploadUserSettings = 0
                    UserRepositoryImpl.saveUserInfo(userInfo)

                    // The old key is deleted after the save, so the migration happens once per
                    // user. The re-read below is only for the log.
                    OldSystemConfigRepositoryImpl.deleteValueByName("key_measure_fragment_vs_timestamp",
                        userIdLong)

                    val userInfo2 = UserRepositoryImpl.fetchUserInfo(userInfo.userId)

                    LogInterceptor.logAndWriteBle("migrateVsDataTimestamp: userId: ${userInfo.userId}, userInfo2: $userInfo2")
                }
            }
        }

        LogInterceptor.logAndWrite("SyncUtils", "migrateVsDataTimestamp " +" 耗时:" + (System.currentTimeMillis() - startTime))

        callback?.invoke(true)
    }

    /**
     * 同步我的设备
     */
    @SuppressLint("CheckResult")
    fun pullOriginBindDevice(callback: ((success: Boolean) -> Unit)?) {
        // The start time goes to the handler so the success log can report the duration.
        val startTime = System.currentTimeMillis()
        bindDeviceApi.getBindDeviceList()
            .observeOn(Schedulers.io())
            .subscribe(
                {onBindDevicePulled(it,startTime,callback)},
                {onBindDevicePullFailed(callback)}
            )
    }

    fun pullOriginBodyfatCalculationData(callback: ((success: Boolean) -> Unit)?) {
        val startTime = System.currentTimeMillis()
        // userId is captured in flatMap so the success handler knows whose cursor to save. It
        // stays null only if flatMap never ran; onBodyfatCalculationDataPulled then reports
        // failure instead of writing.
        var userId: String? = null
        Observable.just(StorageRepositoryImpl.getStringValue("current_userId", ""))
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .flatMap {
                userId = it
                requestBodyfatCalculationData(it)
            }
            .observeOn(Schedulers.io())
            .subscribe(
                {onBodyfatCalculationDataPulled(it,userId,callback,startTime)},
                {onBodyfatCalculationDataPullFailed(callback)}
            )
    }

    /**
     * 下拉饮食记录
     */
    @SuppressLint("CheckResult")
    fun pullOriginFoodRecord(callback: ((success: Boolean) -> Unit)?) {
        val startTime = System.currentTimeMillis()
        // No food provider means there is no food module: success is reported without a request.
        if (FoodietProviderManager.fetchJsFoodietDataProvider() == null) {
            if (callback != null) {
                callback(true)
            }
            return
        }
        var userId: String? = null
        // Food records are pulled for the login user; the other pulls use the current user.
        Observable.just(StorageRepositoryImpl.getStringValue("login_userId", ""))
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .flatMap {
                userId = it
                requestFoodRecord(it)
            }
            .observeOn(Schedulers.io())
            .subscribe(
                {onFoodRecordPulled(it,userId,callback,startTime)},
                {onFoodRecordPullFailed(callback)}
            )
    }

    fun pullOriginGirthData(callback: ((success: Boolean) -> Unit)?) {
        val startTime = System.currentTimeMillis()
        // Same capture of userId as in pullOriginBodyfatCalculationData, using the girth cursor.
        var userId: String? = null
        Observable.just(StorageRepositoryImpl.getStringValue("current_userId", ""))
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .flatMap {
                userId = it
                requestGirthData(it)
            }
            .observeOn(Schedulers.io())
            .subscribe(
                {onGirthDataPulled(it,startTime,userId,callback)},
                {onGirthDataPullFailed(callback)})
    }

    /**
     * The goal list is parsed into GoalBean on whatever thread the store emits on, then the groups
     * are written on io. Goals of every user in the reply are updated, not only those of userId.
     */
    fun pullOriginGirthGoal(userId: String, callback: ((success: Boolean) -> Unit)?) {
        val startTime = System.currentTimeMillis()
        girthGoalApi.getGoalList(userId)
            .map { parseGirthGoals(it) }
            .observeOn(Schedulers.io())
            .subscribe(
                {onGirthGoalPulled(it,startTime,callback)},
                {onGirthGoalPullFailed(callback)}
            )
    }

    fun pullOriginGrowthRecordData(callback: ((success: Boolean) -> Unit)?) {
        // Each baby user's pull is started and not awaited, so the callback reports true at once,
        // before any of those requests finishes. It also reports true when there are no baby
        // users.
        val startTime = System.currentTimeMillis()
        // userType 为 3 的是宝宝用户
        UserRepositoryImpl.getAllUsers()
            .filter { it.userType == 3 }
            .forEach { fetchBabyDataFromServer(it.userId) }
        LogInterceptor.logAndWrite("SyncUtils", "pullOriginGrowthRecordData " +" 耗时:" + (System.currentTimeMillis() - startTime))
        callback?.invoke(true)
    }

    fun pullOriginMeasureData(callback: ((success: Boolean) -> Unit)?) {
        val startTime = System.currentTimeMillis()
        var userId: String? = null
        // Same shape as the other incremental pulls. The current id is read immediately, the
        // request is built by PullOriginMeasureDataFetcher, and the reply goes to
        // PullOriginMeasureDataHandler with the captured userId.
        Observable.just(StorageRepositoryImpl.getStringValue("current_userId", ""))
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .flatMap {
                userId = it
                requestMeasureData(it)
            }
            .observeOn(Schedulers.io())
            .subscribe(
                {onMeasureDataPulled(it,startTime,userId,callback)},
                {onMeasureDataPullFailed(callback)}
            )
    }

    /**
     * 同步用户卡片配置
     */
    @SuppressLint("CheckResult")
    fun pullOriginCardConfig(userId: String?, callback: ((success: Boolean) -> Unit)?) {
        // userId is used only to store the cards for the multi-device module. A null userId still
        // reports success, without saving them.
        val startTime = System.currentTimeMillis()
        mUserCardApi.showUserCard()
            .observeOn(Schedulers.io())
            .subscribe(
                {onCardConfigPulled(it, startTime, callback,userId)},
                {onCardConfigPullFailed(callback)}
            )
    }

    @SuppressLint("CheckResult")
    fun pullRemind(callback: (success: Boolean) -> Unit) {
        // onRemindPulled writes the reply into the local remind table; any failure reports false.
        val startTime = System.currentTimeMillis()
        mRemindApi.listRemind()
            .observeOn(Schedulers.io())
            .subscribe({onRemindPulled(it,startTime,callback)},{onRemindPullFailed(callback)})
    }

    /**
     * 从服务器下拉所有的 饮水记录
     */
    fun pullOriginDrinkData(callback: ((success: Boolean) -> Unit)?) {
        val startTime = System.currentTimeMillis()
        // Same shape as pullOriginGirthData, using the drink cursor keys read by requestDrinkData.
        var userId: String? = null
        Observable.just(StorageRepositoryImpl.getStringValue("current_userId", ""))
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .flatMap {
                userId = it
                requestDrinkData(it)
            }
            .observeOn(Schedulers.io())
            .subscribe(
                {onDrinkDataPulled(it,startTime,userId,callback)},
                {onDrinkDataPullFailed(callback)}
            )
    }

    @SuppressLint("CheckResult")
    fun pullOriginRopeData(callback: ((success: Boolean) -> Unit)?) {
        val startTime = System.currentTimeMillis()
        // No rope provider means nothing to store: success is reported without a request.
        if (RopeProviderManager.fetchJsRopeDataProvider() == null) {
            LogInterceptor.logAndWriteBle("SyncUtils", "pullOriginRopeData: 请提供JsRopeDataProvider的实现类")
            callback?.invoke(true)
            return
        }
        // The handler does not use this captured userId. requestRopeData pairs the reply with its
        // own userId, and onRopeDataPulled reads that one.
        var userId: String? = null
        Observable.just(StorageRepositoryImpl.getStringValue("current_userId", ""))
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .flatMap {
                userId = it
                requestRopeData(it)
            }
            .observeOn(Schedulers.io())
            .subscribe(
                {onRopeDataPulled(it,callback,startTime)},
                {onRopeDataPullFailed(callback)}
            )
    }

    fun savaDeviceUserList() {
        val deviceUsers =
            DeviceUserRepository.fetchAll()
        // Every stored device user is sent in one request. The outcome is only logged; nothing is
        // removed or marked locally.
        deviceUserApi.savaDeviceUserList(deviceUsers)
            .observeOn(Schedulers.io())
            .subscribe({onDeviceUserListSaved(it)}, {onDeviceUserListSaveFailed(it)})
    }

    @SuppressLint("CheckResult")
    fun saveMatchResult(mac: String, wifiName: String, firmwareVersion: Int, hardwareModel: Int, result: Int) {
        // Guests do not report match results. For other users, no scheduler is set here, and the
        // outcome is only logged.
        if (UserConst.isTourist()){
            return
        }
        bindDeviceApi
            .saveMatchResult(mac, wifiName, firmwareVersion, hardwareModel, result)
            .subscribe({onMatchResultSaved(it)},{onMatchResultSaveFailed(it)})
    }

    /**
     * 同步基础数据并查询用户设置
     */
    @SuppressLint("CheckResult")
    fun showMasterUserSetting(callback: ((Boolean) -> Unit)?) {
        val startTime = System.currentTimeMillis()
        // The created Observable emits one placeholder value to start the chain on io. The real
        // work is the fetchWeightBoxWifiSetting(true) request; its JsonObject goes to
        // updateUserSetting before the callback reports true.
        Observable
            .create<Boolean> { emitter ->
                LogInterceptor.logAndWrite("SyncUtils", "showMasterUserSetting")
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
        // Each stored config carries an isSyncData flag. If any of the ten is flagged, all values
        // go out together in one request. Example: if only language is flagged and heightUnit was
        // never stored, the request sends the language plus the default height unit "1".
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
        // Nothing flagged: no request is made and false is returned.
        if (!needSync) {
            return false
        }
        val defaultHeatUnit = SystemConst.heatUnitDefault.toString() // 默认按APP配置
        val defaultSetting = LocalSettingsBean()

        // A config that was never stored falls back to a fixed default. These strings are parsed
        // with toInt below on the calling thread, so a non-numeric stored value throws from this
        // method before any request is made.
        val heightUnit: String = if (localHeightUnit != null) localHeightUnit.value else "1"
        val weightUnit: String = if (localWeightUnit != null) localWeightUnit.value else "2"
        val circUnit: String = if (localCircUnit != null) localCircUnit.value else "1"
        val heatUnit: String = if (localHeatUnit != null) localHeatUnit.value else defaultHeatUnit
        val lang: String = if (localLang != null) localLang.value else "en" // 默认英文
        val dateUnit: String = if (localDateUnit != null) localDateUnit.value else "yyyy/MM/dd"
        val timeFormat = if (localTimeFormat != null) localTimeFormat.value.toInt() else 1

        // The combined settings JSON falls back to a new LocalSettingsBean when it is absent,
        // parses to null, or fails to parse. The exception is printed and swallowed, so one bad
        // value does not block the other settings.
        val localSetting = if (newSettingConfig != null) {
            try {
                H5JsonDecoderUtils.jsonToBean(newSettingConfig.value, LocalSettingsBean::class.java)
                    ?: defaultSetting
            } catch (e: Exception) {
                e.printStackTrace()
                defaultSetting
            }
        } else {
            defaultSetting
        }
        // An empty guide value is sent as "0", the same as a missing one.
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
                SyncCommonSettingHandler(it)
            }) {
                LogInterceptor.logAndWrite("SyncUtils", "updateCommonSetting#error:${it}")
            }
        // Returns true as soon as the request is subscribed, not when it succeeds. The sync flags
        // are cleared by SyncCommonSettingHandler on success.
        return true
    }

    /**
     * 同步数据
     */
    fun syncData() {
        // Guests only push data to third-party apps. For a signed-in user there are three cases. A
        // non-empty current id with no local record starts the ordered sync. A local record that
        // is not a baby user starts the full pass below, if more than 5000 ms of uptime have
        // passed since the last one. Anything else (a baby user, an empty id, or a call within
        // 5000 ms) does nothing.
        if (!UserConst.isTourist()) {
            val userId = StorageRepositoryImpl.getStringValue("current_userId", "")
            val bean = UserRepositoryImpl.fetchUserInfo(userId)
            if (bean == null && userId.isNotEmpty()) {
                //▍本机没有该登录用户的资料: 按顺序拉取用户列表及其数据
                syncDataInOrder { LogInterceptor.logAndWrite(TAG, "syncDataInOrder $userId: $it") }
            } else if (bean != null && !bean.isBabyUser && SystemClock.uptimeMillis() - lastSyncTime > 5000L) {
                //▍1.获取user主用户
                getPrimaryUser()
                // syncFitbit returns early unless the record has fitbitFlag set and userType 0.
                syncFitbit(bean)
                //▍2.同步游客注册信息
                TouristRegisterHelper.doTouristRegisterMigrate()
                TouristRegisterHelper.checkTouristRegisterDataSync()
                // Reminders are pulled from the server at the start of the pass, before
                // uploadAlarmSetting below sends the local ones.
                syncGlobalReminder(userId)
                // Scale users and secrets follow the device upload, as after a push of bound devices.
                syncBindDevice { syncScaleUser(); syncScaleSecret() }
                // Waiting rows go up and are then stored as the server holds them; with none waiting the server's new ones come down.
                Observable.fromCallable { ArrayList(StorageRepositoryImpl.fetchDataList(UserConst.getUserId(), null, null, 50)) }
                    .subscribeOn(Schedulers.io())
                    .subscribe({ waiting ->
                        SyncMeasureDataListCallback { pushed ->
                            if (pushed && waiting.isNotEmpty()) StorageRepositoryImpl.replaceMeasureDataList(measureDataApi.fetchMeasureDataList().blockingFirst())
                        }(waiting)
                    }, SyncMeasureErrorCallback(null))
                // Each of these calls starts its own asynchronous work and returns at once. The
                // list fixes only the start order: results arrive independently, and no step waits
                // for the device or measurement uploads above.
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
                // Stamped once the pass has been started, not when its requests finish, so the
                // 5000 ms throttle counts from the start of the previous pass.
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
        // The callback is queued before the busy check. If a pass is already running, the return
        // below leaves the callback for that pass to answer.
        callbackList.add(syncCallback)
        if (isSyncing) {
            LogInterceptor.logAndWrite("SyncUtils", "正在同步，无需重复调用")
            return
        }
        isSyncing = true
        // The current id is read before the coroutine starts. The guest-register helpers run
        // first, synchronously, on the calling thread.
        val userId = StorageRepositoryImpl.getStringValue("current_userId", "")
        //▍同步游客注册信息
        TouristRegisterHelper.doTouristRegisterMigrate()
        TouristRegisterHelper.checkTouristRegisterDataSync()
        GlobalScope.launch(Dispatchers.IO) {
            //▍同步用户列表数据,后续的用户相关数据操作都基于上一步拉取的用户列表数据
            LogInterceptor.logAndWriteBle("SyncUtils", "syncSubUserList start timeStamp:${System.currentTimeMillis()}")
            // Called directly inside the coroutine; the timestamps logged on either side measure
            // this call.
            mUserSettingApi.syncSubUserList(userId)
            LogInterceptor.logAndWriteBle("SyncUtils", "syncSubUserList end timeStamp:${System.currentTimeMillis()}")
            // The pass over syncJobs (SyncDataInOrder.kt) answers every queued caller and clears
            // isSyncing when it ends.
            syncDataInOrder(userId)
        }
    }

    /**
     * 同步绑定设备
     */
    fun syncBindDevice(callback: ((Boolean) -> Unit)? = null) {
        // Guests have no server devices, so success is reported at once.
        if (UserConst.isTourist()) {
            callback?.invoke(true)
            return
        }
        Observable.just("")
            .map { //1.获取本地历史缓存
                // Runs on io through subscribeOn. The whole cached list is uploaded if at least
                // one device has isUpload other than 1. Example: flags [1, 1, 0] upload all three
                // devices; flags [1, 1] upload nothing and report false. An empty cache also
                // reports false, so false can mean either nothing to do or a failure.
                val deviceList = StorageRepositoryImpl.fetchDeviceList()
                if (deviceList.isEmpty()) {
                    LogInterceptor.logAndWrite("SyncUtils", "缓存中无绑定设备, 不处理")
                    return@map false
                }
                //2.判断是否有需要同步的上传数据
                var isUpload = false
                deviceList.forEach {
                    if (it.isUpload != 1) { //只要有一条为true则进行同步相关操作
                        isUpload = true
                        // return@forEach only ends this lambda call. The loop keeps going, which
                        // does not change the result once isUpload is true.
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
                // The callback runs before the cache refresh. Only when the upload reported true
                // does a separate IO coroutine fetch the server's list and replace the local one.
                callback?.invoke(it)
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
                // The last argument limits the list; an empty one means nothing to upload, and
                // the callback gets false.
                val measureDatas = StorageRepositoryImpl.fetchDataList(UserConst.getUserId(), null, null, 50)
                if (measureDatas.isEmpty()) {
                    LogInterceptor.logAndWrite("SyncUtils", "无需要上传的测量数据")
                    return@map false
                }
                // blockingFirst waits for the upload inside map, which runs on io; the upload's
                // Boolean becomes the callback's value.
                return@map measureDataApi.saveMeasureData(measureDatas).blockingFirst()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({
                callback?.invoke(it)
                // After a successful upload, the server's list is fetched with blockingFirst on
                // this io thread and replaces the local list; an empty reply leaves local data as
                // it is. The callback has already been called by this point.
                if (it) {
                    val result = measureDataApi.fetchMeasureDataList()
                        .blockingFirst()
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
        // A null or empty list of scale secrets means nothing to send. Otherwise all secrets go up
        // in one request, and the outcome is only logged.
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
        // Makes no request: the callback always gets true, and only a log line is written.
        callback?.invoke(true)
        LogInterceptor.logAndWrite("SyncUtils", "不是360APP，不需要同步筋膜枪数据")
    }

    /**
     * 同步血压数据
     */
    @SuppressLint("CheckResult")
    fun syncBlood(callback: ((Boolean) -> Unit)? = null) {
        val startTime = System.currentTimeMillis()

        // Without the blood-pressure module, nothing is pulled and success is reported.
        if (TurgoScopeProviderManager.hasFunction().not()) {
            callback?.invoke(true)
            return
        }

        var userId: String? = null
        Observable.just(StorageRepositoryImpl.getStringValue("current_userId", ""))
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .flatMap {
                userId = it
                mBloodApi.fetchBloodDataList(it)
            }.observeOn(Schedulers.io())
            .subscribe({
                LogInterceptor.logAndWrite("SyncUtils", "syncBlood#success userId:$userId :${it}, duration:${System.currentTimeMillis() - startTime}")
                // The whole reply is inserted through insertBloodData as a copied ArrayList. This
                // pull keeps no cursor.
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
        // With a bean, only that bean is sent; without one, every row fetchLocalBloodData returns.
        // An empty list returns without calling the callback. The body is JSON of the form
        // {"blood_pressures": [...]} with a UTF-8 JSON media type. On error, the callback receives
        // an empty list.
        val map = mutableMapOf<String, Any>()
        val list = if (bloodDataBean == null) {
            BloodDataRepository.fetchLocalBloodData()
        } else {
            listOf(bloodDataBean)
        }
        if (list.isEmpty()) {
            LogInterceptor.logAndWrite("SyncUtils", "无本地血压数据")
            return
        }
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
                callback?.invoke(emptyList())
            }
    }

    // 同步心率数据
    @SuppressLint("CheckResult")
    fun syncHeartRate(callback: ((Boolean) -> Unit)? = null) {
        val startTime = System.currentTimeMillis()
        // Without the heart-rate module, success is reported at once.
        if (!HeartOxygenProviderManager.hasFunction()) {
            callback?.invoke(true)
            return
        }
        Observable.create<String> { emitter ->
            LogInterceptor.logAndWrite("SyncUtils", "syncHeartRate")
            // The outer create has no subscribeOn, so this fetch and filter run on the calling
            // thread. Rows from touring devices are first given the default user id, which changes
            // the row itself. Rows whose userId starts with "Tourist" are then dropped. A null
            // result from fetchAllHeartData counts as empty.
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
            // Two uploads of the same list start in parallel: the heart-rate list and the
            // measurement heart-rate list. Each ends with onNext and onComplete, whatever its
            // outcome. The emitter drops calls made after it has completed, so the subscriber
            // below runs once. It reports true after whichever upload finishes first.
            HeartOxygenServiceApiManager.fetchHeartOxygenServiceApi().updateHeartRateList(list)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe({
                    LogInterceptor.logAndWrite("SyncUtils", "updateHeartRateList#success  list:$list")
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
                    // After this upload succeeds, both the heart rows and their measurement
                    // references are removed locally. A success of the other upload removes only
                    // the heart rows.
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
        // Guests report success without touching sub-module settings.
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
                    // concatMap checks each local GuideConfig in order. Configs that are not
                    // flagged are logged with their key name and mapped to false; flagged ones are
                    // mapped to true.
                    LogInterceptor.logAndWrite(
                        "SyncUtils", "没有需要同步的模块:${GuideConfigEnum.getAllKeyMaps()[it.type]}"
                    )
                    return@concatMap Observable.just(false)
                }
                Observable.just(true)
            }.subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({
                // For each flagged config, the shared sync flag is reset through
                // updateSyncDataState(false), once per flagged item.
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
                // On completion without errors, the local sub-module settings are refreshed, and
                // the callback reports true from inside that update's own callback.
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
        // SyncSubUserListCallback saves the sub-users, keeping local settings not yet uploaded.
        mUserSettingApi.fetchSubUserList()
            .observeOn(Schedulers.io())
            .subscribe({
                SyncSubUserListCallback(startTime, callback)(it)
            }) {
                LogInterceptor.logAndWrite("SyncUtils", "syncSubUserList#error:${it}")
                callback?.invoke(false)
            }
    }

    /**
     * 绘制launch图标
     */
    fun updateLauncherImage(context: Context) {
        // Runs LauncherImageHelper on a new raw thread; nothing is reported back.
        Thread {
            LauncherImageHelper.updateLauncherImage(context)
        }.start()
    }

    /**
     * 更新用户信息
     */
    fun updateUserInfo(userInfoBean: UserInfoBean) {
        val userId: String = userInfoBean.userId
        // Guest ids are never sent to the server.
        if (userId.startsWith("Tourist")) {
            return
        }
        // The created Observable emits one empty string so flatMap can start the update. The
        // subscribeOn placed after flatMap still moves the whole chain to io, including this
        // source.
        Observable.create<String> { emitter ->
            emitter.onNext("")
            emitter.onComplete()
        }
            .flatMap {
                mUserSettingApi.updateUserInfo(userInfoBean)
            }.subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({
                UpdateUserInfoCallback(it)
            }) {
                LogInterceptor.logAndWrite("SyncUtils", "updateUserInfo#error:${it}")
            }
    }


    /**
     * Shared failure report. It logs name#error with the throwable (null when the caller passes
     * none, as most do) and calls the callback, if any, with false.
     */
    private fun pullFailed(name: String, callback: ((Boolean) -> Unit)?, e: Throwable? = null) {
        LogInterceptor.logAndWrite("SyncUtils", "$name#error:$e")
        callback?.invoke(false)
    }

    /**
     * Shared success report. It logs the milliseconds elapsed since startTime and calls the
     * callback, if any, with true.
     */
    private fun pulled(name: String, startTime: Long, callback: ((Boolean) -> Unit)?) {
        LogInterceptor.logAndWrite("SyncUtils", "$name 耗时:${System.currentTimeMillis() - startTime}")
        callback?.invoke(true)
    }

    /**
     * Builds the bind-device handler with the start time and callback, then runs it on the reply.
     */
    private fun onBindDevicePulled(data: BindDeviceListData, startTime: Long, callback: ((Boolean) -> Unit)?) =
        PullOriginBindDeviceHandler(startTime, callback).invoke(data)

    private fun onBindDevicePullFailed(callback: ((Boolean) -> Unit)?) = pullFailed("pullOriginBindDevice", callback)

    private fun requestMeasureData(userId: String) = PullOriginMeasureDataFetcher.invoke(userId)

    private fun onMeasureDataPulled(data: LastMeasurementListData, startTime: Long, userId: String?, callback: ((Boolean) -> Unit)?) =
        PullOriginMeasureDataHandler(startTime, userId, callback).invoke(data)

    private fun onMeasureDataPullFailed(callback: ((Boolean) -> Unit)?) = pullFailed("pullOriginMeasureData", callback)

    /**
     * The cursor is read when flatMap calls this on io, so it reflects the last saved page for
     * userId: 0 and "0" on the first pull.
     */
    private fun requestBodyfatCalculationData(userId: String) = bodyfatCalculationDataApi.getBodyfatCalculationDataList(
        StorageRepositoryImpl.getLongValue("last_updated_at_bodyfat_calculation", 0L, userId),
        StorageRepositoryImpl.getStringValue("last_bodyfat_calculation_id", "0", userId), userId)

    private fun onBodyfatCalculationDataPulled(data: BaseLastDataResult<BodyfatCalculationDataBean>, userId: String?, callback: ((Boolean) -> Unit)?, startTime: Long) {
        // `userId ?: return pullFailed(...)` reports failure and leaves before any write when
        // userId was never captured. pullFailed returns Unit, so it can stand as the return value.
        handleBodyfatCalculationDataToDB(data, userId ?: return pullFailed("pullOriginBodyfatCalculationData", callback))
        pulled("pullOriginBodyfatCalculationData", startTime, callback)
    }

    private fun onBodyfatCalculationDataPullFailed(callback: ((Boolean) -> Unit)?) = pullFailed("pullOriginBodyfatCalculationData", callback)

    private fun requestGirthData(userId: String) = girthDataApi.getGirthDataList(
        StorageRepositoryImpl.getLongValue("last_updated_at_girth", 0L, userId),
        StorageRepositoryImpl.getStringValue("last_girth_id", "0", userId), userId)

    private fun onGirthDataPulled(data: BaseLastDataResult<GirthDataResult>, startTime: Long, userId: String?, callback: ((Boolean) -> Unit)?) {
        handlerGirthDataToDB(data, userId ?: return pullFailed("pullOriginGirthData", callback))
        pulled("pullOriginGirthData", startTime, callback)
    }

    private fun onGirthDataPullFailed(callback: ((Boolean) -> Unit)?) = pullFailed("pullOriginGirthData", callback)

    private fun requestDrinkData(userId: String) = drinkDataApi.getDrinkDataList(
        StorageRepositoryImpl.getLongValue("last_updated_at_drink", 0L, userId),
        StorageRepositoryImpl.getStringValue("last_drink_water_id", "0", userId), userId)

    private fun onDrinkDataPulled(data: BaseLastDataResult<DrinkDataBean>, startTime: Long, userId: String?, callback: ((Boolean) -> Unit)?) {
        handlerDrinkDataToDB(data, userId ?: return pullFailed("pullOriginDrinkData", callback))
        pulled("pullOriginDrinkData", startTime, callback)
    }

    private fun onDrinkDataPullFailed(callback: ((Boolean) -> Unit)?) = pullFailed("pullOriginDrinkData", callback)

    /** The kept goals as beans. */
    private fun parseGirthGoals(goals: JsonElement): List<GoalBean> = goals.to()

    private fun onGirthGoalPulled(goals: List<GoalBean>, startTime: Long, callback: ((Boolean) -> Unit)?) {
        // Goals are grouped by userId, and each group replaces that user's list. Example: goals
        // for A, A and B give two updates, two goals for A and one for B. A user missing from the
        // reply is not updated.
        goals.groupBy { it.userId }.forEach { (userId, list) -> GoalManager.getInstance(userId).updateGirthGoalList(ArrayList(list)) }
        pulled("pullOriginGirthGoal", startTime, callback)
    }

    private fun onGirthGoalPullFailed(callback: ((Boolean) -> Unit)?) = pullFailed("pullOriginGirthGoal", callback)

    private fun onCardConfigPulled(cards: JsonElement, startTime: Long, callback: ((Boolean) -> Unit)?, userId: String?) {
        // Cards are stored only when a userId is given and the multi-device module exists; success
        // is reported either way.
        if (userId != null && MultiDeviceProviderManager.hasFunction()) MultiDeviceProviderManager.getFunction().saveScreenData(userId, cards.toString())
        pulled("pullOriginCardConfig", startTime, callback)
    }

    private fun onCardConfigPullFailed(callback: ((Boolean) -> Unit)?) = pullFailed("pullOriginCardConfig", callback)

    /** The server's reminders into the table that AlarmHelper launches from. */
    private fun onRemindPulled(reminds: JsonElement, startTime: Long, callback: (Boolean) -> Unit) {
        // Upsert keyed by the server's id. If a row with the same RemindId exists, its local
        // primary key is reused so insertOrReplace overwrites it; otherwise the null key inserts a
        // new row. Items without an id are skipped, missing fields are stored as null, and local
        // reminders missing from the reply are left in place.
        val dao = DBManager.daoSession.remindDao
        reminds.asJsonArray.map { it.asJsonObject }.forEach { o ->
            val id = o["id"]?.asString ?: return@forEach
            val old = dao.queryBuilder().where(RemindDao.Properties.RemindId.eq(id)).limit(1).unique()
            dao.insertOrReplace(Remind(old?.id, id, o["user_id"]?.asString, o["remind_time"]?.asString, o["enable"]?.asInt))
        }
        pulled("pullRemind", startTime, callback)
    }

    private fun onRemindPullFailed(callback: (Boolean) -> Unit) = pullFailed("pullRemind", callback)

    private fun onDeviceUserListSaved(saved: Any) = LogInterceptor.logAndWrite("SyncUtils", "savaDeviceUserList#success:$saved")

    private fun onDeviceUserListSaveFailed(e: Throwable) = LogInterceptor.logAndWrite("SyncUtils", "savaDeviceUserList#error:$e")

    private fun onMatchResultSaved(result: Any) = LogInterceptor.logAndWrite("SyncUtils", "saveMatchResult#success:$result")

    private fun onMatchResultSaveFailed(e: Throwable) = LogInterceptor.logAndWrite("SyncUtils", "saveMatchResult#error:$e")

    /** Marks the created scale users uploaded with the server's ids. */
    private fun createScaleUserSuccess(users: List<ScaleUser>, result: ScaleUserStore.ScaleUserList) {
        // The server's scale users are mapped with ScaleUserMapper and saved. The users that were
        // sent are used only for the count in the log.
        result.scaleUsers?.forEach { ScaleUserInfoRepositoryImpl.saveScaleUser(ScaleUserMapper.toScaleUser(it)) }
        LogInterceptor.logAndWrite("SyncUtils", "createScaleUser#success:${users.size}")
    }

    /**
     * Update replies are handled exactly like create replies.
     */
    private fun updateScaleUserSuccess(users: List<ScaleUser>, result: ScaleUserStore.ScaleUserList) = createScaleUserSuccess(users, result)

    /**
     * A null scaleUsers list saves nothing.
     */
    private fun fetchScaleUserSuccess(result: ScaleUserStore.ScaleUserList) =
        result.scaleUsers?.forEach { ScaleUserInfoRepositoryImpl.saveScaleUser(ScaleUserMapper.toScaleUser(it)) }

    private fun syncScaleUserError(e: Throwable) = LogInterceptor.logAndWrite("SyncUtils", "syncScaleUser#error:$e")

    private fun storageUploadSuccess(result: Any) = LogInterceptor.logAndWrite("SyncUtils", "uploadStorageDataList#success:$result")

    private fun storageUploadError(e: Throwable) = LogInterceptor.logAndWrite("SyncUtils", "uploadStorageDataList#error:$e")

    /** A user whose settings changed locally: sent to the server. */
    private fun userSettingsUpdated(user: UserInfoBean) = pushUserSettings(user)

    /** The master user's settings from the server, kept unless local ones wait for upload. */
    private fun updateUserSetting(setting: JsonObject) {
        // Nothing happens if the reply has no user_id or there is no local record for it.
        // isUploadUserSettings 0 means the local settings are waiting for upload, so they win over
        // the server's. Otherwise the server's user_settings map replaces the local one, and a
        // missing field keeps what is stored.
        val user = UserRepositoryImpl.fetchUserInfo(setting["user_id"]?.asString ?: return) ?: return
        if (user.isUploadUserSettings == 0) return
        user.userSettings = setting["user_settings"]?.let { H5JsonDecoderUtils.jsonToBean(it.toString(), HashMap<String, String>().javaClass) } ?: user.userSettings
        UserRepositoryImpl.saveUserInfo(user)
    }

    /** Both pulls of an ordered sync are done: the local records that wait go up. */
    internal fun uploadRecordDataToServer(isSyncSuccess: Boolean) {
        // Only a successful ordered sync uploads. Bind devices, measurements and user settings
        // then each start independently.
        if (!isSyncSuccess) return
        syncBindDevice()
        syncMeasureDataList()
        syncUserSettings()
    }

    private fun requestFoodRecord(userId: String) = mKitchenApi.getFoodRecordList(
        StorageRepositoryImpl.getLongValue("last_updated_at_food_record", 0L, userId),
        StorageRepositoryImpl.getStringValue("last_food_record_id", "0", userId), userId)

    /** The records go to the food module as JSON; the cursor moves. */
    private fun onFoodRecordPulled(data: BaseLastDataResult<FoodRecordBean>, userId: String?, callback: ((Boolean) -> Unit)?, startTime: Long) {
        userId ?: return pullFailed("pullOriginFoodRecord", callback)
        // The page is stored as one JSON string under food_records for this user, replacing the
        // previous one rather than merging. The cursor then moves to the reply's lastUpdatedAt and
        // lastId.
        StorageRepositoryImpl.saveValue("food_records", H5JsonDecoderUtils.toJson(data.list), userId)
        StorageRepositoryImpl.saveValue("last_updated_at_food_record", data.lastUpdatedAt, userId)
        StorageRepositoryImpl.saveValue("last_food_record_id", data.lastId, userId)
        pulled("pullOriginFoodRecord", startTime, callback)
    }

    private fun onFoodRecordPullFailed(callback: ((Boolean) -> Unit)?) = pullFailed("pullOriginFoodRecord", callback)

    /**
     * The reply is paired with userId, so the handler can scope its writes without the captured
     * variable.
     */
    private fun requestRopeData(userId: String) = ropeDataApi.getRopeDataList(
        StorageRepositoryImpl.getLongValue("last_updated_at_rope", 0L, userId),
        StorageRepositoryImpl.getStringValue("last_rope_id", "0", userId), userId).map { userId to it.asJsonObject }

    /** The rope records go to the rope module as JSON; the cursor moves. */
    private fun onRopeDataPulled(data: Pair<String, JsonObject>, callback: ((Boolean) -> Unit)?, startTime: Long) {
        val (userId, page) = data
        // The list is saved as raw JSON text under rope_records, replacing the previous page.
        // last_updated_at and last_id are read straight from the JSON, so the reply has to carry
        // both.
        StorageRepositoryImpl.saveValue("rope_records", page["list"].toString(), userId)
        StorageRepositoryImpl.saveValue("last_updated_at_rope", page["last_updated_at"].asLong, userId)
        StorageRepositoryImpl.saveValue("last_rope_id", page["last_id"].asString, userId)
        pulled("pullOriginRopeData", startTime, callback)
    }

    private fun onRopeDataPullFailed(callback: ((Boolean) -> Unit)?) = pullFailed("pullOriginRopeData", callback)

    /** The rope records not yet uploaded go to the server. */
    private fun uploadRopeStorage(provider: JsRopeDataProvider) =
        ropeUploadSuccess(null, provider, provider.fetchNotUploadList(StorageRepositoryImpl.getStringValue("current_userId", "")).blockingFirst())

    private fun ropeUploadSuccess(callback: ((Boolean) -> Unit)?, provider: JsRopeDataProvider, list: Any) {
        // A list is uploaded as it is; any other value is wrapped into a one-element list.
        // Example: a List of three records sends three, and a single record object sends a list of
        // one. No scheduler is set on this upload here.
        ropeDataApi.uploadRopeData(list as? List<Any> ?: listOf(list)).subscribe({ callback?.invoke(true) }, { ropeUploadError(callback, it) })
    }

    private fun ropeUploadError(callback: ((Boolean) -> Unit)?, e: Throwable) = pullFailed("syncRopeDataList", callback, e)

    /**
     * 全量同步线上服务器数据
     */
    fun syncAllData() {
        // Nothing happens without a context, without a network, or for a guest. This calls the
        // callback overload of syncCommonSetting, not the Boolean one. The body-fat calculation
        // sync below starts at once, alongside that chain.
        if (!SystemUtils.hasNetwork(mContext ?: return) || UserConst.isTourist()) {
            return
        }
        syncCommonSetting(
            { result ->
                if (result) {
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
    private fun syncUserList(isTempUnitSynced: Boolean) {
        // The bind-device callback only writes a debug log, and isTempUnitSynced appears only in
        // that log.
        syncBindDeviceList { accountId, isTouristSync, preAccountId ->
            if (BuildConfig.DEBUG) {
                Log.d("SyncUtils", "syncData end boolean:$isTempUnitSynced")
            }
        }
        syncAccountList(false)

        // 如果登录用户为副账号跳转数据，保留此逻辑
        val isSwitchFromPrivateAccount =
            if (UserConst.isSubAccount() && UserConst.isFoodietAccountLogin()) {
                // apply returns the value that was read while resetting the stored flag to false,
                // so only the first call after a switch sees true. Example: a stored true returns
                // true and leaves false behind; the next call returns false.
                StorageRepositoryImpl.getBooleanValue(
                    UserConst.switchAccountBySubAccountLogin,
                    false
                )
                    .apply { StorageRepositoryImpl.saveBooleanValue(UserConst.switchAccountBySubAccountLogin, false) }
            } else {
                false
            }
        // The empty block ignores the outcome of the user-detail chain. The device list sync
        // starts at once, alongside it.
        syncUserDetail(isSwitchFromPrivateAccount, {})
        // 当次登录成功之后同步所有设备信息，方便设置页面展示设备
        syncDeviceList()
    }

    /**
     * 同步绑定设备列表
     */
    internal fun syncBindDeviceList(callback: ((String, Boolean, Boolean) -> Unit)?) {
        // The callback gets (userId, isReset, hadPreviousAccount). A blank id, or no local record,
        // gives (id, false, false). A Tourist id gives (id, true, false), and nothing more is
        // done.
        val userId = StorageRepositoryImpl.getStringValue("current_userId", "")
        if (userId.isBlank()) {
            callback?.invoke(userId, false, false)
            return
        }

        val userInfo = UserRepositoryImpl.fetchUserInfo(userId)
        if (userInfo == null) {
            callback?.invoke(userId, false, false)
            return
        }

        if (userInfo.userId.startsWith("Tourist")) {
            callback?.invoke(userId, true, false)
            return
        } else {
            // For signed-in users, the card config and the fascial gun mode are synced here,
            // before the device scan.
            syncCardConfig(null)
            syncFascialGunCustomizeMode()
        }
        // The previous account id is read now and cleared after the success callback, so only this
        // call reports it. The error path reports it but does not clear it.
        val preAccountId = StorageRepositoryImpl.getStringValue(UserConst.PRE_ACCOUNT_ID, "")
        val needBindMacList: ArrayList<String> = arrayListOf()
        // Runs on io. Collects the macs of devices whose model needs binding, and yields true if
        // any bound device has its reset flag set. needBindMacList is filled here and read in the
        // subscriber of the same chain, so it is complete when read.
        Observable.just(userId).map {
            var isReset = false
            BindDeviceRepositoryImpl.listBindDevice(userId).forEach { bindDevice ->
                val deviceInfoBean = DeviceInfoRepositoryImpl.fetchDeviceInfoBean(bindDevice.scaleName, bindDevice.internalModel)
                if (deviceInfoBean?.needBind == true) {
                    needBindMacList.add(bindDevice.mac)
                }
                if (!isReset) {
                    isReset = bindDevice.isResetFlag
                }
            }
            isReset
        }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({
                callback?.invoke(userId, it, preAccountId.isNotBlank())
                StorageRepositoryImpl.saveStringValue(UserConst.PRE_ACCOUNT_ID, "")

                if (needBindMacList.isNotEmpty()) {
                    // Logs one analytics event, BIND_SCALE_NUM, with status "1" and eventList set
                    // to a JSON array of {userId, mac}. Example: two macs give eventList
                    // [{"userId":"u","mac":"m1"},{"userId":"u","mac":"m2"}]. Each map entry
                    // becomes a string in the Bundle.
                    val ignoreMap = hashMapOf<String, String>()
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
                    mContext?.let { FirebaseAnalytics.getInstance(it).logEvent("BIND_SCALE_NUM", Bundle().apply { ignoreMap.forEach { (k, v) -> putString(k, v) } }) }
                }
            }, {
                it.printStackTrace()
                callback?.invoke(userId, false, preAccountId.isNotBlank())
            })
    }

    /**
     * 同步用户设备列表（User device list:serial number）
     */
    private fun syncAccountList(isTourist: Boolean) {
        // Guests, whether by argument or by stored state, get a toast and no request. Sub-accounts
        // return silently.
        if (isTourist || UserConst.isTourist()) {
            ToastUtils.showShort(R.string.oversea_string_android_delete_note)
            return
        }
        if (UserConst.isTourist() || UserConst.isSubAccount()) {
            return
        }
        // The TreeMap iterates its keys in sorted order, so getMD5Sign receives the parameters in
        // a fixed key order. The sign is added after it is computed, so it is not part of its own
        // input.
        val requestMap = TreeMap<String, String>()
        requestMap["accessToken"] = UserRepositoryImpl.getToken() ?: ""
        requestMap["appId"] = BuildConfig.APPLICATION_ID
        requestMap[UserConst.PARAM_LAST_UPLOAD_REPORT_TIME] = StringsUtils.getString(StorageRepositoryImpl.getStringValue(UserConst.LAST_SYNC_DEVICE_USER_LIST))
        // This timestamp serves as both the ct parameter and the new last-sync marker. The marker
        // is saved only after the device-user list has been stored.
        val timestamp = System.currentTimeMillis()
        requestMap["ct"] = timestamp.toString()
        val sign = SignatureUtils.getMD5Sign(requestMap)
        requestMap["sign"] = StringsUtils.getString(sign)

        QNRepository.listDeviceRealTime(requestMap)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({ action ->
                action?.let {
                    // An unsuccessful reply, null data or an error leaves the marker unchanged, so
                    // the next call asks again from the same point.
                    if (!it.success) return@let
                    // 保存用户与设备SN的对应关系
                    it.data?.let {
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
        // Keeps only devices whose model needs binding, storing each server row as JSON in
        // deviceData. saveUnBindDeviceList is called even when no device qualifies. Unsuccessful
        // replies, null data and errors leave local data as it is.
        QNRepository.listAllBindDeviceByMac(UserRepositoryImpl.getUserId())
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({
                if (!it.success || it.data == null) {
                    return@subscribe
                }
                val list = mutableListOf<BindDeviceBean>()
                for (data in it.data) {
                    val deviceInfo = DeviceInfoRepositoryImpl.fetchDeviceInfoBean(data.scaleName, data.internalModel)
                    if (deviceInfo != null && deviceInfo.needBind) {
                        val bean = BindDeviceBean()
                        bean.internalModel = deviceInfo.internalModel
                        bean.scaleName = deviceInfo.scaleName
                        bean.deviceData = JsonUtils.mGson.toJson(data)
                        list.add(bean)
                    }
                }
                BindDeviceRepositoryImpl.saveUnBindDeviceList(list)
            }, {
            })
    }

    /**
     * 同步用户详细信息
     */
    private fun syncUserDetail(isSwitchFromPrivateAccount: Boolean, block: (isTouristUser: Boolean) -> Unit) {
        // Guests return without calling block.
        val isLogin = !UserConst.isTourist()
        if (!isLogin) {
            return
        }
        // Set only in the 409 error branch, which never reaches the save below. On the success
        // path it is still false when LOGIN_IS_TOURIST is written.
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

                    val userData = action.data!!
                    // 获取用户信息
                    val user = User()
                    user.userId = userData.userId
                    user.isTourist = false
                    user.userName = userData.accountName
                    user.gender = userData.gender
                    user.birthday = userData.birthday
                    user.height = userData.height
                    user.headImg = userData.avatar
                    user.fitbitFlag = userData.fitbitFlag
                    user.email = userData.email
                    UserRepositoryImpl.saveUserInfo(userData)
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
                        // The body-fat target age is updated only after a switch from a private
                        // account.
                        SubAccountProviderManager.updateBodyFatTargetAge()
                    }
                    // 同步直流人体成分仪用户设置
                    syncMasterUserSetting {
                        // 同步直流人体成分目标列表
                        syncGoalList(user.userId) { result ->
                            if (!result) {
                                // The chain runs one step per callback: master settings, then
                                // goals, then common settings (with the body-fat calculation sync
                                // started alongside), then food records. The first false ends it
                                // with block(false). Only the last step saves LOGIN_IS_TOURIST and
                                // reports true.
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
                                                StorageRepositoryImpl.saveIntValue(UserConst.LOGIN_IS_TOURIST, if (isTouristUser) 1 else 0)
                                                block.invoke(true)
                                            }
                                        }

                                    }
                                }
                            }
                        }
                    }

                    // These two start right after the chain is started, not after it finishes, and
                    // their results are ignored.
                    if (TurgoProviderManager.hasFunction()) {
                        syncSubUserSetting {}
                    }

                    if (TurgoScopeProviderManager.hasFunction()) {
                        syncBloodUser { }
                    }

                },
                {
                    // Error codes are checked on the parsed error. 431 shows the deleted-account
                    // text, removes the stored login id and does not call block. 423 and 508 show
                    // their own texts. 409 shows its text once per process and sets isTouristUser.
                    // Every code other than 431 ends with block(false).
                    val error = HttpUtils.parseThrowable(it)
                    if (BuildConfig.DEBUG) {
                        Log.e(javaClass.name, "[syncUserDetail][Exception]$error")
                    }
                    if (error != null && error.code == 431) {
                        ToastUtils.showShort(R.string.oversea_login_account_delete)
                        StorageRepositoryImpl.deleteValueByKey(UserConst.LOGIN_USER_ID)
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
    private fun syncTempUnit(callback: (Boolean) -> Unit) {
        // Stores temperature_unit from the common setting, or "0" when it is absent, and reports
        // true. An error reports false and keeps the stored unit.
        mUserSettingApi.fetchCommonSetting()
            .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
            .subscribe({ action ->
                StorageRepositoryImpl.saveValue("temperatureUnit", action["temperature_unit"]?.asString ?: "0")
                callback.invoke(true)
            }, { _ ->
                callback.invoke(false)
            })
    }

    internal fun syncMinAppDataList() {
        // Only for foodiet-account logins. For Turgo logins the sub-user setting runs first, then
        // the master setting for a master user, and syncMinAppBase runs only if each step
        // succeeds. Other logins go straight to syncMinAppBase.
        if (!UserConst.isFoodietAccountLogin()) {
            return
        }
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
        // After a successful common-setting sync, the device-user list is fetched when
        // getUserListType is above 0, then syncUserList(true) runs. A failure stops here.
        syncCommonSetting {
            if (!it) {
                return@syncCommonSetting
            }
            if (UserConst.getUserListType() > 0) {
                syncAccountList(false)
            }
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
        // No food provider counts as success. Otherwise the local records are read as a JSON array
        // and converted on io into a list of plain objects. Success means the records could be
        // read and parsed; the list is not passed on from here.
        val provider = FoodietProviderManager.fetchJsFoodietDataProvider()
        if (provider == null) {
            callback?.invoke(true)
            return
        }
        Observable.create<List<Any>> {
            var list: List<Any> = emptyList()
            val array: JsonArray = provider.fetchLocalFoodRecord()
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
                LogInterceptor.logAndWrite("SyncUtils", "syncFoodRecord Catch Exception:${it.message}")
                callback?.invoke(false)
            })
    }

    /**
     * 同步智能卡片接口配置数据
     */
    @SuppressLint("CheckResult")
    private fun syncCardConfig(callback: ((Boolean) -> Unit)?) {
        if (!MultiDeviceProviderManager.hasFunction()) {
            callback?.invoke(true)
            return
        }
        // The lateinit userId is assigned inside create before the item is emitted. The subscriber
        // of the same chain reads it afterwards, so it is always set when saveScreenData uses it.
        lateinit var userId: String
        Observable.create<String> {
            userId = StorageRepositoryImpl.getStringValue("login_userId", "")
            it.onNext(userId)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .map {
                // The card request runs through blockingFirst inside map on io. Its JsonElement is
                // stored as JSON text for the login user.
                mUserCardApi.showUserCard().blockingFirst()
            }.subscribe({
                MultiDeviceProviderManager.getFunction().saveScreenData(userId, JsonUtils.mGson.toJson(it))
                callback?.invoke(true)
            }, {
                LogInterceptor.logAndWrite("SyncUtils", "syncCardConfig Catch Exception:${it.message}")
                callback?.invoke(false)
            })
    }

    /**
     * 同步饮水数据列表，游客不同步
     */
    private fun syncDrinkDataList(callback: ((Boolean) -> Unit)?) {
        // Guests skip this. Other users run the incremental drink pull with the same callback.
        if (UserConst.isTourist()) {
            callback?.invoke(true)
            return
        }
        pullOriginDrinkData(callback)
    }


    /**
     * This overload takes a Boolean and a callback, so `?: run { ... }` with a single lambda, as
     * in syncRopeStorageData, still resolves to the standard library run.
     */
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
        // The custom girth items are requested first, without waiting for the result.
        pullOriginGirthCustom()

        Observable.just("")
            .map {
                // A full pull from cursor 0 and "0" for UserRepositoryImpl.getUserId. It neither
                // reads nor writes the stored girth cursor and applies no deletions. A non-empty
                // list is saved, and the callback reports true.
                girthDataApi.getGirthDataList(0L, "0", UserRepositoryImpl.getUserId()).blockingFirst().list
            }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(
                {
                    if (it.isNotEmpty()) {
                        GirthDataRepositoryImpl.saveGirthDataNet(it)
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
        // Only users with userType 0 and fitbitFlag set go on. The credentials returned by
        // getFitbit are sent straight back through updateFitbit with authFlag 1.
        if (userInfo.fitbitFlag == 0 || userInfo.userType != 0) {
            return
        }
        var fitbitToken: FitbitToken? = null
        val store = FitbitStore()
        store.getFitbit(userInfo.userId)
            .observeOn(Schedulers.io())
            .flatMap { tokenBean ->
                fitbitToken = tokenBean
                store.updateFitbit(userId = userInfo.userId, clientId = tokenBean.clientId, clientSecret = tokenBean.clientSecret, callbackUrl = tokenBean.callBackUrl, authFlag = 1)
            }
            .observeOn(Schedulers.io())
            .subscribe(
                {
                    if (it.success) {
                        // A successful reply with a display name shows it in a toast and stores it
                        // as fitbitUserName on the passed record. Other replies change nothing.
                        if (!TextUtils.isEmpty(it.data?.displayName)) {
                            ToastUtils.showShort(mContext!!.resources.getString(R.string.oversea_the_current_fitbit_binding_account_is) +
                                StringsUtils.getString(it.data?.displayName) + " " + mContext!!.resources.getString(R.string.oversea_user_display_name_to))
                            userInfo.fitbitUserName = it.data?.displayName
                            UserRepositoryImpl.saveUserInfo(userInfo)
                        }
                    }
                },
                {
                    // An error shows a toast with the request-failed text followed by the message
                    // from HttpUtils.
                    ToastUtils.showShort(mContext!!.resources.getString(R.string.oversea_request_failed_to_try_again) + HttpUtils.getErrorMessage(it))
                }
            )
    }

    /**
     * 同步BCA体脂计算数据
     */
    private fun syncBodyfatCalculationDataList(callback: ((Boolean) -> Unit)? = null) {
        // On io, fetches the not-uploaded body-fat calculation data for
        // UserRepositoryImpl.getUserId and saves it locally when there is any. The callback is
        // optional and defaults to none.
        Observable.just("")
            .map {
                bodyfatCalculationDataApi.fetchNotUploadData(UserRepositoryImpl.getUserId()).blockingFirst()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(
                {
                    if (it.isNotEmpty()) {
                        BodyfatCalculationDataRepositoryImpl.saveBodyfatCalculation(it)
                    }
                    callback?.invoke(true)
                },
                {
                    LogInterceptor.logAndWrite("SyncUtils", "syncBodyfatCalculationDataList Catch Exception:${it.message}")
                    callback?.invoke(false)
                }
            )
    }


    /**
     * 同步副账号用户设置项
     */
    @SuppressLint("CheckResult")
    private fun showSubUserSetting(callback: ((Boolean) -> Unit)?) {
        // listSize is the number of users emitted and userResults gathers one result per user; the
        // callback fires once both sizes match.
        var listSize = 0
        val userResults = ArrayList<Boolean>()
        Observable.create<String> {
            // The users are the login user and those whose primaryUserId is the login id. Without
            // a food provider, none are emitted and only onComplete fires, which reports the
            // result because listSize is 0.
            if (FoodietProviderManager.fetchJsFoodietDataProvider() != null) {
                val userId: String = StorageRepositoryImpl.getStringValue("login_userId", "")
                //子用户
                val allUsers = UserRepositoryImpl.getAllUsers()
                val allByPrimary: MutableList<User> = ArrayList()
                for (user in allUsers) {
                    if (user.userId == userId || user.primaryUserId == userId) {
                        allByPrimary.add(user)
                    }
                }
                val subs: MutableList<String> = ArrayList()
                for (user in allByPrimary) {
                    subs.add(user.userId)
                }
                listSize = subs.size
                for (subUserId in subs) {
                    it.onNext(subUserId)
                }
            }
            it.onComplete()
        }
            .subscribeOn(Schedulers.io())
            .concatMap { userId ->
                // 获取账号详情
                QNRepository.getUserSetting()
                    .concatMap {
                        // Users are handled one after another, since concatMap keeps them in
                        // order. The units field of the first row of the account setting decides
                        // the stored record unit: 1 maps to UNIT_US, 2 to UNIT_UK, anything else
                        // to UNIT_KG. A headWeekDay of 1 stores HOME_WEEK; any other value stores
                        // MONDAY_WEEK.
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
                            // The raw first row is stored as user_setting_info. A successful
                            // food-module reply for the user then overwrites the same key.
                            StorageRepositoryImpl.saveValue("user_setting_info", JsonUtils.mGson.toJson(it.data!![0]))
                            val headWeekDay: Int = it.data!![0].headWeekDay
                            map["firstDayOfWeek"] = headWeekDay.toString()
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
                            StorageRepositoryImpl.saveValue("user_setting_info", JsonUtils.mGson.toJson(it.data))
                        }
                        QNRepository.listPermissionForFoodietAccount()
                    }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({
                // Each user's permission reply adds one result, and permissions are saved only
                // when the reply succeeded with a non-empty list. Once the number of results
                // reaches listSize, the callback runs on a new thread, with true only if every
                // result is true.
                userResults.add(true)
                if (it.isSuccess) {
                    if (it.data != null && it.data.size > 0) {
                        savePrivateAccountPermission(it.data)
                    }
                }
                if (callback != null && userResults.size == listSize) {
                    Thread {
                        if (userResults.all { it }) {
                            callback.invoke(true)
                        } else {
                            callback.invoke(false)
                        }
                    }.start()
                }
            }, {
                // A failure adds false. If that brings the count to listSize, false is reported on
                // a new thread.
                userResults.add(false)
                if (callback != null && userResults.size == listSize) {
                    Thread {
                        if (userResults.all { it }) {
                            callback.invoke(true)
                        } else {
                            callback.invoke(false)
                        }
                    }.start()
                }
                LogInterceptor.logAndWrite("SyncUtils", "showSubUserSetting Catch Exception:${it.message}")
            }, {
                // 没有需要同步的用户时直接回调结果
                if (listSize == 0 && callback != null) {
                    // With no users to sync, userResults is empty, so all{} yields true.
                    callback.invoke(userResults.all { it })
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
        // Types 0 to 3 map to the heat, protein, carbohydrate and fat permission keys; any other
        // type is ignored.
        for (datum in data) {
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
        // Units equal to UNIT_US or UNIT_UK are kept and stored; anything else is stored as
        // UNIT_KG. The chosen unit and headWeekDay are then sent as the unit and firstDayOfWeek
        // strings. The week format goes to the multi-device module right away, without waiting for
        // the request.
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

        MultiDeviceProviderManager.getFunction().updateWeekDayFormat(userSetting.headWeekDay)
    }

    /**
     * 同步用户设置项
     */
    internal fun syncCommonSetting(callback: ((Boolean) -> Unit)?) {
        // Fetches the login user's settings, passing the current time as a parameter. A successful
        // reply with rows hands its first row to syncUserSetting, which reports through the same
        // callback.
        val userId: String = StorageRepositoryImpl.getStringValue(UserConst.LOGIN_USER_ID, "")
        val timestamp = System.currentTimeMillis()
        QNRepository.getUserSetting(userId, timestamp.toString())
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({
                if (it.isSuccess && !it.data.isNullOrEmpty()) {
                    syncUserSetting(it.data?.get(0)!!, callback)
                }
            }, {
                callback?.invoke(false)
                LogInterceptor.logAndWrite("SyncUtils", "showSubUserSetting Catch Exception:${it.message}")
            })
    }

    /* =================面部射频设备-Start================== */


    /* =================面部射频设备-End================== */

    /* =================脂肪仪设备-Start================== */

    /**
     * 同步直流人体成分仪用户设置
     */
    private fun syncMasterUserSetting(callback: ((Boolean) -> Unit)? = null) {
        // Same as the callback syncCommonSetting, but getUserSetting is called without a user id
        // or timestamp.
        Observable.just("")
            .flatMap {
                QNRepository.getUserSetting()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({
                if (it.isSuccess && !it.data.isNullOrEmpty()) {
                    syncUserSetting(it.data?.get(0)!!, callback)
                }
            }, {
                LogInterceptor.logAndWrite("SyncUtils", "syncMasterUserSetting Catch Exception:${it.message}")
                callback?.invoke(false)
            })
    }

    /**
     * 同步直流人体成分目标列表
     */
    private fun syncGoalList(userId: String, callback: (Boolean) -> Unit) {
        Observable.just("")
            .map {
                // listBodyFatGoal is called directly inside map on io. An empty result clears the
                // goal, the goal list, the member modes and the weight extras.
                QNRepository.listBodyFatGoal()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({
                if (it.isEmpty()) {
                    BodyfatUtils.setGoalInfo(null)
                    DbBodyFatGoalHelper.clearGoalInfoList()
                    DbBodyFatMemberModeHelper.deleteAllMemberModeList()
                    DbBodyFatWeightExHelper.clearWeightExList()
                } else {
                    var model: BodyFatGoalModel? = null
                    val list: MutableList<BodyFatMemberMode> = ArrayList()
                    // Each enabled entry overwrites model, so the last enabled one wins. Example:
                    // entries that are enabled, disabled and enabled leave the third as the goal.
                    // Member modes are collected from every entry, enabled or not, and null
                    // entries are skipped.
                    for (goalRawResponseModel in it) {
                        goalRawResponseModel?.let { raw ->
                            if (raw.isGoalEnable) {
                                model = raw.toBodyFatGoalModel()
                            }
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
                LogInterceptor.logAndWrite("SyncUtils", "syncGoalList Catch Exception:${it.message}")
                callback.invoke(false)
            })
    }
    /* =================直流人体成分仪设备-End================== */

    /**
     * 同步血压设备用户，只处理当前用户绑定的品类为 25 的设备
     */
    internal fun syncBloodUser(callback: ((Boolean) -> Unit)?) {
        // Without the blood-pressure module, or with a blank current id, this returns without
        // calling the callback. Otherwise the blood-pressure devices bound to the current user are
        // queried one after another.
        if (!TurgoScopeProviderManager.hasFunction()) {
            return
        }
        val userId = StorageRepositoryImpl.getStringValue("current_userId", "")
        if (userId.isNotBlank()) {
            val macList: MutableList<String> = ArrayList()
            for (bindDevice in BindDeviceRepositoryImpl.listBindDevice(userId)) {
                val deviceInfo = DeviceInfoRepositoryImpl.fetchDeviceInfoBean(bindDevice.scaleName, bindDevice.internalModel)
                if (deviceInfo != null && deviceInfo.category == DeviceConst.CATEGORY_BLOOD_PRESSURE) {
                    macList.add(bindDevice.mac)
                }
            }
            pullOriginBloodUser(macList, 0, callback)
        }
    }

    /**
     * Pulls reminders with a callback that only logs, so the result does not reach syncData.
     */
    private fun syncGlobalReminder(userId: String) = pullRemind { LogInterceptor.logAndWrite(TAG, "syncGlobalReminder $userId: $it") }

    /** The current user's reminders (alarm settings) to the server. */
    private fun saveRemindsToServer() {
        val userId = StorageRepositoryImpl.getStringValue("current_userId", "")
        // The current user's reminders are sent with the same field names onRemindPulled reads:
        // id, user_id, remind_time and enable. No reminders means no request, and failures are
        // only logged.
        val reminds = DBManager.daoSession.remindDao.queryBuilder().where(RemindDao.Properties.UserId.eq(userId)).list()
            .map { mapOf("id" to it.remindId, "user_id" to it.userId, "remind_time" to it.remindTime, "enable" to it.enable) }
        if (reminds.isEmpty()) return
        mRemindApi.saveRemind(reminds).subscribe({ }, { LogInterceptor.logAndWrite(TAG, "uploadAlarmSetting#error:$it") })
    }

    /** The health-app settings kept on the server into the local settings. */
    private fun saveThirdInfoFromServer(startTime: Long, callback: ((Boolean) -> Unit)?) {
        // Each row's key and value are stored as plain settings, not scoped to a user. The reply
        // has to be a JSON array of objects that carry both fields.
        QNRepository.listThirdInfo().subscribe({ rows ->
            rows.asJsonArray.map { it.asJsonObject }.forEach { StorageRepositoryImpl.saveValue(it["key"].asString, it["value"].asString) }
            pulled("migrateThirdInfoData", startTime, callback)
        }, { pullFailed("migrateThirdInfoData", callback, it) })
    }

    /**
     * An empty id falls back to current_userId. This is how the empty placeholder in
     * syncGrowthRecordDataList becomes the current user.
     */
    private fun growthRecordMapper(userId: String): List<GrowthRecordDataBean> =
        GrowthRecordDataRepositoryImpl.listNotUploaded(userId.ifEmpty { StorageRepositoryImpl.getStringValue("current_userId", "") })

    /**
     * With no pending records, true is reported without a request; otherwise the push result goes
     * to the callback.
     */
    private fun growthRecordSuccess(callback: ((Boolean) -> Unit)?, list: List<GrowthRecordDataBean>) =
        if (list.isEmpty()) callback?.invoke(true) else pushLocalGrowthRecordData(list) { callback?.invoke(it) }

    private fun growthRecordError(callback: ((Boolean) -> Unit)?, e: Throwable) = pullFailed("syncGrowthRecordDataList", callback, e)

    // Kinds of data this app has no module for: nothing is kept locally, so nothing is sent.
    private fun noModule(name: String) = LogInterceptor.logAndWrite(TAG, "$name: 本APP没有该模块，不需要同步")
    private fun syncWalkData() = noModule("syncWalkData")
    private fun syncBodyFatData() = noModule("syncBodyFatData")
    private fun syncSportData() = noModule("syncSportData")
    private fun syncBloodSugar() = noModule("syncBloodSugar")
    private fun syncBloodOxygen() = noModule("syncBloodOxygen")
    private fun syncBloodTemperature() = noModule("syncBloodTemperature")
    private fun syncTimedTemperature() = noModule("syncTimedTemperature")

    /** Fitbit changed the member's data on the server: pull the measurements again. */
    private fun syncBodyFit(isUpdate: Boolean) {
        // The measurement pull runs, without a callback, only when the reply's update flag is set.
        if (isUpdate) pullOriginMeasureData(null)
    }

    private fun syncSubUserSetting(callback: (Boolean) -> Unit) = showSubUserSetting(callback)

    private fun savaDeviceUserList(data: UserIdSnData, from: SaveFrom, done: Runnable) {
        // Stores the pairs as JSON under user_id_sn_list, not per user, then runs done. `from`
        // appears only in the log.
        StorageRepositoryImpl.saveValue("user_id_sn_list", JsonUtils.mGson.toJson(data.userIdSnList))
        LogInterceptor.logAndWrite(TAG, "savaDeviceUserList from $from: ${data.userIdSnList.size}")
        done.run()
    }
}

/** Short toasts on the main thread; a text shown "once" is not shown again in this process. */
private object ToastUtils {
    /**
     * In-memory set of the resource ids already shown through showShortOnce. It starts empty again
     * whenever the process restarts.
     */
    private val shown = HashSet<Int>()

    fun showShort(resId: Int) {
        // A missing context or string shows nothing.
        showShort(SyncUtils.mContext?.getString(resId) ?: return)
    }

    fun showShort(text: String) {
        val context = SyncUtils.mContext ?: return
        // Posting to the main looper lets the io threads that run the sync callbacks call this.
        Handler(Looper.getMainLooper()).post { Toast.makeText(context, text, Toast.LENGTH_SHORT).show() }
    }

    fun showShortOnce(resId: Int) {
        // add returns false for an id already in the set, so that toast is skipped.
        if (shown.add(resId)) showShort(resId)
    }
}
