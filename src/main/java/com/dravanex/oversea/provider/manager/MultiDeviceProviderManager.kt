package com.dravanex.oversea.provider.manager

import com.dravanex.greendao.table.CardConfig
import com.dravanex.greendao.table.CardConfigDao
import com.dravanex.oversea.provider.manager.base.OverseaProviderManager
import com.dravanex.oversea.repository.StorageRepositoryImpl
import com.dravanex.oversea.repository.manager.DBManager
import com.dravanex.oversea.store.to
import com.dravanex.oversea.user.bean.CardConfigBean
import com.google.gson.JsonParser

/** The multi-device home ("MultiDeviceModule"): its cards (screen data) and the week's first day. */
object MultiDeviceProviderManager : OverseaProviderManager() {
    override fun hasFunction(): Boolean = isModuleEnabled("MultiDeviceModule")

    fun getFunction() = Function

    object Function {
        /** The server's cards (a JSON list) in place of the user's cards in CARD_CONFIG. */
        fun saveScreenData(userId: String, json: String) {
            val dao = DBManager.daoSession.cardConfigDao
            val cards = JsonParser.parseString(json).to<List<CardConfigBean>>()
            dao.deleteInTx(dao.queryBuilder().where(CardConfigDao.Properties.UserId.eq(userId)).list())
            dao.insertInTx(cards.map { CardConfig(null, userId, it.cardKey, it.sort, it.display, 1) })
        }

        fun updateWeekDayFormat(headWeekDay: Int) = StorageRepositoryImpl.saveIntValue("week_day_format", headWeekDay)
    }
}
