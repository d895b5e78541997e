package com.dravanex.oversea.permission

import android.app.Activity
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import io.reactivex.Observable

/** Runtime permissions: checks, and a request whose answer is true when every one was granted. */
object PermissionTools {
    fun isGranted(activity: Activity, permission: String) =
        ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED

    fun isAllGranted(activity: Activity, vararg permissions: String) = permissions.all { isGranted(activity, it) }

    fun requestPermissions(activity: Activity, vararg permissions: String): Observable<Boolean> = Observable.create { emitter ->
        if (isAllGranted(activity, *permissions)) {
            emitter.onNext(true)
            emitter.onComplete()
            return@create
        }
        (activity as ComponentActivity).activityResultRegistry
            .register("permissions", ActivityResultContracts.RequestMultiplePermissions()) { result ->
                emitter.onNext(permissions.all { result[it] == true })
                emitter.onComplete()
            }.launch(arrayOf(*permissions))
    }
}
