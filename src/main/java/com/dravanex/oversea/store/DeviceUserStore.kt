package com.dravanex.oversea.store

import com.dravanex.oversea.user.bean.DeviceUserBean
import io.reactivex.Observable

/** Which users each device (by mac) serves. */
class DeviceUserStore : SyncStore("device_users") {
    /** macs joined by ",". */
    fun fetchDeviceUserList(macs: String): Observable<List<DeviceUserBean>> =
        rows().map { it.to<List<DeviceUserBean>>().filter { u -> u.mac in macs.split(',') } }

    fun savaDeviceUserList(list: List<DeviceUserBean>): Observable<List<DeviceUserBean>> = upload(list).map { it.to() }

    companion object { fun newInstance() = DeviceUserStore() }
}
