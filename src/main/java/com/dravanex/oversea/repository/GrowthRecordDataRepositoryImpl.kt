package com.dravanex.oversea.repository

import com.dravanex.greendao.table.GrowthRecordData
import com.dravanex.greendao.table.GrowthRecordDataDao.Properties
import com.dravanex.oversea.repository.manager.DBManager
import com.dravanex.oversea.user.bean.GrowthRecordDataBean

/** Growth records of baby users (table GROWTH_RECORD_DATA); recordId is the server's id. */
object GrowthRecordDataRepositoryImpl {
    private val dao get() = DBManager.daoSession.growthRecordDataDao

    fun saveGrowthRecordList(list: List<GrowthRecordDataBean>) = list.forEach { b ->
        val old = dao.queryBuilder().where(Properties.UserId.eq(b.userId), Properties.RecordId.eq(b.id)).limit(1).unique()
        dao.insertOrReplace(GrowthRecordData(old?.id, b.id, b.userId, b.timestamp, b.height, b.weight, b.headCircumference, b.isUpload))
    }

    fun deleteGrowthRecords(userId: String, vararg ids: String) =
        dao.deleteInTx(dao.queryBuilder().where(Properties.UserId.eq(userId), Properties.RecordId.`in`(*ids)).list())

    fun listNotUploaded(userId: String): List<GrowthRecordDataBean> =
        dao.queryBuilder().where(Properties.UserId.eq(userId), Properties.IsUpload.notEq(1)).list().map {
            GrowthRecordDataBean().apply {
                id = it.recordId ?: ""; this.userId = it.userId; timestamp = it.timestamp ?: 0L; height = it.height ?: 0.0
                weight = it.weight ?: 0.0; headCircumference = it.headCircumference ?: 0.0; isUpload = it.isUpload ?: 0
            }
        }
}
