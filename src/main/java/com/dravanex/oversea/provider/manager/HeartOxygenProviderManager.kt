package com.dravanex.oversea.provider.manager

import com.dravanex.oversea.provider.manager.base.OverseaProviderManager
import com.dravanex.oversea.repository.HeartRateRepository
import com.dravanex.oversea.user.bean.HeartRateBean

/**
 * The heart-rate and blood-oxygen feature ("HeartOxygenModule"): its records are the heart rates
 * of HEART_RATE that the server does not have yet.
 */
object HeartOxygenProviderManager : OverseaProviderManager() {
    override fun hasFunction(): Boolean = isModuleEnabled("HeartOxygenModule")

    /** The pending records, of one user or (null) of all. */
    fun fetchAllHeartData(userId: String?): List<HeartRateBean>? =
        HeartRateRepository.fetchLocalHeartRates().filter { userId == null || it.userId == userId }

    /** Sent records leave the pending set; they stay in the table as the server's. */
    fun deleteHearts(list: List<HeartRateBean>) = list.forEach { it.isUpload = it.isUpload or 2; HeartRateRepository.saveHeartRate(it) }

    /** The measurements' references to the sent records go with them (kept in the same rows). */
    fun deleteMeasurementHeartReferences(list: List<HeartRateBean>) = deleteHearts(list)
}
