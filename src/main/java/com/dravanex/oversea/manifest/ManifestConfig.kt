/*
 * The JSON is parsed on first access of either property and kept after that; lazy's default mode
 * lets only one thread parse it.
 */
package com.dravanex.oversea.manifest

import com.dravanex.oversea.base.BaseApplication
import com.dravanex.oversea.plugin.model.BottomBarConfig
import com.google.gson.Gson

/** The app's tab-bar configuration, read once from assets/manifest.json. */
object ManifestConfig {
    /**
     * Every parameter has a default, so a key absent from the file keeps that default.
     */
    private class Data(
        val bottomBarConfig: Array<BottomBarConfig> = emptyArray(),
        val mutiDevicesBottomBarConfig: Array<BottomBarConfig>? = null,
    )

    private val data: Data by lazy {
        /**
         * use closes the reader even when parsing throws; BaseApplication.instance must already be
         * set.
         */
        BaseApplication.instance!!.assets.open("manifest.json").reader().use { Gson().fromJson(it, Data::class.java) }
    }

    val bottomBarConfig: Array<BottomBarConfig> get() = data.bottomBarConfig
    val mutiDevicesBottomBarConfig: Array<BottomBarConfig>? get() = data.mutiDevicesBottomBarConfig
}
