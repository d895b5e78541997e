/*
 * Fetches the latest version record on an io thread. On the main thread it then compares the
 * record's dotted version with H5ZipOperator's current one and, when the record is newer, hands it
 * to UpgradeHelper. Only a successful download passes the version to HotReloading.prepared. A
 * network error, unreadable JSON, or missing body or data fails the chain, and the error handler
 * only logs it.
 */
package com.dravanex.oversea.util

import android.annotation.SuppressLint
import android.app.Activity
import com.dravanex.oversea.base.net.Api
import com.dravanex.oversea.base.net.ApiManager
import com.dravanex.oversea.base.net.entry.BaseRespondResult
import com.dravanex.oversea.base.net.entry.VersionData
import com.dravanex.oversea.hotfix.HotReloading
import com.dravanex.oversea.log.LogInterceptor
import com.dravanex.oversea.server.H5ZipOperator
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Request

/** Asks the server for the newest H5 package and fetches it when it is newer than the served one. */
object VersionHelper {
    private val type = object : TypeToken<BaseRespondResult<VersionData>>() {}.type

    @SuppressLint("CheckResult")
    fun checkVersion(activity: Activity) {
        // Only the application context goes into the async chain and the download thread, so the
        // activity itself is not kept by them.
        val context = activity.applicationContext
        Observable.fromCallable {
            OkHttpClient().newCall(Request.Builder().url(Api.SERVER_URL + "api/v4/html/latest_version").build()).execute().use {
                // A null data field throws inside fromCallable and so ends in the logging error
                // handler rather than the success branch.
                ApiManager.gson.fromJson<BaseRespondResult<VersionData>>(it.body!!.string(), type).data!!.latestHtmlVersion
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ v ->
            if (isNewer(v.versionNumber, H5ZipOperator.currentVersion())) {
                UpgradeHelper.downLoad(context, v.downloadUrl, v.versionNumber) { ok -> if (ok) HotReloading.prepared(v.versionNumber, false) }
            }
        }, { LogInterceptor.logAndWriteH5("VersionHelper", "检查H5版本失败: $it") })
    }

    /** Dotted versions compared number by number: 11.8.0.1 is newer than 11.7.0.9. */
    fun isNewer(version: String, than: String): Boolean {
        // Parts that are not numbers count as 0, and the shorter list is padded with 0; "1.10"
        // beats "1.9" because 10 > 9, while the first differing part decides.
        val a = version.split('.').map { it.toIntOrNull() ?: 0 }
        val b = than.split('.').map { it.toIntOrNull() ?: 0 }
        (0 until maxOf(a.size, b.size)).forEach { i -> (a.getOrElse(i) { 0 } - b.getOrElse(i) { 0 }).let { if (it != 0) return it > 0 } }
        // Reached only when every part is equal, as with 1.2 against 1.2.0, so equal versions are
        // never newer.
        return false
    }
}
