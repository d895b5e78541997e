package com.dravanex.oversea.constant

import com.dravanex.oversea.base.BaseApplication

object SystemConst {
    /** The app's default heat unit for the settings sync (0, kcal) when the user has set none. */
    const val heatUnitDefault = 0

    /** Log files other parts leave in files/extlog, uploaded with the app's own log. */
    @get:JvmName("extLogFileList")
    val extLogFiles: List<String>
        get() = BaseApplication.instance?.filesDir?.resolve("extlog")?.listFiles()?.map { it.path }.orEmpty()

    fun getExtLogFiles(): List<String> = extLogFiles
}
