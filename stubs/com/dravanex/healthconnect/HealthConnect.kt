// Stands in for the maker's Health Connect library over the phone's Health Connect app (a service
// not rebuilt): the app is there unless the system property healthconnect.available is "false";
// its permission screen answers an activity result whose extra "granted" lists the granted
// permission values; written records are kept here by clientId.
package com.dravanex.healthconnect

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import com.dravanex.healthconnect.const_.SdkStatus
import com.dravanex.healthconnect.data.BMR
import com.dravanex.healthconnect.data.Bodyfat
import com.dravanex.healthconnect.data.Bone
import com.dravanex.healthconnect.data.HeartRate
import com.dravanex.healthconnect.data.Record
import com.dravanex.healthconnect.data.Water
import com.dravanex.healthconnect.data.Weight
import com.dravanex.healthconnect.permission.Permission

interface Logger {
    fun log(msg: String)
}

object HealthConnect {
    const val ACTION_REQUEST_PERMISSIONS = "androidx.health.ACTION_REQUEST_PERMISSIONS"
    var logger: Logger? = null
    val granted = mutableSetOf<Permission>()
    val records = linkedMapOf<String, Record>()
    private var launch: ((Array<String>) -> Unit)? = null

    /** The context of the last initClient, null before. */
    var client: Context? = null
        private set

    fun initClient(context: Context): SdkStatus {
        client = context.applicationContext
        return if (System.getProperty("healthconnect.available") == "false") SdkStatus.UNAVAILABLE else SdkStatus.AVAILABLE
    }

    /** The activity that shows the permission screen; callback runs when the screen answers. */
    fun setPermissionCallback(activity: Activity, callback: () -> Unit) {
        val launcher = (activity as ComponentActivity).activityResultRegistry
            .register("healthconnect", ActivityResultContracts.StartActivityForResult()) { result ->
                val values = result.data?.getStringArrayExtra("granted").orEmpty()
                granted += Permission.values().filter { it.value in values }
                callback()
            }
        launch = { launcher.launch(Intent(ACTION_REQUEST_PERMISSIONS).putExtra("permissions", it)) }
    }

    /** False when no activity can show the permission screen. */
    fun requestPermissions(permissions: List<Permission>): Boolean {
        val launchScreen = launch ?: return false
        launchScreen(permissions.map { it.value }.toTypedArray())
        return true
    }

    fun checkPermission(permission: Permission) = permission in granted

    fun uploadWeight(list: List<Weight>) = write(list, Permission.WRITE_WEIGHT)
    fun uploadBodyfat(list: List<Bodyfat>) = write(list, Permission.WRITE_BODYFAT)
    fun uploadWater(list: List<Water>) = write(list, Permission.WRITE_WATER)
    fun uploadBone(list: List<Bone>) = write(list, Permission.WRITE_BONE)
    fun uploadBMR(list: List<BMR>) = write(list, Permission.WRITE_BMR)
    fun uploadHeartRate(list: List<HeartRate>) = write(list, Permission.WRITE_HEART_RATE)

    /** The clientIds written; none without the permission. */
    private fun write(list: List<Record>, permission: Permission): List<String> {
        if (!checkPermission(permission)) return emptyList()
        list.forEach { records["${it.javaClass.simpleName}:${it.clientId}"] = it }
        logger?.log("wrote ${list.size} ${permission.name}")
        return list.map { it.clientId }
    }
}
