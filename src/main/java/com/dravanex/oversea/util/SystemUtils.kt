/*
 * Startup helpers that check network availability and copy the system date format and language
 * into stored preferences when the user follows system settings.
 */
package com.dravanex.oversea.util

import android.content.Context
import android.net.ConnectivityManager
import com.dravanex.oversea.log.LogInterceptor
import com.dravanex.oversea.repository.StorageRepositoryImpl
import java.util.Locale

object SystemUtils {

    fun hasNetwork(context: Context): Boolean {
        try {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val info = cm.activeNetworkInfo
            if (info != null && info.isAvailable)
                return true
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * 初始化转为系统时间格式
     * @param context Context
     */
    fun initDateFormat(context: Context) {
        // Proceeds only when follow_system_dateformat_key is 1, which is also the default when the
        // key is unset.
        if (StorageRepositoryImpl.getIntValue("follow_system_dateformat_key", 1) != 1) return
        StorageRepositoryImpl.fetchSystemDateFormat(context).apply {
            LogInterceptor.logAndWriteBle("BaseApplication", "initDateFormat: $this")
            // Writes only on a change. An unset stored format counts as yyyy/MM/dd, so a system
            // format equal to that saves nothing.
            if (StorageRepositoryImpl.getStringValue("date_format", "yyyy/MM/dd") != this) {
                StorageRepositoryImpl.saveValue("date_format", this, "", 1, 1, 0)
            }
        }
    }

    /** 初始化转为系统语言  */
    fun initLanguage() {
        StorageRepositoryImpl.fetchConfig("language").let {
            // Returns early only when following is off (default 0) and a language config exists. A
            // first run with no config therefore still adopts the system language.
            if (StorageRepositoryImpl.getIntValue("follow_system_language_key", 0) != 1 && it != null) return
        }
        // The language is picked from the default locale's country code, not its language code.
        LanguageUtils.LanguageType.getLanguageTypeByCountry(Locale.getDefault().country).language.apply {
            LogInterceptor.logAndWriteBle("BaseApplication", "initLanguage: $this")
            if (StorageRepositoryImpl.getStringValue("language", "en") != this) {
                StorageRepositoryImpl.saveValue("language", this, "", 0, 1, 0)
            }
        }
    }
}
