package com.dravanex.oversea.util.shealth

import android.app.Activity
import com.dravanex.oversea.repository.StorageRepositoryImpl
import com.dravanex.oversea.util.ThirdUploadManager
import com.samsung.android.sdk.healthdata.HealthDataStore
import com.samsung.android.sdk.healthdata.HealthPermissionManager

/** Samsung Health: its switch (S_HEALTH_SWITCH) is on once connected with the weight permissions. */
object NewSHealth {
    private const val SWITCH = "S_HEALTH_SWITCH"
    private val TYPES = setOf("com.samsung.health.weight", "com.samsung.health.heart_rate")
    private var store: HealthDataStore? = null

    /** Reconnects at start when the switch is on; a failed connection turns it off. */
    fun tryConnect(activity: Activity) {
        if (StorageRepositoryImpl.getIntValue(SWITCH, 0) == 1) connect(activity) { if (!it) StorageRepositoryImpl.saveValue(SWITCH, 0) }
    }

    fun open(activity: Activity, callback: (Boolean) -> Unit) {
        connect(activity) { connected ->
            if (!connected) return@connect done(0, callback)
            HealthPermissionManager(store!!).requestPermissions(TYPES, activity) { done(if (it) 1 else 0, callback) }
        }
    }

    fun tryClose() {
        StorageRepositoryImpl.saveValue(SWITCH, 0)
        store?.disconnectService()
        store = null
    }

    private fun done(status: Int, callback: (Boolean) -> Unit) {
        StorageRepositoryImpl.saveValue(SWITCH, status)
        ThirdUploadManager.getStatusListener()?.onStatus(status)
        callback(status == 1)
    }

    private fun connect(activity: Activity, result: (Boolean) -> Unit) {
        store = HealthDataStore(activity, object : HealthDataStore.ConnectionListener {
            override fun onConnected() = result(true)
            override fun onConnectionFailed(errorCode: Int) = result(false)
            override fun onDisconnected() {}
        })
        store!!.connectService()
    }
}
