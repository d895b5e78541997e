/*
 * Stores advertisements in the local greenDAO database and reads them back by placement,
 * converting between UI beans and table rows through AdvertisementMapper.
 */
package com.dravanex.oversea.repository

import com.dravanex.greendao.table.Advertisement
import com.dravanex.greendao.table.AdvertisementDao
import com.dravanex.oversea.repository.manager.DBManager
import com.dravanex.oversea.repository.mapper.AdvertisementMapper
import com.dravanex.oversea.user.bean.interfaces.AdvertisementBean

/**
 * 广告管理
 */
object AdvertisementRepository {
    /**
     * This is taken once, when the object is first used, so DBManager.daoSession must be set up
     * before then.
     */
    private val mDao = DBManager.daoSession.advertisementDao

    fun saveAdvertisements(advertisements: List<AdvertisementBean>) {
        val modeList: List<Advertisement> = AdvertisementMapper.toDBList(advertisements)
        // The insert runs as one transaction, and rows whose key already exists are overwritten
        // rather than duplicated.
        mDao.insertOrReplaceInTx(modeList)
    }

    fun fetchAdvertisements(placementId: String): List<AdvertisementBean> {
        return mDao.queryBuilder()
            .where(AdvertisementDao.Properties.PlacementId.eq(placementId))
            .list()
            .map { AdvertisementMapper.toUI(it) }
    }

    fun clear(placementId: String) {
        val advertisements = mDao.queryBuilder().where(
            AdvertisementDao.Properties.PlacementId.eq(
                placementId
            )
        ).list()
        // This skips the delete transaction when the placement has no rows.
        if (advertisements.isNotEmpty()) {
            mDao.deleteInTx(advertisements)
        }
    }
}
