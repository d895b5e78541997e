/*
 * Every call ends in Log.i under the resolved tag, except exceptions, which go to Log.e with the
 * throwable attached.
 */
package com.dravanex.oversea.log

import android.util.Log

/**
 * The app's log: general, Bluetooth and H5 lines, each under its own tag.
 */
object LogInterceptor {

    private const val TAG_BLE = "OverseaBle"
    private const val TAG_H5 = "OverseaH5"

    fun logAndWrite(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    fun logAndWriteBle(msg: String) = logAndWrite(TAG_BLE, msg)

    /**
     * The given tag is appended to the base, e.g. tag "Scan" logs under "OverseaBle-Scan".
     */
    fun logAndWriteBle(tag: String, msg: String) = logAndWrite("$TAG_BLE-$tag", msg)

    fun logAndWriteBleException(e: Throwable) {
        Log.e(TAG_BLE, e.message, e)
    }

    fun logAndWriteH5(msg: String) = logAndWrite(TAG_H5, msg)

    fun logAndWriteH5(tag: String, msg: String) = logAndWrite("$TAG_H5-$tag", msg)
}
