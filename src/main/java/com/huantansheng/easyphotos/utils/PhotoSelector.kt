/*
 * Opens the system image picker through ResultFragment, with multi-select capped at maxNum. On
 * RESULT_OK it copies the returned uris into Photo objects and converts them to H5ImageBean on a
 * new thread, so method runs off the main thread.
 */
package com.huantansheng.easyphotos.utils

import android.app.Activity
import android.content.Intent
import android.provider.MediaStore
import androidx.fragment.app.FragmentManager
import com.dravanex.oversea.util.H5ImageBean
import com.dravanex.oversea.util.PhotoConvertHelper
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.huantansheng.easyphotos.ui.ResultFragment

/** Android 13's photo picker (no storage permission), for up to maxNum images; nothing on cancel. */
object PhotoSelector {
    fun selectPhoto(manager: FragmentManager?, method: (List<H5ImageBean>) -> Unit, maxNum: Int) {
        // Without a manager, or when its first fragment has no context, nothing opens and method
        // is never called.
        val context = manager?.fragments?.firstOrNull()?.context ?: return
        val intent = Intent(MediaStore.ACTION_PICK_IMAGES).setType("image/*")
        // The extra is set only for maxNum above 1; take(maxNum) still trims whatever comes back.
        if (maxNum > 1) intent.putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, maxNum)
        ResultFragment.start(manager, intent) { code, data ->
            val uris = if (code == Activity.RESULT_OK) EasyPhotos.uris(data).take(maxNum) else emptyList()
            // An empty or cancelled result never starts the thread, so method is not called with
            // an empty list.
            if (uris.isNotEmpty()) Thread { method(PhotoConvertHelper.convert(ArrayList(uris.map { Photo.copyOf(context, it) }))) }.start()
        }
    }
}
