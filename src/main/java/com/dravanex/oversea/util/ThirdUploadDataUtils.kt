package com.dravanex.oversea.util

import android.content.Context
import com.dravanex.oversea.repository.HeartRateRepository
import com.dravanex.oversea.repository.MeasureDataRepositoryImpl
import com.dravanex.oversea.repository.StorageRepositoryImpl
import com.dravanex.oversea.util.healthconnect.HealthConnectUploader
import com.dravanex.oversea.util.shealth.NewSHealth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/** Sends the current user's new measurements to Google Fit and Samsung Health, and measurements and heart rates to Health Connect, each app when it is switched on; each kind goes once. */
object ThirdUploadDataUtils {
    fun uploadDataToThirdApp(context: Context) {
        GlobalScope.launch(Dispatchers.IO) {
            val userId = StorageRepositoryImpl.getStringValue("current_userId", "")
            val measurements = MeasureDataRepositoryImpl.listMeasureData(userId, -1L, -1L, -1, "", 0)
            NewGoogleFit.upload(context, measurements)
            NewSHealth.upload(measurements)
            if (!HealthConnectUploader.isOpen(context)) return@launch
            HealthConnectUploader.uploadMeasureData(context, measurements)
            HealthConnectUploader.uploadHeartRates(context, HeartRateRepository.fetchHeartRates().filter { it.userId == userId && it.isUpload and 1 == 0 })
        }
    }
}
