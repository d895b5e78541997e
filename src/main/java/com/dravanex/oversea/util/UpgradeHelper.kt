/*
 * Streams a package's zip into the cache directory on a background thread and posts progress to
 * the main thread. It then unpacks the zip into H5ZipOperator's directory for that version and
 * deletes it. While downloading, the callback gets 0 to 99 when the length is known. After that
 * comes exactly one final call: 100 on success, or onFailure on any thrown error, including an
 * unsuccessful HTTP status.
 */
package com.dravanex.oversea.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.dravanex.oversea.log.LogInterceptor
import com.dravanex.oversea.server.H5ZipOperator
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import kotlin.concurrent.thread

/** Downloads an H5 package and unpacks it beside the served ones. */
object UpgradeHelper {
    interface UpdateCallback {
        /** Percent; 100 once the package is unpacked. */
        fun onResponseProgress(progress: Int)
        fun onFailure()
    }

    private val client by lazy { OkHttpClient() }

    /**
     * Returns at once; all work runs on the named thread, and every callback call is posted to the
     * main looper.
     */
    fun downLoad(context: Context, url: String, version: String, callback: UpdateCallback) {
        val main = Handler(Looper.getMainLooper())
        thread(name = "h5-download") {
            val result = runCatching {
                client.newCall(Request.Builder().url(url).build()).execute().use { resp ->
                    check(resp.isSuccessful) { "HTTP ${resp.code}" }
                    val body = resp.body!!
                    // The name carries the version, so downloads of different versions do not
                    // write into the same cache file.
                    val zip = File(context.cacheDir, "h5-$version.zip")
                    var done = 0L
                    body.byteStream().use { input ->
                        zip.outputStream().use { out ->
                            val buf = ByteArray(8192)
                            while (true) {
                                val n = input.read(buf).takeIf { it >= 0 } ?: break
                                out.write(buf, 0, n)
                                done += n
                                // Progress is scaled to 99 so that 100 is reserved for after
                                // unzip; 512 of 1024 bytes gives 512*99/1024 = 49. When the length
                                // is unknown or zero, no progress is posted.
                                if (body.contentLength() > 0) (done * 99 / body.contentLength()).toInt().let { p -> main.post { callback.onResponseProgress(p) } }
                            }
                        }
                    }
                    // Unzip runs inside runCatching, so a failing unpack reports onFailure, just
                    // as a failing download does.
                    H5ZipOperator.unzip(zip, H5ZipOperator.versionDir(context, version))
                    zip.delete()
                }
            }
            result.exceptionOrNull()?.let { LogInterceptor.logAndWriteH5("UpgradeHelper", "H5包下载失败: $it") }
            // This final call is posted from the same thread after every progress post, so the
            // main thread always receives it last.
            main.post { if (result.isSuccess) callback.onResponseProgress(100) else callback.onFailure() }
        }
    }

    fun downLoad(context: Context, url: String, version: String, onDone: (Boolean) -> Unit) =
        downLoad(context, url, version, object : UpdateCallback {
            // Download progress stays below 100, so onDone runs only once, after unpacking, with
            // true or false.
            override fun onResponseProgress(progress: Int) { if (progress == 100) onDone(true) }
            override fun onFailure() = onDone(false)
        })
}
