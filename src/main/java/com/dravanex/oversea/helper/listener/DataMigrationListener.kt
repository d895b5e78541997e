package com.dravanex.oversea.helper.listener

/** Where the start goes after the data-migration check. */
interface DataMigrationListener {
    fun goToMain()
    fun goToLock()
    fun goToWelcome(url: String)
}
