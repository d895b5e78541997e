/*
 * Adapts Glide to EasyPhotos' image engine, so the photo picker's pictures load through Glide,
 * with one shared instance made on first use.
 */
package com.dravanex.oversea.util

import android.content.Context
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.huantansheng.easyphotos.engine.ImageEngine

/** EasyPhotos' images loaded with Glide. */
class GlideEngine private constructor() : ImageEngine {
    override fun loadPhoto(context: Context, uri: Uri, imageView: ImageView) {
        Glide.with(context).load(uri).into(imageView)
    }

    companion object {
        private val engine by lazy { GlideEngine() }
        fun getInstance() = engine
    }
}
