package com.dravanex.oversea.base.net.entry

import com.dravanex.oversea.user.bean.DeviceInfoBean

/** The device catalogue's answer to a look-up. */
class DeviceInfoListData {
    var deviceModels: List<DeviceInfoBean> = emptyList()
}
