package com.dravanex.oversea.base.net

import com.dravanex.oversea.repository.StorageRepositoryImpl
import com.dravanex.oversea.server.H5ZipOperator
import com.google.gson.JsonObject
import com.yolanda.kitchen.server.consts.ConfigConst

/** The cloud server's addresses. The base URL comes from the system property [KEY_SERVER_URL]. */
object Api {
    const val KEY_SERVER_URL = "oversea.server.url"
    /** Stored H5 address set on the H5 address page; empty for the local package. */
    const val KEY_DEBUG_H5_URL = "debug_h5_url"

    val SERVER_URL: String
        get() = System.getProperty(KEY_SERVER_URL, "").let { if (it.isEmpty() || it.endsWith("/")) it else "$it/" }

    /** The H5 request's JSON parameters as a query map; JSON nulls are left out, other values sent as text. */
    fun constructHttpParams(params: JsonObject): HashMap<String, String> {
        val map = HashMap<String, String>()
        params.entrySet().forEach { (k, v) ->
            if (!v.isJsonNull) map[k] = if (v.isJsonPrimitive) v.asString else v.toString()
        }
        return map
    }

    private val LOCAL_H5 = Regex("^(http://127\\.0\\.0\\.1:\\d+/)[^/?]+/")

    /** The address set on the H5 address page, else the local server's address of the current H5 package. */
    fun getH5Url(): String = StorageRepositoryImpl.getStringValue(KEY_DEBUG_H5_URL, "").ifEmpty {
        "http://127.0.0.1:${StorageRepositoryImpl.getIntValue("localServerPort", ConfigConst.port)}/${H5ZipOperator.currentVersion()}/"
    }

    /** Switches to a downloaded H5 package if one waits, and points a local page at the current package. */
    fun checkAndReplaceToNewH5(url: String): String {
        H5ZipOperator.applyPrepared()
        return url.replace(LOCAL_H5, "$1${H5ZipOperator.currentVersion()}/")
    }
}
