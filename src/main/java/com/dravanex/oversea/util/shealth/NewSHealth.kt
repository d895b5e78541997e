/*
 * Keeps one shared Samsung Health store connection and a stored switch. connect, open, tryConnect
 * and tryClose change the store, and done, tryConnect and tryClose write the switch. open
 * connects, requests the weight and heart-rate permissions, then saves and reports 1 or 0 through
 * done. upload runs off the main thread and writes weight entries for measurements not yet sent,
 * marking them sent only after a successful insert. tryClose turns the switch off and drops the
 * connection.
 */
package com.dravanex.oversea.util.shealth

import android.app.Activity
import com.dravanex.oversea.repository.MeasureDataRepositoryImpl
import com.dravanex.oversea.repository.StorageRepositoryImpl
import com.dravanex.oversea.user.bean.MeasureDataBean
import com.dravanex.oversea.util.ThirdUploadManager
import com.samsung.android.sdk.healthdata.HealthConstants
import com.samsung.android.sdk.healthdata.HealthData
import com.samsung.android.sdk.healthdata.HealthDataResolver
import com.samsung.android.sdk.healthdata.HealthDataStore
import com.samsung.android.sdk.healthdata.HealthDeviceManager
import com.samsung.android.sdk.healthdata.HealthPermissionManager
import com.samsung.android.sdk.healthdata.HealthResultHolder
import java.util.TimeZone

/** Samsung Health: its switch (S_HEALTH_SWITCH) is on once connected with the weight permissions; while on, new measurements' weight and body fat go there. */
object NewSHealth {
    private const val SWITCH = "S_HEALTH_SWITCH"
    private val TYPES = setOf("com.samsung.health.weight", "com.samsung.health.heart_rate")
    /**
     * Each connect replaces this field; upload returns early while it is null.
     */
    private var store: HealthDataStore? = null

    /** Reconnects at start when the switch is on; a failed connection turns it off. */
    fun tryConnect(activity: Activity) {
        // A failed reconnect only clears the stored switch; unlike done, it reports nothing to the
        // status listener.
        if (StorageRepositoryImpl.getIntValue(SWITCH, 0) == 1) connect(activity) { if (!it) StorageRepositoryImpl.saveValue(SWITCH, 0) }
    }

    fun open(activity: Activity, callback: (Boolean) -> Unit) {
        connect(activity) { connected ->
            if (!connected) return@connect done(0, callback)
            // Runs after onConnected, so store holds the connection just made; a granted request
            // saves and reports 1, a refused one 0.
            HealthPermissionManager(store!!).requestPermissions(TYPES, activity) { done(if (it) 1 else 0, callback) }
        }
    }

    /** Writes the measurements not yet in Samsung Health (isUploadSamsungHealth) when the switch is on and connected; waits for the write (call off the main thread). */
    fun upload(list: List<MeasureDataBean>) {
        val store = store
        if (StorageRepositoryImpl.getIntValue(SWITCH, 0) != 1 || store == null) return
        // Already-sent and zero-weight entries are dropped. With nothing left, the function
        // returns before touching the device or the resolver.
        val news = list.filter { it.isUploadSamsungHealth != 1 && it.weight > 0 }.ifEmpty { return }
        val device = HealthDeviceManager(store).localDevice.uuid
        val request = HealthDataResolver.InsertRequest.Builder().setDataType(HealthConstants.Weight.HEALTH_DATA_TYPE).build()
        news.forEach {
            request.addHealthData(HealthData().apply {
                sourceDevice = device
                putLong(HealthConstants.Weight.START_TIME, it.timeStamp)
                // The offset is the default zone's offset at that measurement's instant in
                // milliseconds, so each entry gets its own daylight-saving offset.
                putLong(HealthConstants.Weight.TIME_OFFSET, TimeZone.getDefault().getOffset(it.timeStamp).toLong())
                putFloat(HealthConstants.Weight.WEIGHT, it.weight.toFloat())
                // Body fat is added only when positive; a measurement without it still writes its
                // weight.
                if (it.getBodyFatRate() > 0) putFloat(HealthConstants.Weight.BODY_FAT, it.getBodyFatRate().toFloat())
            })
        }
        // await blocks the calling thread. On any status but success, nothing is marked, so the
        // same measurements are tried again on the next upload.
        if (HealthDataResolver(store, null).insert(request).await().status != HealthResultHolder.BaseResult.STATUS_SUCCESSFUL) return
        news.forEach { it.isUploadSamsungHealth = 1 }
        // Only the entries just written are saved back with their flag set.
        MeasureDataRepositoryImpl.saveMeasureDataList(news)
    }

    fun tryClose() {
        StorageRepositoryImpl.saveValue(SWITCH, 0)
        store?.disconnectService()
        // With store cleared, upload returns at once until a later connect sets it again.
        store = null
    }

    private fun done(status: Int, callback: (Boolean) -> Unit) {
        // The switch is saved before the listener and callback run, so both see the stored state.
        StorageRepositoryImpl.saveValue(SWITCH, status)
        ThirdUploadManager.statusListener?.onStatus(status)
        callback(status == 1)
    }

    private fun connect(activity: Activity, result: (Boolean) -> Unit) {
        store = HealthDataStore(activity, object : HealthDataStore.ConnectionListener {
            override fun onConnected() = result(true)
            override fun onConnectionFailed(errorCode: Int) = result(false)
            override fun onDisconnected() {}
        })
        // Results arrive only through the listener; onDisconnected does nothing, so a dropped
        // connection leaves the switch and store as they were.
        store!!.connectService()
    }
}
