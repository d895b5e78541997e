package com.dravanex.oversea.eventbus.model

import com.dravanex.oversea.user.bean.BindDeviceBean

/** A stable weight (baby mode) from a bound scale. */
data class BusStableWeightScaleMeasuredBean(val bindDeviceBean: BindDeviceBean, val weight: Double)
