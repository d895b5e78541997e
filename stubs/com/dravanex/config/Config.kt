// Stands in for the maker's module configuration: the ARouter paths and groups of the providers that
// the optional modules (kitchen, rope) register.
package com.dravanex.config

open class AppConfig {
    val GROUP_FOODIET = "foodiet"
    val GROUP_KITCHEN = "kitchen"
    val GROUP_ROPE = "rope"
    val PROVIDER_FOODIET_NAVIGATE = "/foodiet/navigate"
    val PROVIDER_FOODIET_DATA = "/foodiet/data"
    val PROVIDER_FOODIET_LIFECYCLE = "/foodiet/lifecycle"
    val PROVIDER_KITCHEN_CTRL = "/kitchen/ctrl"
    val PROVIDER_DATA_ROPE = "/rope/data"
    val PROVIDER_ROPE_CTRL = "/rope/ctrl"
    val PROVIDER_ROPE_LIFECYCLE = "/rope/lifecycle"
}

object ConfigManager {
    var appConfig = AppConfig()
        private set

    @JvmStatic
    fun init(config: AppConfig) { appConfig = config }
}
