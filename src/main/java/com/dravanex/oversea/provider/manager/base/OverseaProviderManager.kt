package com.dravanex.oversea.provider.manager.base

import android.content.pm.PackageManager
import com.dravanex.base.ProviderManager

/**
 * Base of the feature-module managers. A module is in the app when the manifest's application
 * meta-data names it with true (e.g. `<meta-data android:name="FascialGunModule" android:value="true"/>`).
 */
abstract class OverseaProviderManager {
    abstract fun hasFunction(): Boolean

    protected fun isModuleEnabled(module: String): Boolean {
        val app = ProviderManager.application ?: return false
        return runCatching {
            app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA).metaData?.getBoolean(module)
        }.getOrNull() == true
    }
}
