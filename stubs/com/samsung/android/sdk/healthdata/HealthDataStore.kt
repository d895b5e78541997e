// Stands in for Samsung Health's data SDK (a service not rebuilt): the connection succeeds unless the
// system property shealth.available is "false" (Samsung Health not installed); the permission
// screen is an activity answering RESULT_OK when the person allows; inserted data is kept in
// HealthDataResolver.inserted and logged (tag SamsungHealth).
package com.samsung.android.sdk.healthdata

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts

class HealthDataStore(context: Context, private val listener: ConnectionListener) {
    interface ConnectionListener {
        fun onConnected()
        fun onConnectionFailed(errorCode: Int)
        fun onDisconnected()
    }

    fun connectService() =
        if (System.getProperty("shealth.available") == "false") listener.onConnectionFailed(PLATFORM_NOT_INSTALLED) else listener.onConnected()

    fun disconnectService() = listener.onDisconnected()

    companion object {
        const val PLATFORM_NOT_INSTALLED = 2
    }
}

class HealthPermissionManager(private val store: HealthDataStore) {
    fun requestPermissions(types: Set<String>, activity: Activity, result: (Boolean) -> Unit) {
        (activity as ComponentActivity).activityResultRegistry
            .register("shealth", ActivityResultContracts.StartActivityForResult()) { result(it.resultCode == Activity.RESULT_OK) }
            .launch(Intent(ACTION_PERMISSION).putExtra("types", types.toTypedArray()))
    }

    companion object {
        const val ACTION_PERMISSION = "com.samsung.android.sdk.healthdata.PERMISSION"
    }
}

object HealthConstants {
    object Weight {
        const val HEALTH_DATA_TYPE = "com.samsung.health.weight"
        const val START_TIME = "start_time"
        const val TIME_OFFSET = "time_offset"
        const val WEIGHT = "weight"
        const val BODY_FAT = "body_fat"
    }
}

/** One record: its values by property name and the device that measured it. */
class HealthData {
    var sourceDevice: String? = null
    val values = HashMap<String, Any>()

    fun putLong(key: String, value: Long) = values.put(key, value)
    fun putFloat(key: String, value: Float) = values.put(key, value)
}

class HealthDevice(val uuid: String)

class HealthDeviceManager(store: HealthDataStore) {
    /** The phone Samsung Health runs on. */
    val localDevice get() = HealthDevice("local")
}

class HealthResultHolder<T>(private val result: T) {
    fun await(): T = result

    class BaseResult(val status: Int) {
        companion object {
            const val STATUS_SUCCESSFUL = 1
        }
    }
}

class HealthDataResolver(store: HealthDataStore, handler: Handler?) {
    class InsertRequest private constructor(val dataType: String) {
        val data = mutableListOf<HealthData>()

        fun addHealthData(data: HealthData) { this.data += data }

        class Builder {
            private var dataType = ""

            fun setDataType(dataType: String) = apply { this.dataType = dataType }
            fun build() = InsertRequest(dataType)
        }
    }

    fun insert(request: InsertRequest): HealthResultHolder<HealthResultHolder.BaseResult> {
        check(request.data.all { it.sourceDevice != null }) { "The source device is not set" }
        inserted += request.data.map { request.dataType to it }
        request.data.forEach { Log.i("SamsungHealth", "${request.dataType}: ${it.values}") }
        return HealthResultHolder(HealthResultHolder.BaseResult(HealthResultHolder.BaseResult.STATUS_SUCCESSFUL))
    }

    companion object {
        /** What was written: data type and record, oldest first. */
        val inserted = mutableListOf<Pair<String, HealthData>>()
    }
}
