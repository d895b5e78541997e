package com.dravanex.oversea.base.net.entry

import com.dravanex.oversea.user.bean.BindDeviceBean
import com.dravanex.oversea.user.bean.DeviceInfoBean

/** The user's bound devices with the catalogue entries of their models. */
class BindDeviceListData(
    var bindDeviceList: List<BindDeviceBean> = emptyList(),
    var deviceInfoList: List<DeviceInfoBean> = emptyList()
)
