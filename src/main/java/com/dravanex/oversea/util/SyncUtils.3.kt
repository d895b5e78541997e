package com.dravanex.oversea.util

import android.annotation.SuppressLint
import com.dravanex.oversea.repository.StorageRepositoryImpl
import com.dravanex.oversea.user.bean.BindDeviceBean
import com.dravanex.oversea.user.bean.BodyfatCalculationDataBean
import com.dravanex.oversea.user.bean.CardConfigBean
import com.dravanex.oversea.user.bean.FoodRecordBean
import com.dravanex.oversea.user.bean.GirthDataBean
import com.dravanex.oversea.user.bean.GoalBean
import com.dravanex.oversea.user.bean.GrowthRecordDataBean
import com.dravanex.oversea.user.bean.HeartRateBean
import com.dravanex.oversea.user.bean.MeasureDataBean
import com.dravanex.oversea.user.bean.UserInfoBean
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList

/**
 * CheckResult is suppressed because every subscription's Disposable is dropped, so nothing here
 * cancels in-flight requests.
 */
@SuppressLint("CheckResult", "StaticFieldLeak")
object SyncUtils {

    /**
     * 推送背脂指数修改
     */
    private fun pushLocalBodyfatCalculationData(bodyfatCalculationDataList: List<BodyfatCalculationDataBean>, callback: (Boolean) -> (Unit)) {
        // On success, this deletes the records the server returned from local storage, re-fetches
        // records not yet uploaded, and reports the combined outcome through callback. Any failure
        // along the way reports false.
        getBodyfatCalculationDataApi()
            .syncBodyfatCalculationData(bodyfatCalculationDataList)
            .observeOn(Schedulers.io())
            .subscribe(
                {
                    DebugLog.d(TAG, "pushBodyfatCalculation: $it")
                    // Drop the synced records locally, then fetch and push what is still pending
                    Observable.create<List<BodyfatCalculationDataBean>> { data ->
                        it.data?.let { syncList -> StorageRepositoryImpl.deleteBodyfatCalculationData(syncList) }
                        // A null data still emits an empty list, so the fetch step below runs even
                        // when the server returned nothing. Local deletion happens only for a
                        // non-null list.
                        data.onNext(it.data ?: ArrayList())
                    }.subscribeOn(Schedulers.io())
                        .subscribe({ list ->
                            fetchBodyfatCalculationNotUpload { isSuccess ->
                                if (isSuccess) {
                                    // With an empty deleteIds,
                                    // pushLocalDeletedBodyfatCalculationData sends no delete
                                    // request and calls fetchBodyfatCalculationNotUpload again,
                                    // passing this callback straight through.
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
        // The server delete is sent only for a non-empty deleteIds, and the local rows in list are
        // removed only after that request succeeds. On an empty deleteIds, both are skipped and
        // pending records are fetched instead.
        if (deleteIds.isNotEmpty()) {
            getBodyfatCalculationDataApi()
                .deleteBodyfatCalculation(deleteIds)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(
                    {
                        DebugLog.d(TAG, "pushDeletedBodyfatCalculation success")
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

    private fun pushLocalGrowthRecordData(growthRecordDataList: List<GrowthRecordDataBean>, callback: (Boolean) -> (Unit)) {
        getGrowthRecordDataApi()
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
    private fun pushLocalMeasureData(measureDataList: ArrayList<MeasureDataBean>, callback: (Boolean) -> (Unit)) {
        getMeasureDataApi()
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
        getMKitchenApi()
                .saveFoodRecord(foodRecords)
                .observeOn(Schedulers.io())
                .subscribe(
                        {
                            DebugLog.d(TAG, "pushFoodRecord: $it")
                            // Any response that arrives counts as success. The body is not
                            // checked, unlike the pushes that return it.success.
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
        getGirthDataApi()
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
        // If no current user is stored, userId is the empty string, and the request is sent with
        // it anyway. The result is only logged.
        val userId = StorageRepositoryImpl.getStringValue("current_userId", "")
        getGirthDataApi()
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
        getGirthGoalApi()
            .reachGoal(goalList)
            .observeOn(Schedulers.io())
            .map {
                // A null data leaves this list empty, and the empty list is still passed to
                // updateGirthGoalList.
                val list = ArrayList<GoalBean>() //完成List
                it.data?.onEach { item ->
                    goalList.onEach { goalItem ->
                        if (goalItem.id == item.oldId) {
                            if (item.finished) {
                                //带oldId,finished=true的结果,找到oldId一样的,将其添加到完成List中
                                list.add(goalItem)
                            }
                            // This returns from the inner onEach lambda only, so it acts as a
                            // continue over goalList. Every goal whose id matches a finished oldId
                            // is added, including duplicates. For example, sending ids 1, 2, 3 and
                            // getting back {oldId 2, finished true} and {oldId 3, finished false}
                            // gives [goal 2].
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
        getBindDeviceApi()
            .addBindDevice(bindDeviceList)
            .observeOn(Schedulers.io())
            .subscribe(
                {
                    DebugLog.d(TAG, "push bindDeviceData: $it")
                    callback(it.success)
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
        getMUserCardApi().saveUserCard(cardConfigs)
            .observeOn(Schedulers.io())
            .subscribe(
                {
                    DebugLog.d(TAG, "pushCardConfig $cardConfigs: $it")
                    callback(it.success)
                },
                {
                    DebugLog.e(TAG, "pushCardConfig error")
                    DebugLog.e(it.printStackTrace())
                    callback(false)
                })
    }

    private fun pushLocalHeartRate(userId: String, heartRates: List<HeartRateBean>, callback: (Boolean) -> (Unit)) {
        getHeartRateApi()
            .createHeartRates(heartRates)
            .observeOn(Schedulers.io())
            .subscribe(
                {
                    DebugLog.d(TAG, "pushHeartRate $userId: $it")
                    // As with food records, a received response counts as success regardless of
                    // its content.
                    callback(true)
                },
                {
                    DebugLog.e(TAG, "pushHeartRate error")
                    DebugLog.e(it.printStackTrace())
                    callback(false)
                })
    }

    private fun pullOriginHeartRate(userId: String, callback: (Boolean) -> (Unit)) {
        // Both cursors are read on the io scheduler when the chain is subscribed. The defaults 0L
        // and "0" make the first pull for a user start from the beginning.
        Observable.create<Pair<Long, String>> {
            val timeStamp = StorageRepositoryImpl.getLongValue("last_updated_at_heart_rate", 0L, userId)
            val recordId = StorageRepositoryImpl.getStringValue("last_heart_rate_record_id", "0", userId)
            it.onNext(Pair(timeStamp, recordId))
        }.subscribeOn(Schedulers.io())
            .flatMap { pair: Pair<Long, String> ->
                getHeartRateApi().pullHeartRate(userId, pair.first, pair.second)
            }
            .observeOn(Schedulers.io()).subscribe(
                { result ->
                    val sortedList = result.data?.sortedBy { heartRateBean ->
                        heartRateBean.recordId
                    }
                    sortedList?.let { asyncHeartRateList ->
                        StorageRepositoryImpl.deleteNotExistHeartRates(userId, asyncHeartRateList)
                        if (asyncHeartRateList.isNotEmpty()) {
                            StorageRepositoryImpl.addHeartRates(userId, asyncHeartRateList)
                        }
                    }
                    StorageRepositoryImpl.setLongValue("last_updated_at_heart_rate", result.timestamp, userId)
                    // The next pull resumes from the recordId that sorts last as a string. If data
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
        // Null or empty settings skip the request. The call is fire-and-forget: there is no
        // callback, and errors are only logged.
        if (user.userSettings.isNullOrEmpty()) {
            return
        }
        getMUserSettingApi()
            .updateUserSettings(user.userId, user.userSettings)
            .observeOn(Schedulers.io())
            .subscribe(
                {
                    DebugLog.d(TAG, "pushUserSettings ${user.userId}: $it")
                },
                {
                    DebugLog.e(TAG, "pushUserSettings error")
                    DebugLog.e(it.printStackTrace())
                })
    }
}
