package com.dravanex.oversea.util.healthconnect

import com.dravanex.healthconnect.HealthConnect
import com.dravanex.healthconnect.const_.SdkStatus
import com.dravanex.oversea.repository.StorageRepositoryImpl
import com.dravanex.oversea.util.ThirdUploadManager

/** The page's Health Connect switch. Turning it on asks for the permissions when none is granted
 * yet; the permission callback that MainActivity sets then reports the state. */
object NewHealthConnect {
    suspend fun operate(enable: Int) {
        val listener = ThirdUploadManager.statusListener
        if (enable != 1) {
            StorageRepositoryImpl.saveValue("HEALTH_CONNECT_SWITCH", 0)
            listener?.onStatus(0)
        } else if (HealthConnect.client?.let { HealthConnect.initClient(it) } != SdkStatus.AVAILABLE) {
            listener?.onStatus(0)
        } else if (HealthConnectSync.permissions.any { HealthConnect.checkPermission(it) }) {
            StorageRepositoryImpl.saveValue("HEALTH_CONNECT_SWITCH", 1)
            listener?.onStatus(1)
        } else if (!HealthConnect.requestPermissions(HealthConnectSync.permissions)) {
            listener?.onStatus(0)
        }
    }
}
