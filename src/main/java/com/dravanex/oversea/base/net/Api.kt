package com.dravanex.oversea.base.net

import com.google.gson.JsonObject

/** The cloud server's addresses. The base URL comes from the system property [KEY_SERVER_URL]. */
object Api {
    const val KEY_SERVER_URL = "oversea.server.url"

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
}
