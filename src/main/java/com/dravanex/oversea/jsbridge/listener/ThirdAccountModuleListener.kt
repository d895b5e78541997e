package com.dravanex.oversea.jsbridge.listener

import com.google.gson.JsonObject

/** What ThirdAccountModule asks of the page's host: third-party sign-in and health apps. */
interface ThirdAccountModuleListener {
    fun getThirdAuth(type: String, callback: (Boolean, Int?, JsonObject?) -> Unit)
    fun doThirdAppOperation(type: String, enable: Int, callback: (Boolean) -> Unit)
}
