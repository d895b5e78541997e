// Stands in for the maker BLE SDK's log helper: writes to logcat and to the external log listener.
package com.dravanex.qnble.utils

import android.util.Log

object QNLogUtils {
    @JvmStatic
    fun error(msg: String) = logAndWrite("QNBle", msg)

    @JvmStatic
    fun logAndWrite(tag: String, msg: String) {
        Log.i(tag, msg)
        QNExternalLogManager.getInstance().listener?.onLog(tag, msg)
    }
}
