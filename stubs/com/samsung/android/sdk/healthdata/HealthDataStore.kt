// Stands in for Samsung Health's data SDK (a service not rebuilt): the connection succeeds unless the
// system property shealth.available is "false" (Samsung Health not installed); the permission
// screen is an activity answering RESULT_OK when the person allows.
package com.samsung.android.sdk.healthdata

import android.app.Activity
import android.content.Context
import android.content.Intent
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
