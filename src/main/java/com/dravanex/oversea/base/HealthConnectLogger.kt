package com.dravanex.oversea.base

import com.dravanex.healthconnect.Logger
import com.dravanex.oversea.log.LogInterceptor

/** Writes the Health Connect library's log lines to the app's log. */
class HealthConnectLogger : Logger {
    override fun log(msg: String) = LogInterceptor.logAndWrite("HealthConnect", msg)
}
