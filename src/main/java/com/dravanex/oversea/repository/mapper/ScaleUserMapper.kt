package com.dravanex.oversea.repository.mapper

import com.dravanex.greendao.table.ScaleUser
import com.dravanex.oversea.user.bean.ScaleUserBean

/** From a scale user slot of the server to its local row. */
object ScaleUserMapper {
    fun toScaleUser(bean: ScaleUserBean): ScaleUser =
        ScaleUser(null, bean.index, bean.scaleUserId, bean.mac, bean.userId, bean.key, bean.scaleUserMethod, false)
}
