package com.dravanex.oversea.util

import com.dravanex.oversea.constant.UserConst
import com.dravanex.oversea.repository.MeasureDataRepositoryImpl
import com.dravanex.oversea.repository.StorageRepositoryImpl
import com.dravanex.oversea.store.UserSettingStore

/**
 * After a tourist registers, the measurements kept under the tourist's id become the new account's
 * (to be sent by the next sync), and the server is told once none of them waits to be sent.
 */
object TouristRegisterHelper {
    private const val TOURIST_ID = "Tourist001"
    private const val KEY_MIGRATING = "tourist_register_migrating"

    fun doTouristRegisterMigrate() {
        val userId = UserConst.getUserId()
        if (UserConst.isTourist() || userId == TOURIST_ID) return
        val kept = MeasureDataRepositoryImpl.listMeasureData(TOURIST_ID, -1, -1, -1, "", 0)
        if (kept.isEmpty()) return
        kept.forEach { it.userId = userId; it.isUpload = 0; MeasureDataRepositoryImpl.saveMeasureData(it) }
        StorageRepositoryImpl.saveValue(KEY_MIGRATING, 1, userId)
    }

    fun checkTouristRegisterDataSync() {
        val userId = UserConst.getUserId()
        if (StorageRepositoryImpl.getIntValue(KEY_MIGRATING, 0, userId) != 1 || StorageRepositoryImpl.fetchDataList(userId, null, null, 1).isNotEmpty()) return
        UserSettingStore.newInstance().touristRegisterFinishMigration()
            .subscribe({ StorageRepositoryImpl.deleteValueByKey(KEY_MIGRATING, userId) }, {})
    }
}
