package com.dravanex.oversea.jsbridge.bean

import com.google.gson.JsonObject

/** The H5 package download's state as the page reads it: status and progress (0..1). */
object DownloadProcess {
    private fun of(status: String, progress: Double) = JsonObject().apply { addProperty("status", status); addProperty("progress", progress) }
    fun downloading(progress: Double) = of("downloading", progress)
    fun success() = of("success", 1.0)
    fun fail() = of("fail", 0.0)
}
