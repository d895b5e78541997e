/*
 * Builds the tab-bar icon bitmaps from the bar configs and keeps them in a shared map keyed by
 * icon name, with a resting and an activated picture for each name; the map stays empty until
 * initIcon runs.
 */
package com.dravanex.oversea.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import com.dravanex.oversea.manifest.ManifestConfig

/**
 * The tab-bar icons: plain placeholders, one solid shape per icon name (circle, square, diamond,
 * triangle in turn), grey at rest and dark under "<icon>_activated" (tinted with the theme colour
 * when shown).
 */
object IconUtil {
    val iconMap = HashMap<String, Any?>()

    fun initIcon(context: Context) {
        // 24 dp in pixels, at least 8; at density 2.75 that is 66 px.
        val size = (24 * context.resources.displayMetrics.density).toInt().coerceAtLeast(8)
        // distinct gives an icon named in both configs a single index, so it gets one shape.
        val icons = (ManifestConfig.bottomBarConfig + (ManifestConfig.mutiDevicesBottomBarConfig ?: emptyArray())).map { it.icon }.distinct()
        icons.forEachIndexed { i, icon ->
            iconMap[icon] = shape(i, size, Color.rgb(0x9A, 0xA0, 0xA6))
            iconMap["${icon}_activated"] = shape(i, size, Color.rgb(0x33, 0x33, 0x33))
        }
    }

    private fun shape(kind: Int, size: Int, color: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }
        val s = size.toFloat()
        val path = Path()
        // The index picks the shape in a cycle of four, so the fifth icon is a circle again.
        when (kind % 4) {
            0 -> path.addCircle(s / 2, s / 2, s / 2, Path.Direction.CW)
            1 -> path.addRect(s / 8, s / 8, s * 7 / 8, s * 7 / 8, Path.Direction.CW)
            2 -> path.apply { moveTo(s / 2, 0f); lineTo(s, s / 2); lineTo(s / 2, s); lineTo(0f, s / 2); close() }
            else -> path.apply { moveTo(s / 2, 0f); lineTo(s, s); lineTo(0f, s); close() }
        }
        Canvas(bitmap).drawPath(path, paint)
        return bitmap
    }
}
