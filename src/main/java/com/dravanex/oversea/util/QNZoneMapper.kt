package com.dravanex.oversea.util

import com.qiniu.android.common.Zone

/** The Qiniu upload region of a region name. */
object QNZoneMapper {
    fun get(name: String): Zone = if (name == "northAmerica") Zone.zoneNa0 else Zone.zone0
}
