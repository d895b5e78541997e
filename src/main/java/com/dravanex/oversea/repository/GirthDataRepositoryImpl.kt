package com.dravanex.oversea.repository

import com.dravanex.greendao.table.GirthData
import com.dravanex.greendao.table.GirthDataDao.Properties
import com.dravanex.oversea.base.net.entry.GirthDataResult
import com.dravanex.oversea.repository.manager.DBManager

/** Girth records (table GIRTH_DATA), one per user and timestamp. */
object GirthDataRepositoryImpl {
    fun deleteGirthDataId(userId: String, timestamp: String) {
        val dao = DBManager.daoSession.girthDataDao
        dao.deleteInTx(dao.queryBuilder().where(Properties.UserId.eq(userId), Properties.Timestamp.eq(timestamp.toLongOrNull() ?: return)).list())
    }

    /** Stores the server's girth records as uploaded, replacing the one of the same user and timestamp. */
    fun saveGirthDataNet(list: List<GirthDataResult>) {
        val dao = DBManager.daoSession.girthDataDao
        list.forEach { r ->
            val old = dao.queryBuilder().where(Properties.UserId.eq(r.userId), Properties.Timestamp.eq(r.timeStamp)).limit(1).unique()
            dao.insertOrReplace(GirthData(old?.id, r.userId, r.timeStamp, r.data, 1))
        }
    }
}
