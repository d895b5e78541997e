/*
 * Turns a device status bean into JSON with the fragment's Gson, logs it and forwards it to the
 * fragment's H5 status callback, ignoring invalid beans.
 */
package com.dravanex.oversea.mvp.fragment

import com.dravanex.oversea.jsbridge.bean.H5DeviceStatusBean
import com.dravanex.oversea.log.LogInterceptor

internal class DeviceStatusCallback(
    private val fragment: HtmlFragment,
) : (H5DeviceStatusBean) -> Unit {
    override fun invoke(bean: H5DeviceStatusBean) {
        if (!bean.isValid()) {
            return
        }
        val json: String = fragment.mGson.toJson(bean)
        LogInterceptor.logAndWriteH5("蓝牙连接状态回调给h5: $json")
        // Delivery is skipped when no H5 callback is registered.
        fragment.mOnDeviceStatusChangeCallback?.apply(json)
    }
}
