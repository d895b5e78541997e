package com.dravanex.oversea.util

import android.content.Context
import com.dravanex.oversea.repository.HeartRateRepository
import com.dravanex.oversea.repository.MeasureDataRepositoryImpl
import com.dravanex.oversea.repository.StorageRepositoryImpl
import com.dravanex.oversea.util.healthconnect.HealthConnectUploader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/** Sends the current user's measurements and heart rates to Health Connect when it is switched on; each kind goes once. */
object ThirdUploadDataUtils {
    fun uploadDataToThirdApp(context: Context) {
        GlobalScope.launch(Dispatchers.IO) {
            if (!HealthConnectUploader.isOpen(context)) return@launch
            val userId = StorageRepositoryImpl.getStringValue("current_userId", "")
            HealthConnectUploader.uploadMeasureData(context, MeasureDataRepositoryImpl.listMeasureData(userId, -1L, -1L, -1, "", 0))
            HealthConnectUploader.uploadHeartRates(context, HeartRateRepository.fetchLocalHeartRates().filter { it.userId == userId })
        }
    }
}
