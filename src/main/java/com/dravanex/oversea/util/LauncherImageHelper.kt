package com.dravanex.oversea.util

import android.content.Context
import java.io.File

/** Keeps the launch screen's image cache to the logo of the newest bound device. */
object LauncherImageHelper {
    fun updateLauncherImage(context: Context) {
        val current = SyncUtils.fetchLauncherImage(context)
        File(context.cacheDir, "launcher").listFiles()?.filter { current != null && it != current }?.forEach { it.delete() }
    }
}
