package com.dravanex.oversea.repository

import com.dravanex.greendao.table.GirthDataDao.Properties
import com.dravanex.oversea.repository.manager.DBManager

/** Girth records (table GIRTH_DATA), one per user and timestamp. */
object GirthDataRepositoryImpl {
    fun deleteGirthDataId(userId: String, timestamp: String) {
        val dao = DBManager.daoSession.girthDataDao
        dao.deleteInTx(dao.queryBuilder().where(Properties.UserId.eq(userId), Properties.Timestamp.eq(timestamp.toLongOrNull() ?: return)).list())
    }
}
