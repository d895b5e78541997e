package com.dravanex.oversea.repository

import com.dravanex.greendao.table.ScaleSecretInfo
import com.dravanex.greendao.table.ScaleSecretInfoDao.Properties
import com.dravanex.oversea.repository.manager.DBManager

/** Secret keys of the scales (table SCALE_SECRET_INFO). */
object ScaleSecretRepository {
    /** The keys the server does not have yet. */
    fun fetchScaleSecret(): List<ScaleSecretInfo>? = DBManager.daoSession.scaleSecretInfoDao.queryBuilder()
        .whereOr(Properties.IsUpload.isNull, Properties.IsUpload.notEq(1)).list()
}
