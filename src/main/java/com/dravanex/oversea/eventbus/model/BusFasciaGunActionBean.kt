package com.dravanex.oversea.eventbus.model

import com.dravanex.fascialgun.constant.tsz.GunOperation

/** A button pressed on a TSZ (360) fascia gun. */
class BusFasciaGunActionBean(mac: String, operation: GunOperation) : BusDeviceBean(mac) {
    val justAction = operation.code
}
