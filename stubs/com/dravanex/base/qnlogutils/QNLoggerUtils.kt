// Stands in for the maker's log library: log lines go to logcat (when shown) and to a log file in the
// folder given to init; "uploading" stores the log files through Qiniu's stand-in.
package com.dravanex.base.qnlogutils

import android.util.Log
import com.qiniu.android.common.Zone
import com.qiniu.android.storage.UploadManager
import io.reactivex.Observable
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object QNLogConstant {
    const val TAG_H5 = "H5"
}

object QNLoggerUtils {
    private var showLog = true
    private var file: File? = null
    private var user = ""

    fun setShowLog(show: Boolean) { showLog = show }

    /** keepDays: days a log file is kept; the file is <dir>/<name>.log. */
    fun init(keepDays: Int, dir: String, encrypt: Boolean, name: String, level: Int) {
        File(dir).listFiles { f -> f.name.endsWith(".log") && f.lastModified() < System.currentTimeMillis() - keepDays * 86_400_000L }
            ?.forEach { it.delete() }
        file = File(dir, "$name.log")
    }

    fun release() { file = null }

    fun setUserInfo(account: String, appVersion: String, sdkVersion: String) { user = "$account $appVersion $sdkVersion" }

    fun d(tag: String, msg: String) { if (showLog) Log.d(tag, msg) }

    fun recordLog(tag: String, msg: String) {
        d(tag, msg)
        val line = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date()) + " [$tag] $user $msg\n"
        file?.appendText(line)
    }

    fun recordLog(tag: String, subTag: String, msg: String) = recordLog(tag, "$subTag: $msg")

    /** Stores the log file and the extra files that exist in the bucket [nameSpace] through Qiniu; answers their keys. */
    fun uploadLogFile(qnZone: Zone, nameSpace: String, extLogFiles: List<String>): Observable<List<String>> =
        Observable.fromCallable {
            (listOfNotNull(file?.path) + extLogFiles).map(::File).filter { it.exists() }
                .onEach { UploadManager(qnZone).put(it, it.name, nameSpace) { _, _ -> } }.map { it.name }
        }

    /** The page's form: [bucket] is the name space, no zone means the default one. */
    fun uploadLogFile(bucket: String, zone: Zone?, extLogFiles: List<String>) = uploadLogFile(zone ?: Zone.zone0, bucket, extLogFiles)
}
