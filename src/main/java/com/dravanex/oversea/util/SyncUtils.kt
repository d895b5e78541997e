package com.dravanex.oversea.util

import android.annotation.SuppressLint
import com.dravanex.oversea.log.LogInterceptor
import com.dravanex.oversea.repository.StorageRepositoryImpl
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
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import kotlin.reflect.KFunction

@SuppressLint("CheckResult", "StaticFieldLeak")
object SyncUtils {

    private const val TAG = "SyncUtils"

    /**
     * Each store is created on first access, not when this object loads.
     */
    private val bindDeviceApi: DeviceStore by lazy { DeviceStore.newInstance() }

    private val measureDataApi: MeasureDataStore by lazy { MeasureDataStore.newInstance() }

    private val girthGoalApi: GirthGoalStore by lazy { GirthGoalStore.newInstance() }

    private val scaleUserApi: ScaleUserStore by lazy { ScaleUserStore.newInstance() }

    private val girthDataApi: GirthDataStore by lazy { GirthDataStore.newInstance() }

    private val drinkDataApi: DrinkDataStore by lazy { DrinkDataStore.newInstance() }

    private val growthRecordDataApi: GrowthRecordDataStore by lazy { GrowthRecordDataStore.newInstance() }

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

    internal val callbackList = mutableListOf<(success: Boolean) -> Unit>()

    private var lastSyncTime = 0L

    //三方信息
    private var hasConnectedToSHealth = false

    internal var isSyncing = false

    /**
     * These are function references, so each job listed here must return Unit to fit
     * KFunction<Unit>. The list keeps the order written.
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
        val loginUserId = StorageRepositoryImpl.getStringValue("login_userId", "")
        // The tourist check must stay ahead of the id comparison, or a tourist whose id matches
        // the login id would sync settings to the server.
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
        // Both cursor keys are stored per user. On the first pull there is no saved value, so the
        // defaults 0L and "0" ask for data from the start.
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
        // The user id is read once when this line runs, on the calling thread, not when the chain
        // is subscribed. An unset id reaches fetchNotUploadData as an empty string.
        Observable.just(StorageRepositoryImpl.getStringValue("current_userId", ""))
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .flatMap { userId ->
                bodyfatCalculationDataApi.fetchNotUploadData(userId)
            }
            .observeOn(Schedulers.io())
            .subscribe({
                // The callback runs once per item emitted. If the source completes without
                // emitting, the callback is never called.
                callback?.invoke(true)
            }, {
                // Any error in the chain reports false. The callback may be null, in which case
                // nothing is reported.
                callback?.invoke(false)
            })
    }

    @SuppressLint("CheckResult")
    internal fun fetchDeviceUser(macString: String) {
        // There is no subscribeOn here, so the subscription starts on the caller's thread. Only
        // the results move to the io scheduler.
        deviceUserApi.fetchDeviceUserList(macString)
            .observeOn(Schedulers.io())
            .subscribe({
                LogInterceptor.logAndWriteBle("成功获取设备用户列表")
            }, {
                LogInterceptor.logAndWriteBle("获取设备用户列表失败: $it")
            })
    }

}
