/*
 * Keeps copies of scale user slots that still have to be removed from a scale, listed and cleared
 * together per scale mac.
 */
package com.dravanex.oversea.repository

import com.dravanex.greendao.table.ObsoleteScaleUser
import com.dravanex.greendao.table.ObsoleteScaleUserDao.Properties
import com.dravanex.greendao.table.ScaleUser
import com.dravanex.oversea.repository.manager.DBManager

/** Scale slots waiting to be deleted from the scale (table OBSOLETE_SCALE_USER). */
object ObsoleteScaleUserRepositoryImpl {
    private val dao get() = DBManager.daoSession.obsoleteScaleUserDao

    fun savaUser(user: ScaleUser) {
        // A null id lets the database assign a new row, so saving the same slot twice stores two
        // copies.
        dao.insert(ObsoleteScaleUser(null, user.mac, user.scaleUserId, user.index, user.userId, user.key))
    }

    fun fetchUsers(mac: String): List<ObsoleteScaleUser> = dao.queryBuilder().where(Properties.Mac.eq(mac)).list()

    fun deleteUserByMac(mac: String) = dao.deleteInTx(fetchUsers(mac))
}
