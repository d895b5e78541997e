package com.dravanex.oversea.provider.manager

import com.dravanex.oversea.provider.manager.base.OverseaProviderManager

/** The fascia-gun feature. */
object FascialGunProviderManager : OverseaProviderManager() {
    override fun hasFunction(): Boolean = isModuleEnabled("FascialGunModule")
}
