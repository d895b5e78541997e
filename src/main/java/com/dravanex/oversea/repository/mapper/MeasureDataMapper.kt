package com.dravanex.oversea.repository.mapper

import com.dravanex.greendao.table.MeasureData
import com.dravanex.oversea.user.bean.MeasureDataBean

/** From a stored measurement to the bean the screens and the server read. */
object MeasureDataMapper {
    fun toUI(data: MeasureData): MeasureDataBean = data as? MeasureDataBean ?: MeasureDataBean(data)
}
