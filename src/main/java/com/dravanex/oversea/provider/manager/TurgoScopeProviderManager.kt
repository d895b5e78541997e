package com.dravanex.oversea.provider.manager

import com.dravanex.oversea.provider.manager.base.OverseaProviderManager

/** The blood-pressure monitor feature. */
object TurgoScopeProviderManager : OverseaProviderManager() {
    override fun hasFunction(): Boolean = isModuleEnabled("TurgoScopeModule")
}
