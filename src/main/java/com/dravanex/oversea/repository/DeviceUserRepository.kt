package com.dravanex.oversea.repository

import com.dravanex.greendao.table.DeviceUser
import com.dravanex.greendao.table.DeviceUserDao.Properties
import com.dravanex.oversea.repository.manager.DBManager

/** Which slot each user holds on each scale (table DEVICE_USER), one row per user and mac. */
object DeviceUserRepository {
    private val dao get() = DBManager.daoSession.deviceUserDao

    fun fetchCurrent(userId: String, mac: String): DeviceUser? =
        dao.queryBuilder().where(Properties.UserId.eq(userId), Properties.Mac.eq(mac)).limit(1).unique()

    /** Saves the mapping, replacing the stored one of the same user and mac. */
    fun replaceDeviceUser(deviceUser: DeviceUser) {
        deviceUser.id = fetchCurrent(deviceUser.userId.orEmpty(), deviceUser.mac.orEmpty())?.id
        dao.insertOrReplace(deviceUser)
    }

    fun updateUserPreferences(userId: String, mac: String, userPreferences: Int) {
        fetchCurrent(userId, mac)?.let { it.userPreferences = userPreferences; dao.update(it) }
    }

    /** The slot of [userId] (under primary user [primaryUserId]) on the scale, or -1 without one. */
    fun fetchIndex(primaryUserId: String, mac: String, userId: String): Int =
        fetchCurrent(userId, mac)?.takeIf { it.primaryUserId.isNullOrEmpty() || it.primaryUserId == primaryUserId }
            ?.userIndex ?: -1

    fun fetchAll(): List<DeviceUser> = dao.loadAll()
}
