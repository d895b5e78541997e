package com.dravanex.oversea.util.fitbit

import android.graphics.Bitmap
import android.graphics.Color

object ImageUtils {
    /** A copy whose coloured pixels take [color] (their own alpha kept); white and clear pixels stay. */
    fun replaceColorPixExceptWhite(bitmap: Bitmap, color: Int): Bitmap {
        val out = bitmap.copy(Bitmap.Config.ARGB_8888, true)
        val px = IntArray(out.width * out.height)
        out.getPixels(px, 0, out.width, 0, 0, out.width, out.height)
        for (i in px.indices) {
            val p = px[i]
            if (Color.alpha(p) != 0 && p or 0xFF000000.toInt() != Color.WHITE) px[i] = (color and 0x00FFFFFF) or (p and 0xFF000000.toInt())
        }
        out.setPixels(px, 0, out.width, 0, 0, out.width, out.height)
        return out
    }
}
