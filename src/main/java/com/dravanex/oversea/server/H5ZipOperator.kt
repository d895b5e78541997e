package com.dravanex.oversea.server

import android.content.Context
import android.content.res.AssetManager
import com.dravanex.oversea.repository.StorageRepositoryImpl
import com.yanzhenjie.andserver.AndServer
import java.io.File
import java.util.zip.ZipInputStream

/**
 * The H5 packages under the local server's folder, one folder per version; the current one is
 * served, a downloaded one waits as "prepared" until a page switches to it.
 */
object H5ZipOperator {
    const val DEFAULT_VERSION = "11.7.0.1"
    private const val KEY_CURRENT = "local_update_h5_version"
    private const val KEY_PREPARED = "prepare_update_h5_version"

    fun currentVersion(): String = StorageRepositoryImpl.getStringValue(KEY_CURRENT, DEFAULT_VERSION, "")

    fun versionDir(context: Context, version: String) = File(AndServer.webRoot(context), version)

    /** Copies the package shipped in assets/h5 into the served folder, once. */
    fun installAssets(context: Context) {
        if (!versionDir(context, DEFAULT_VERSION).isDirectory) copyAsset(context.assets, "h5", AndServer.webRoot(context))
    }

    private fun copyAsset(assets: AssetManager, path: String, dest: File) {
        val children = assets.list(path)
        if (children.isNullOrEmpty()) {
            dest.parentFile?.mkdirs()
            assets.open(path).use { input -> dest.outputStream().use { input.copyTo(it) } }
        } else children.forEach { copyAsset(assets, "$path/$it", File(dest, it)) }
    }

    /** Unpacks a package; entries that would land outside [dir] are refused. */
    fun unzip(zip: File, dir: File) {
        val root = dir.canonicalPath + File.separator
        ZipInputStream(zip.inputStream()).use { zin ->
            generateSequence { zin.nextEntry }.forEach { e ->
                val out = File(dir, e.name)
                require(out.canonicalPath.startsWith(root)) { "bad entry ${e.name}" }
                if (e.isDirectory) out.mkdirs() else {
                    out.parentFile?.mkdirs()
                    out.outputStream().use { zin.copyTo(it) }
                }
            }
        }
    }

    fun savePrepareUpdateH5Version(version: String) = StorageRepositoryImpl.saveValue(KEY_PREPARED, version)

    /** Makes the prepared package the current one; the new version, or null when none waits. */
    fun applyPrepared(): String? {
        val prepared = StorageRepositoryImpl.getStringValue(KEY_PREPARED, "")
        if (prepared.isEmpty()) return null
        StorageRepositoryImpl.saveValue(KEY_CURRENT, prepared)
        StorageRepositoryImpl.deleteValueByKey(KEY_PREPARED)
        return prepared
    }
}
