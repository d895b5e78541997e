// Stands in for the maker BLE SDK's hook that hands its log lines to the app.
package com.dravanex.qnble.utils

fun interface QNExternalLogListener {
    fun onLog(tag: String, msg: String)
}

class QNExternalLogManager private constructor() {
    internal var listener: QNExternalLogListener? = null

    fun setQnExternalLogListener(l: QNExternalLogListener?) { listener = l }

    companion object {
        private val INSTANCE = QNExternalLogManager()
        @JvmStatic fun getInstance() = INSTANCE
    }
}
