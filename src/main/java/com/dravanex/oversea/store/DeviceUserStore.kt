/*
 * Reads and uploads the device_users rows that link users to device macs.
 */
package com.dravanex.oversea.store

import com.dravanex.greendao.table.DeviceUser
import io.reactivex.Observable

/** Which users each device (by mac) serves. */
class DeviceUserStore : SyncStore("device_users") {
    /** macs joined by ",". */
    fun fetchDeviceUserList(macs: String): Observable<List<DeviceUser>> =
        rows().map { it.to<List<DeviceUser>>().filter { u -> u.mac in macs.split(',') } }

    /**
     * Answers the rows the server kept, parsed back as DeviceUser.
     */
    fun savaDeviceUserList(list: List<DeviceUser>): Observable<List<DeviceUser>> = upload(list).map { it.to() }

    companion object { fun newInstance() = DeviceUserStore() }
}
