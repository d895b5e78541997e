// Stands in for EasyPhotos' entry: the camera takes a photo into the app's cache through the
// FileProvider; the album is the system's image picker. Results come as Photos, or onCancel.
package com.huantansheng.easyphotos

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.engine.ImageEngine
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.huantansheng.easyphotos.ui.ResultFragment
import java.io.File

object EasyPhotos {
    fun createCamera(fragment: Fragment, useSystemCamera: Boolean) = AlbumBuilder(fragment, true)

    /**
     * showCamera, useWidth and engine are ignored here: the system picker opens, while EasyPhotos
     * shows its own album screen, loading images through the engine.
     */
    fun createAlbum(fragment: Fragment, showCamera: Boolean, useWidth: Boolean, engine: ImageEngine) = AlbumBuilder(fragment, false)

    class AlbumBuilder(private val fragment: Fragment, private val camera: Boolean) {
        private var authority = ""
        private var count = 1

        fun setFileProviderAuthority(authority: String) = apply { this.authority = authority }

        fun setCount(count: Int) = apply { this.count = count }

        fun start(callback: SelectCallback) {
            val context = fragment.requireContext()
            if (camera) {
                val file = File(File(context.cacheDir, "easyphotos").apply { mkdirs() }, "IMG_${System.nanoTime()}.jpg")
                val uri = FileProvider.getUriForFile(context, authority, file)
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                ResultFragment.start(fragment.childFragmentManager, intent) { code, _ ->
                    if (code == Activity.RESULT_OK && file.length() > 0) callback.onResult(arrayListOf(Photo(file.path)), false)
                    else callback.onCancel()
                }
            } else {
                val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, count > 1)
                ResultFragment.start(fragment.childFragmentManager, intent) { code, data ->
                    val uris = if (code == Activity.RESULT_OK) uris(data).take(count) else emptyList()
                    // isOriginal is always false in this stub, while EasyPhotos reports whether
                    // the person chose original images.
                    if (uris.isEmpty()) callback.onCancel() else callback.onResult(ArrayList(uris.map { Photo.copyOf(context, it) }), false)
                }
            }
        }
    }

    /** The picked uris of a picker's answer: its clip data, or its data. */
    fun uris(data: Intent?): List<Uri> {
        val clip = data?.clipData ?: return listOfNotNull(data?.data)
        return (0 until clip.itemCount).map { clip.getItemAt(it).uri }
    }
}
