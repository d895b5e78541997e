package com.dravanex.oversea.hotfix

import android.app.Activity
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.dravanex.oversea.base.BaseApplication
import com.dravanex.oversea.base.net.Api
import com.dravanex.oversea.log.LogInterceptor
import com.dravanex.oversea.repository.StorageRepositoryImpl
import com.dravanex.oversea.server.H5ZipOperator

/** Hot updates of the local H5 package. */
object HotReloading {
    /** The address to load: pages of the app's own package ("overseas") go to its current version. */
    fun hotfixUrl(module: String, url: String): String = if (module == "overseas") Api.checkAndReplaceToNewH5(url) else url

    /**
     * A downloaded package waits to be applied: with [later] on the app's next return to the
     * foreground, otherwise silently once the app comes back after a minute away.
     */
    fun prepared(version: String, later: Boolean) {
        H5ZipOperator.savePrepareUpdateH5Version(version)
        LogInterceptor.logAndWriteH5("H5包已下载，等待更新: $version")
        if (later) BaseApplication.laterHotfix = true else BaseApplication.silentUpdate = true
    }

    /** Applies the waiting package now: the pages reload with a clean cache. */
    fun laterUpdate(activity: Activity) {
        BaseApplication.laterHotfix = false
        StorageRepositoryImpl.saveValue("local_update_clean_cache", 1)
        LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("action_h5_silent_update"))
    }
}
