package com.dravanex.oversea.util

import android.content.Context
import android.content.Intent
import com.dravanex.oversea.launcher.LauncherActivity
import com.dravanex.oversea.repository.StorageRepositoryImpl

object H5Utils {
    /** The theme colour the page set ("theme_color"), the app's blue by default. */
    fun fetchThemeColor(): String = StorageRepositoryImpl.getStringValue("theme_color", "").ifEmpty { "#3F7CF4" }

    /** The WebView's user agent with the app's marker, which the page reads to know it is in the app. */
    fun getUserAgentString(context: Context, userAgent: String): String =
        "$userAgent yolqn/1.0.0 (${context.packageName}; lang=${StorageRepositoryImpl.getStringValue("language", "en")})"

    /** Starts the app again from the launcher, closing every screen. */
    fun restartApp(context: Context) = context.startActivity(
        LauncherActivity.getCallIntent(context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    )
}
