/*
 * Host of the launcher screen: supplies its context and shows a launch image file.
 */
package com.dravanex.oversea.launcher.mvp.view

import android.content.Context
import java.io.File

interface LauncherView {
    val mContext: Context
    fun showLauncherImage(launcherImage: File)
}
