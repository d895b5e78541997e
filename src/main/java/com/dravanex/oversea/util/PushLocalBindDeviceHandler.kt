/*
 * Stores the server's answer to a local bind-device upload and marks each returned device as
 * uploaded. It then starts the server pull, the scale-user sync and the secret sync.
 */
package com.dravanex.oversea.util

import com.dravanex.oversea.base.net.entry.BindDeviceListData
import com.dravanex.oversea.repository.BindDeviceRepositoryImpl
import com.dravanex.oversea.repository.DeviceInfoRepositoryImpl

// sync上传绑定设备
internal class PushLocalBindDeviceHandler(private val callback: ((Boolean) -> Unit)?) : (BindDeviceListData) -> Unit {
    override fun invoke(data: BindDeviceListData) {
        data.bindDeviceList.forEach {
            it.isUpload = 1
        }
        BindDeviceRepositoryImpl.saveBindDeviceList(data.bindDeviceList, false)
        // 保存服务器端设备缺失的设备详情
        DeviceInfoRepositoryImpl.saveDeviceInfoList(data.deviceInfoList)
        //继续执行拉取服务端数据，覆盖本地数据逻辑
        SyncUtils.pullOriginBindDevice(callback)
        //同步scaleUser信息
        SyncUtils.syncScaleUser()
        //同步通用密钥
        SyncUtils.syncScaleSecret()
    }
}
