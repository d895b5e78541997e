/*
 * Applies a server bind-device list to local storage. Each server device is marked as uploaded,
 * and local devices the server no longer lists are removed. The server devices and their device
 * info are then saved, users are fetched for any VATN button scales, the launcher image is
 * refreshed, and the callback gets true.
 */
package com.dravanex.oversea.util

import com.dravanex.oversea.base.net.entry.BindDeviceListData
import com.dravanex.oversea.log.LogInterceptor
import com.dravanex.oversea.repository.BindDeviceRepositoryImpl
import com.dravanex.oversea.repository.DeviceInfoRepositoryImpl

// sync方式拉取服务端绑定设备
internal class PullOriginBindDeviceHandler(private val startTime: Long, private val callback: ((Boolean) -> Unit)?) : (BindDeviceListData) -> Unit {
    override fun invoke(data: BindDeviceListData) {
        data.bindDeviceList.forEach {
            it.isUpload = 1
        }
        val newDevices =
            data.bindDeviceList.map { it.mac }.toSet()
        // Deletes only local devices that are missing from the server list and have isUpload 1.
        // For example, with server {A,B} and local A, C (isUpload 1) and D (isUpload 0), C is
        // deleted and D is kept.
        val localDevices = BindDeviceRepositoryImpl.listBindDevice().filterNot {
            newDevices.contains(
                it.mac
            )
        }.filter {
            it.isUpload == 1
        }
        localDevices.forEach {
            BindDeviceRepositoryImpl.deleteBindDevice(it.mac)
        }
        BindDeviceRepositoryImpl.saveBindDeviceList(data.bindDeviceList, false)
        DeviceInfoRepositoryImpl.saveDeviceInfoList(data.deviceInfoList)

        // VATN绑定设备判空调用接口获取
        val vatnDevice = data.bindDeviceList.filter {
            DeviceInfoRepositoryImpl.fetchDeviceInfoBean(
                it.scaleName,
                it.internalModel
            )?.isVATNButtonScale() ?: false
        }
        // A device with no stored info counts as not VATN. The matching MACs are sent as one
        // comma-joined string such as "A,B".
        if (vatnDevice.isNotEmpty()) {
            SyncUtils.fetchDeviceUser(vatnDevice.joinToString(",") { it.mac })
        }

        if (SyncUtils.mContext != null) {
            SyncUtils.updateLauncherImage(SyncUtils.mContext!!)
        }
        LogInterceptor.logAndWrite("SyncUtils","pullOriginBindDevice耗时:${(System.currentTimeMillis() - startTime)}")
        callback?.invoke(true)
    }
}
