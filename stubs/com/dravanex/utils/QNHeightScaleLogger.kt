// Stands in for the maker SDK's height-scale logger (logcat).
package com.dravanex.utils

import android.util.Log

object QNHeightScaleLogger {
    @JvmStatic fun innerD(msg: String) { Log.d("HeightScale", msg) }

    @JvmStatic fun e(msg: String) { Log.e("HeightScale", msg) }
}
