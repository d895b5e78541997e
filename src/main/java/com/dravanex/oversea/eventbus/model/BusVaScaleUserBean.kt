package com.dravanex.oversea.eventbus.model

import com.dravanex.scale.model.vaconfig.VaScaleUserInfo

/** The user read from a VA button scale's slot. */
data class BusVaScaleUserBean(val mac: String, val scaleUser: VaScaleUserInfo?)
