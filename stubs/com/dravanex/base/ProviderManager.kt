// Stands in for the maker base library's module registry start-up: keeps the application.
package com.dravanex.base

import android.app.Application

object ProviderManager {
    var application: Application? = null
        private set

    @JvmStatic
    fun init(app: Application, debug: Boolean) {
        application = app
    }
}
