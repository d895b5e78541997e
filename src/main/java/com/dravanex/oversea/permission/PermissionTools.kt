package com.dravanex.oversea.permission

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Runtime permissions as Rx: a request emits once, true when all were granted. The activity's
 * onRequestPermissionsResult reaches [onResult].
 */
object PermissionTools {
    private const val REQUEST_CODE = 4242
    private var pending: PublishSubject<Boolean>? = null

    fun isGranted(activity: Activity, permission: String): Boolean =
        ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED

    fun isAllGranted(activity: Activity, vararg permissions: String): Boolean = permissions.all { isGranted(activity, it) }

    fun requestPermissions(activity: Activity, vararg permissions: String): Observable<Boolean> {
        if (isAllGranted(activity, *permissions)) return Observable.just(true)
        val subject = PublishSubject.create<Boolean>().also { pending = it }
        ActivityCompat.requestPermissions(activity, arrayOf(*permissions), REQUEST_CODE)
        return subject.take(1)
    }

    fun onResult(requestCode: Int, grantResults: IntArray) {
        if (requestCode != REQUEST_CODE) return
        pending?.run { pending = null; onNext(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }); onComplete() }
    }
}
