package com.dravanex.oversea.repository

import com.dravanex.greendao.table.DrinkData
import com.dravanex.greendao.table.DrinkDataDao.Properties
import com.dravanex.oversea.repository.manager.DBManager
import com.dravanex.oversea.user.bean.DrinkDataBean

/** Drink records (table DRINK_DATA); dataId is the server's id. */
object DrinkDataRepositoryImpl {
    private val dao get() = DBManager.daoSession.drinkDataDao

    fun saveDrinkList(list: List<DrinkDataBean>) = list.forEach { b ->
        val old = dao.queryBuilder().where(Properties.UserId.eq(b.userId), Properties.DataId.eq(b.id)).limit(1).unique()
        dao.insertOrReplace(DrinkData(old?.id, b.id, b.userId, b.timestamp, b.volume, b.isUpload))
    }

    fun deleteDrink(userId: String, vararg ids: String) =
        dao.deleteInTx(dao.queryBuilder().where(Properties.UserId.eq(userId), Properties.DataId.`in`(*ids)).list())
}
