package com.dravanex.oversea.repository

import com.dravanex.greendao.table.StorageData
import com.dravanex.greendao.table.StorageDataDao.Properties
import com.dravanex.oversea.repository.manager.DBManager

/** Scale readings not yet given to a user (table STORAGE_DATA). */
object MeasureStorageRepositoryImpl {
    private val dao get() = DBManager.daoSession.storageDataDao

    fun saveStorage(data: StorageData) {
        dao.insertOrReplace(data)
    }

    fun saveStorageList(list: List<StorageData>) = dao.insertOrReplaceInTx(list)

    /** Readings taken while a tourist was the current user, oldest first. */
    fun fetchStorageListTourist(): List<StorageData>? =
        dao.queryBuilder().where(Properties.UserId.like("Tourist%")).orderAsc(Properties.Timestamp).list()
}
