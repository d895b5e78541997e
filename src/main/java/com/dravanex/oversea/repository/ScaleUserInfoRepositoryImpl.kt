package com.dravanex.oversea.repository

import com.dravanex.greendao.table.ScaleUser
import com.dravanex.greendao.table.ScaleUserDao.Properties
import com.dravanex.oversea.repository.manager.DBManager

/** The user slots of each scale (table SCALE_USER). */
object ScaleUserInfoRepositoryImpl {
    private val dao get() = DBManager.daoSession.scaleUserDao

    fun fetchScaleUser(userId: String, mac: String): ScaleUser? =
        dao.queryBuilder().where(Properties.UserId.eq(userId), Properties.Mac.eq(mac)).limit(1).unique()

    fun fetchScaleUsers(mac: String): List<ScaleUser> =
        dao.queryBuilder().where(Properties.Mac.eq(mac)).orderAsc(Properties.Index).list()

    /** Saves the slot, replacing the stored one of the same mac and index. */
    fun saveScaleUser(scaleUser: ScaleUser) {
        if (scaleUser.id == null) scaleUser.id = fetchScaleUsers(scaleUser.mac.orEmpty()).find { it.index == scaleUser.index }?.id
        dao.insertOrReplace(scaleUser)
    }

    fun deleteScaleUser(mac: String, userIndex: Int) = dao.deleteInTx(fetchScaleUsers(mac).filter { it.index == userIndex })

    fun deleteScaleUser(mac: String, userId: String) = dao.deleteInTx(fetchScaleUsers(mac).filter { it.userId == userId })

    fun deleteScaleUsers(mac: String) = dao.deleteInTx(fetchScaleUsers(mac))

    /** Slots of these users that the server does not know yet (no scaleUserId). */
    fun fetchOfflineScaleUser(userIds: List<String>): List<ScaleUser> = dao.queryBuilder()
        .where(Properties.UserId.`in`(userIds)).list().filter { it.scaleUserId.isNullOrEmpty() }

    /** Slots known to the server that changed since. */
    fun fetchNeedUpdateScaleUser(): List<ScaleUser> = dao.queryBuilder()
        .where(Properties.IsNeedUpload.eq(true)).list().filterNot { it.scaleUserId.isNullOrEmpty() }
}
