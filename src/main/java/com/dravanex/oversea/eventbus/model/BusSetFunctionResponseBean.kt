/*
 * Pairs a FunctionType with its Boolean result and a nullable device MAC.
 */
package com.dravanex.oversea.eventbus.model

import com.dravanex.oversea.mvp.manager.NeckMassagerManager

data class BusSetFunctionResponseBean(
    val type: NeckMassagerManager.FunctionType,
    val result: Boolean,
    val deviceMac: String?
)
