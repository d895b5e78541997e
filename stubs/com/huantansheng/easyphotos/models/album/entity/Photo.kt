// Stands in for EasyPhotos' picked photo: the path of a local copy of what was picked.
package com.huantansheng.easyphotos.models.album.entity

import android.content.Context
import android.net.Uri
import java.io.File

class Photo(val path: String) {
    companion object {
        /** Copies the picked content into the app's cache, so it has a path. */
        fun copyOf(context: Context, uri: Uri): Photo {
            val type = context.contentResolver.getType(uri) ?: "image/jpeg"
            val file = File(File(context.cacheDir, "easyphotos").apply { mkdirs() }, "IMG_${System.nanoTime()}.${type.substringAfter('/')}")
            context.contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
            return Photo(file.path)
        }
    }
}
