package com.dravanex.oversea.util

import com.dravanex.oversea.log.LogInterceptor
import com.dravanex.qnble.utils.QNExternalLogListener

/** Writes the BLE SDK's log lines to the app's BLE log. */
class ExternalLogImpl : QNExternalLogListener {
    override fun onLog(tag: String, msg: String) = LogInterceptor.logAndWriteBle(tag, msg)
}
