package com.dravanex.oversea.repository

import com.dravanex.greendao.table.GirthRemark
import com.dravanex.greendao.table.GirthRemarkDao.Properties
import com.dravanex.oversea.repository.manager.DBManager
import com.dravanex.oversea.user.bean.GirthRemarkBean

/** Remarks of girth records (table GIRTH_REMARK), one per user and timestamp. */
object GirthRemarkRepositoryImpl {
    fun saveGirthRemark(vararg beans: GirthRemarkBean) {
        val dao = DBManager.daoSession.girthRemarkDao
        beans.forEach { b ->
            val old = dao.queryBuilder().where(Properties.UserId.eq(b.userId), Properties.Timestamp.eq(b.timestamp)).limit(1).unique()
            dao.insertOrReplace(GirthRemark(old?.id, b.userId, b.timestamp, b.remark))
        }
    }
}
