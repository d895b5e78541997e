// Stands in for the maker base library's activity, bar and size helpers.
package com.dravanex.base.qnbaselibrary.utils

import android.app.Activity
import android.content.res.Resources
import com.dravanex.base.qnbaselibrary.QNUtils

object QNActivityUtils {
    @JvmStatic fun getTopActivity(): Activity? = QNUtils.getInstance().activities.lastOrNull()

    /** Finishes every open activity whose class name is not in keep. */
    @JvmStatic
    fun finishFilterActivities(keep: List<String>) =
        QNUtils.getInstance().activities.toList().filter { it.javaClass.name !in keep }.forEach { it.finish() }
}

object QNBarUtils {
    /** Height of the status bar in pixels. */
    @JvmStatic
    fun fetchSafeTop(activity: Activity): Int {
        val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) activity.resources.getDimensionPixelSize(id) else 0
    }
}

object QNSizeUtils {
    @JvmStatic fun dp2px(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
