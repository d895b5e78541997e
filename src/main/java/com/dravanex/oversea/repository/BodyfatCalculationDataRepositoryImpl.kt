package com.dravanex.oversea.repository

import com.dravanex.greendao.table.BodyfatCalculationData
import com.dravanex.greendao.table.BodyfatCalculationDataDao.Properties
import com.dravanex.oversea.repository.manager.DBManager
import com.dravanex.oversea.user.bean.BodyfatCalculationDataBean

/** Body-fat calculation results (table BODYFAT_CALCULATION_DATA), one per user and timestamp. */
object BodyfatCalculationDataRepositoryImpl {
    private val dao get() = DBManager.daoSession.bodyfatCalculationDataDao

    private fun find(userId: String, timestamp: Long): BodyfatCalculationData? = dao.queryBuilder()
        .where(Properties.UserId.eq(userId), Properties.Timestamp.eq(timestamp)).limit(1).unique()

    fun fetchBodyfatCalculation(userId: String, timestamp: Long): BodyfatCalculationDataBean? = find(userId, timestamp)?.let {
        BodyfatCalculationDataBean().apply {
            id = it.dataId.orEmpty(); this.userId = userId; this.timestamp = timestamp; bodyfat = it.bodyfat ?: 0.0
            isUpload = it.isUpload ?: 0; isUploadHealthConnect = it.isUploadHealthConnect ?: 0
        }
    }

    fun saveBodyfatCalculation(b: BodyfatCalculationDataBean) {
        dao.insertOrReplace(BodyfatCalculationData(find(b.userId, b.timestamp)?.id, b.id, b.userId, b.timestamp, b.bodyfat,
            b.isUpload, b.isUploadHealthConnect))
    }

    fun saveBodyfatCalculation(list: List<BodyfatCalculationDataBean>) = list.forEach { saveBodyfatCalculation(it) }

    /** Deletes the user's results with these server ids; returns how many were deleted. */
    fun deleteBodyfatCalculation(userId: String, vararg ids: String): Int {
        val rows = dao.queryBuilder().where(Properties.UserId.eq(userId), Properties.DataId.`in`(*ids)).list()
        dao.deleteInTx(rows)
        return rows.size
    }
}
