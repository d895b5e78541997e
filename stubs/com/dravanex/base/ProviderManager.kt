// Stands in for the maker base library's module registry start-up: keeps the application and whether
// it runs in debug mode.
package com.dravanex.base

import android.app.Application

object ProviderManager {
    var application: Application? = null
        private set
    var debug = false
        private set

    @JvmStatic
    fun init(app: Application, debug: Boolean) {
        application = app
        this.debug = debug
    }
}
