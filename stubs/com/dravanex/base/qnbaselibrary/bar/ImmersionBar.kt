// Stands in for the status-bar helper of the maker base library: collects the settings and applies
// them to the activity's window on init().
package com.dravanex.base.qnbaselibrary.bar

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

class ImmersionBar private constructor(private val activity: Activity) {
    private var color = Color.BLACK
    private var alpha = 1f
    private var darkFont = false
    private var fits = false
    private var keyboard = false
    private var transparentNavigation = false

    fun transparentBar() = apply { color = Color.TRANSPARENT; transparentNavigation = true }
    fun transparentStatusBar() = apply { color = Color.TRANSPARENT }
    fun statusBarAlpha(a: Float) = apply { alpha = a }
    /**
     * The alphaIfUnsupported argument is ignored in this stub, unlike ImmersionBar, which applies
     * it as the status bar's alpha on devices that cannot show a dark status-bar font.
     */
    fun statusBarDarkFont(dark: Boolean, alphaIfUnsupported: Float) = apply { darkFont = dark }
    fun fitsSystemWindows(fit: Boolean) = apply { fits = fit }
    fun statusBarColorInt(c: Int) = apply { color = c }
    fun keyboardEnable(enable: Boolean) = apply { keyboard = enable }

    fun init() {
        val w = activity.window
        w.statusBarColor = Color.argb((Color.alpha(color) * alpha).toInt(), Color.red(color), Color.green(color), Color.blue(color))
        if (transparentNavigation) w.navigationBarColor = Color.TRANSPARENT
        var flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        if (darkFont) flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        @Suppress("DEPRECATION")
        w.decorView.systemUiVisibility = flags
        (activity.findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0))?.fitsSystemWindows = fits
        w.setSoftInputMode(if (keyboard) WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE else WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED)
    }

    /** Nothing is held beyond the activity, so there is nothing to release. */
    fun destroy() {}

    companion object {
        @JvmStatic fun with(activity: Activity) = ImmersionBar(activity)
    }
}
