package com.dravanex.oversea.eventbus.model

import com.dravanex.oversea.repository.BindDeviceRepositoryImpl

/** Base of the device events: the device's name, model and category come from its bound record. */
abstract class BusDeviceBean(val mac: String) {
    private val bound by lazy { BindDeviceRepositoryImpl.fetchBindDeviceBean(mac) }
    val scaleName: String get() = bound?.scaleName.orEmpty()
    val internalModel: String get() = bound?.internalModel.orEmpty()
    val category: Int get() = bound?.category ?: 0
}
