package com.dravanex.oversea.eventbus.model

import com.dravanex.neckmassager.model.NeckMassagerStatus

/** Status of a neck massager. */
data class BusNeckMassagerStatusBean(val deviceMac: String, val neckMassagerStatus: NeckMassagerStatus)
