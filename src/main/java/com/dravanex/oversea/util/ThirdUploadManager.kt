package com.dravanex.oversea.util

/** Reports a health app's switch state (1 on, 0 off) to the page that changed it. */
object ThirdUploadManager {
    interface StatusListener {
        fun onStatus(status: Int)
    }

    // Read as a property by MainActivity and through get/set by HtmlFragment.
    @get:JvmName("statusListenerValue")
    @set:JvmName("statusListenerValue")
    var statusListener: StatusListener? = null

    fun setStatusListener(listener: StatusListener) {
        statusListener = listener
    }

    fun getStatusListener() = statusListener

    fun clearStatusListener() {
        statusListener = null
    }
}
