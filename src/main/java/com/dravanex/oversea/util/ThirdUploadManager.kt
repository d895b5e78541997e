package com.dravanex.oversea.util

/** Reports a health app's switch state (1 on, 0 off) to the page that changed it. */
object ThirdUploadManager {
    interface StatusListener {
        fun onStatus(status: Int)
    }

    var statusListener: StatusListener? = null

    fun clearStatusListener() {
        statusListener = null
    }
}
