package com.dravanex.oversea.repository

import com.dravanex.greendao.table.HeartRate
import com.dravanex.greendao.table.HeartRateDao.Properties
import com.dravanex.oversea.repository.manager.DBManager
import com.dravanex.oversea.user.bean.HeartRateBean

/** Heart-rate records (table HEART_RATE); isUpload holds bits: 1 Health Connect has the record, 2 the server has it. */
object HeartRateRepository {
    private val dao get() = DBManager.daoSession.heartRateDao

    private fun HeartRate.toBean() = HeartRateBean().also {
        it.recordId = recordId.orEmpty(); it.userId = userId.orEmpty(); it.heartRate = heartRate ?: 0
        it.heartRateSource = heartRateSource ?: 0; it.heartRateCurve = heartRateCurve
        it.timestamp = timestamp ?: 0; it.isUpload = isUpload ?: 0
    }

    fun saveHeartRate(bean: HeartRateBean) {
        val old = dao.queryBuilder().where(Properties.UserId.eq(bean.userId), Properties.Timestamp.eq(bean.timestamp)).limit(1).unique()
        dao.insertOrReplace(HeartRate(old?.id, bean.recordId, bean.userId, bean.heartRate, bean.heartRateSource,
            bean.heartRateCurve, bean.timestamp, bean.isUpload))
    }

    /** The records the server does not have yet. */
    fun fetchLocalHeartRates(): List<HeartRateBean> = fetchHeartRates().filter { it.isUpload and 2 == 0 }

    fun fetchHeartRates(): List<HeartRateBean> = dao.loadAll().map { it.toBean() }

    /** Deletes the user's uploaded records whose recordId is not in [keep]. */
    fun deleteUploadedExcept(userId: String, keep: Set<String>) = dao.deleteInTx(
        dao.queryBuilder().where(Properties.UserId.eq(userId)).list().filter { (it.isUpload ?: 0) and 2 != 0 && it.recordId !in keep })

    /** Adds the records whose recordId is not stored yet, marked as the server's. */
    fun addMissing(userId: String, list: List<HeartRateBean>) {
        val have = dao.queryBuilder().where(Properties.UserId.eq(userId)).list().map { it.recordId }.toSet()
        list.filter { it.recordId !in have }.forEach { it.userId = userId; it.isUpload = 2; saveHeartRate(it) }
    }
}
