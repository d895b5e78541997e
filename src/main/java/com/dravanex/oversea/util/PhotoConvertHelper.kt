/*
 * Turns picked photos into H5ImageBeans: each is decoded at a power-of-two sample, written as a
 * JPEG at quality 80 and read back as a data url; photos that can't be decoded are dropped.
 */
package com.dravanex.oversea.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import com.huantansheng.easyphotos.models.album.entity.Photo
import java.io.File

/** Picked photos made ready for the page: scaled to at most 1280 px a side, saved as JPEG beside the original. */
object PhotoConvertHelper {
    private const val MAX_SIDE = 1280

    fun convert(photos: ArrayList<Photo>): List<H5ImageBean> = photos.mapNotNull { photo ->
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(photo.path, bounds)
        var sample = 1
        // Doubles the sample until the long side fits: 4000 x 3000 needs sample 4, which decodes
        // to about 1000 x 750.
        while (maxOf(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) sample *= 2
        val bitmap = BitmapFactory.decodeFile(photo.path, BitmapFactory.Options().apply { inSampleSize = sample }) ?: return@mapNotNull null
        // Picking the same photo again overwrites the same file.
        val file = File(File(photo.path).parentFile, "h5_${File(photo.path).nameWithoutExtension}.jpg")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 80, it) }
        H5ImageBean(file.path, bitmap.width, bitmap.height, "data:image/jpeg;base64," + Base64.encodeToString(file.readBytes(), Base64.NO_WRAP))
    }
}
