package com.dravanex.oversea.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

/** The view that a mask blurs as its background. */
object BlurUtils {
    private var blurView: View? = null

    fun setBlurView(view: View?) {
        blurView = view
    }

    /** A blurred picture of the view (drawn small, then scaled up), null when there is none. */
    fun blur(): Bitmap? {
        val v = blurView?.takeIf { it.width > 0 && it.height > 0 } ?: return null
        val small = Bitmap.createBitmap((v.width / 8).coerceAtLeast(1), (v.height / 8).coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        Canvas(small).apply { scale(1 / 8f, 1 / 8f) }.let { v.draw(it) }
        return Bitmap.createScaledBitmap(small, v.width, v.height, true)
    }
}
