package com.dravanex.oversea.util

import android.annotation.SuppressLint
import com.dravanex.base.qnlogutils.QNLoggerUtils
import com.dravanex.oversea.base.net.entry.BaseLastDataResult
import com.dravanex.oversea.base.net.entry.GirthDataResult
import com.dravanex.oversea.base.net.entry.LastMeasurementListData
import com.dravanex.oversea.repository.BloodDataRepository
import com.dravanex.oversea.repository.BodyfatCalculationDataRepositoryImpl
import com.dravanex.oversea.repository.DrinkDataRepositoryImpl
import com.dravanex.oversea.repository.GirthDataRepositoryImpl
import com.dravanex.oversea.repository.GirthRemarkRepositoryImpl
import com.dravanex.oversea.repository.GrowthRecordDataRepositoryImpl
import com.dravanex.oversea.repository.MeasureDataRepositoryImpl
import com.dravanex.oversea.repository.StorageRepositoryImpl
import com.dravanex.oversea.store.BloodStore
import com.dravanex.oversea.store.DrinkDataStore
import com.dravanex.oversea.store.GirthDataStore
import com.dravanex.oversea.store.GoalStore
import com.dravanex.oversea.store.GrowthRecordDataStore
import com.dravanex.oversea.store.KitchenStore
import com.dravanex.oversea.store.MeasureDataStore
import com.dravanex.oversea.store.RemindStore
import com.dravanex.oversea.store.RopeDataStore
import com.dravanex.oversea.store.ScaleUserStore
import com.dravanex.oversea.store.TFTStore
import com.dravanex.oversea.store.UserCardStore
import com.dravanex.oversea.store.UserSettingStore
import com.dravanex.oversea.store.service.DeviceUserStore
import com.dravanex.oversea.store.service.HeartRateStore
import com.dravanex.oversea.user.bean.BloodDataBean
import com.dravanex.oversea.user.bean.BodyfatCalculationDataBean
import com.dravanex.oversea.user.bean.DrinkDataBean
import com.dravanex.oversea.user.bean.GirthRemarkBean
import com.dravanex.oversea.user.bean.GrowthRecordDataBean
import io.reactivex.schedulers.Schedulers

/**
 * CheckResult is suppressed because the Disposables from subscribe are dropped throughout this
 * object.
 */
@SuppressLint("CheckResult", "StaticFieldLeak")
object SyncUtils {

    /**
     * Each store is created on first use, not when SyncUtils is loaded.
     */
    private val measureDataApi: MeasureDataStore by lazy { createMeasureDataApi() }
    private val girthGoalApi: GoalStore by lazy { createGirthGoalApi() }
    private val scaleUserApi: ScaleUserStore by lazy { createScaleUserApi() }
    private val girthDataApi: GirthDataStore by lazy { createGirthDataApi() }
    private val drinkDataApi: DrinkDataStore by lazy { createDrinkDataApi() }
    private val growthRecordDataApi: GrowthRecordDataStore by lazy { createGrowthRecordDataApi() }
    private val ropeDataApi: RopeDataStore by lazy { createRopeDataApi() }
    private val mUserSettingApi: UserSettingStore by lazy { createMUserSettingApi() }
    private val mRemindApi: RemindStore by lazy { createMRemindApi() }
    private val mBloodApi: BloodStore by lazy { createMBloodApi() }
    private val mKitchenApi: KitchenStore by lazy { createMKitchenApi() }
    private val mUserCardApi: UserCardStore by lazy { createMUserCardApi() }
    private val deviceUserApi: DeviceUserStore by lazy { createDeviceUserApi() }
    private val heartRateApi: HeartRateStore by lazy { createHeartRateApi() }
    private val mTFTApi: TFTStore by lazy { createMTFTApi() }

    /**
     * 拉取基础用户信息
     */
    private fun getPrimaryUser() {
        // Both the result and any error are discarded, so a failed pull is silent.
        mUserSettingApi.primaryUser
            .observeOn(Schedulers.io())
            .subscribe({ }, { })
    }

    /**
     * 血压数据本地数据存储处理
     */
    private fun handleBloodDataToDB(listData: BaseLastDataResult<BloodDataBean>, userId: String) {
        // Sets isUpload to 1 on each received bean in place and keeps the same objects for saving.
        val bloodDataBeanS = listData.list.map {
            it.isUpload = 1;it
        }
        BloodDataRepository.saveBloodData(bloodDataBeanS)
        // Deletions run after the saves, so an id that appears in both lists ends up deleted.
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
            // The deleted ids are spread into the repository's vararg parameter, scoped to userId.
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
        if (!listData.list.isNullOrEmpty()) {
            GirthDataRepositoryImpl.saveGirthDataNet(listData.list)
            // Writes one remark record per girth entry, keyed by that entry's userId and
            // timeStamp.
            GirthRemarkRepositoryImpl.saveGirthRemark(*(listData.list.map {
                GirthRemarkBean().apply {
                    this.userId = it.userId
                    timestamp = it.timeStamp
                    remark = it.remark
                }
            }).toTypedArray())
        }
        if (!listData.deletedList.isNullOrEmpty()) {
            // Girth deletions are identified by timestamp and removed one call at a time for the
            // given userId.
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
    private fun handlerMeasureDataToDB(listData: LastMeasurementListData, userId: String) {
        // Unlike the other handlers, the measurement list is saved without an empty check.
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
        // The default is an empty string, so a missing current user is caught by the blank check
        // below.
        val userId = StorageRepositoryImpl.getStringValue("current_userId", "")
        if (userId.isNotBlank()) {
            // The returned pattern value is not used here. The callback only reports whether the
            // request succeeded.
            mTFTApi.getCustomPattern(userId).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe({
                    callback?.invoke(true)
                }, {
                    callback?.invoke(false)
                })
        } else {
            QNLoggerUtils.d("SyncUtils", "pullFascialGunCustomizeMode: userId为空!!!")
            // With no user, no request is made and the callback still fires, with false.
            callback?.invoke(false)
        }
    }

    /**
     * 依次拉取macList中每个设备的血压用户
     */
    @SuppressLint("CheckResult")
    private fun pullOriginBloodUser(macList: List<String>, index: Int, callback: ((Boolean) -> Unit)?) {
        // Ends the chain: once index reaches the list size, every device has been pulled, so true
        // is reported. An empty macList reports true at once without any request.
        if (index >= macList.size) {
            callback?.invoke(true)
            return
        }
        mBloodApi.getBloodUserList(macList[index]).subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({
                // The next device is only requested from the success handler, so requests run one
                // after another in list order. The first failure calls back with false, and the
                // devices after it are never pulled.
                pullOriginBloodUser(macList, index + 1, callback)
            }, {
                // On failure the callback fires once with false, and recursion stops here.
                callback?.invoke(false)
            })
    }
}
