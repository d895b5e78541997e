/*
 * A factory function that builds a new EventModule on every invocation.
 */
package com.dravanex.oversea.mvp.fragment

import com.dravanex.oversea.jsbridge.module.EventModule

internal object EventModuleProvider : () -> EventModule {
    override fun invoke(): EventModule {
        return EventModule()
    }
}
