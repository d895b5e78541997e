package com.dravanex.oversea.repository

import com.dravanex.greendao.table.BloodData
import com.dravanex.greendao.table.BloodDataDao.Properties
import com.dravanex.oversea.repository.manager.DBManager
import com.dravanex.oversea.user.bean.BloodDataBean

/** Blood-pressure measurements (table BLOOD_DATA); dataId is the server's id. */
object BloodDataRepository {
    private val dao get() = DBManager.daoSession.bloodDataDao

    fun saveBloodData(list: List<BloodDataBean>) = list.forEach { b ->
        val old = if (b.id.isEmpty()) null else dao.queryBuilder().where(Properties.DataId.eq(b.id)).limit(1).unique()
        dao.insertOrReplace(BloodData(old?.id, b.id, b.userId, b.mac, b.systolic, b.diastolic, b.heartRate, b.timestamp, b.isUpload))
    }

    /** Saves the server's measurements, marked as uploaded. */
    fun insertBloodData(list: ArrayList<BloodDataBean>) = saveBloodData(list.onEach { it.isUpload = 1 })

    fun deleteBloodData(ids: List<String>?) {
        if (!ids.isNullOrEmpty()) dao.deleteInTx(dao.queryBuilder().where(Properties.DataId.`in`(ids)).list())
    }

    /** The measurements the server does not have yet. */
    fun fetchLocalBloodData(): List<BloodDataBean> = dao.queryBuilder()
        .whereOr(Properties.IsUpload.isNull, Properties.IsUpload.eq(0)).list().map {
            BloodDataBean().apply {
                id = it.dataId.orEmpty(); userId = it.userId.orEmpty(); mac = it.mac.orEmpty(); systolic = it.systolic ?: 0
                diastolic = it.diastolic ?: 0; heartRate = it.heartRate ?: 0; timestamp = it.timestamp ?: 0; isUpload = 0
            }
        }
}
