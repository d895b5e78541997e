/*
 * Keeps the local device info table in step with the server. fetchDeviceInfoWithServer answers one
 * scaleName/internalModel pair from the local repository first and asks the server only on a miss.
 * updateDeviceInfoWithServer refreshes every stored device at most once per day per user, using a
 * saved date string as the marker.
 */
package com.dravanex.oversea.helper

import android.annotation.SuppressLint
import android.text.TextUtils
import com.dravanex.oversea.log.LogInterceptor
import com.dravanex.oversea.repository.DeviceInfoRepositoryImpl
import com.dravanex.oversea.repository.StorageRepositoryImpl
import com.dravanex.oversea.store.DeviceStore
import com.dravanex.oversea.user.bean.DeviceInfoBean
import com.dravanex.oversea.util.DateUtils
import io.reactivex.Observable
import java.util.Date

object DeviceInfoSyncHelper {

    const val TAG = "DeviceInfoSyncHelper"
    private const val KEY_DEVICE_INFO_UPDATE = "key_device_info_update"

    /**
     * Created on first use and shared by both methods.
     */
    private val deviceApi: DeviceStore by lazy {
        DeviceStore.newInstance()
    }

    /**
     * 本地如果存在设备信息，则返回本地
     * 本地如果不存在设备信息，则从服务器获取一个返回。
     */
    fun fetchDeviceInfoWithServer(scaleName: String?, internalModel: String?): Observable<DeviceInfoBean> {
        if (TextUtils.isEmpty(scaleName) || TextUtils.isEmpty(internalModel)) {
            LogInterceptor.logAndWriteBle(TAG, "scaleName或者internalModel为空  scaleName：$scaleName  internalModel：$internalModel")
            return Observable.just("").flatMap {
                return@flatMap null
            }
        }
        // A local hit is returned at once and no request is made.
        val deviceInfoBean = DeviceInfoRepositoryImpl.fetchDeviceInfoBean(scaleName, internalModel)
        if (deviceInfoBean != null) {
            return Observable.just(deviceInfoBean)
        }
        LogInterceptor.logAndWriteBle(TAG, "本地不存在设备信息")
        LogInterceptor.logAndWriteBle(TAG, "请求参数  scaleName：$scaleName  internalModel：$internalModel")
        // The request carries a single device with only the two identifiers set.
        return deviceApi.fetchDeviceInfo(arrayListOf(DeviceInfoBean().apply {
            this.scaleName = scaleName
            this.internalModel = internalModel
        }))
                .map {
                    LogInterceptor.logAndWriteBle(TAG, "从服务器获取设备信息  $it")
                    // The reply may hold several models. Only the first one matching both
                    // identifiers is passed on.
                    return@map it.deviceModels.firstOrNull { model ->
                        model.scaleName == scaleName && model.internalModel == internalModel
                    }
                }
    }

    /**
     * 将每个设备的更新时间置为0后请求服务器，并保存返回的设备信息；每天只同步一次
     */
    @SuppressLint("CheckResult")
    @Suppress("unused")
    fun updateDeviceInfoWithServer(userId: String) {
        // The last successful sync date is stored per userId. If it equals today's formatted date,
        // the call returns without a request.
        val old = StorageRepositoryImpl.getStringValue(KEY_DEVICE_INFO_UPDATE, "", userId)
        val today = DateUtils.dateToString(Date())
        if (old == today) {
            LogInterceptor.logAndWriteBle(TAG, "updateDeviceInfoWithServer 时间相等 $old, $today")
            return
        }
        val allDeviceInfos = DeviceInfoRepositoryImpl.fetchAllDeviceInfoBean()
        if (allDeviceInfos.isEmpty()) {
            LogInterceptor.logAndWriteBle(TAG, "updateDeviceInfoWithServer 设备信息表为空")
            return
        }

        // Copies only the identifiers and sets updatedStamp to 0 on each, so the server returns
        // data for every stored device whatever its local timestamp.
        val devices = allDeviceInfos.map {
            return@map DeviceInfoBean().apply {
                scaleName = it.scaleName
                internalModel = it.internalModel
                updatedStamp = 0L
            }
        }.toCollection(ArrayList())

        deviceApi.fetchDeviceInfo(devices).subscribe({
            // The date is saved only after the list is stored. A failed request therefore leaves
            // it unchanged, and a later call on the same day tries again.
            DeviceInfoRepositoryImpl.saveDeviceInfoList(it.deviceModels)
            StorageRepositoryImpl.saveValue(KEY_DEVICE_INFO_UPDATE, today, userId)
        }, {
            LogInterceptor.logAndWriteBle(TAG, "updateDeviceInfoWithServer error: $it")
        })
    }
}
