// Stands in for the maker base library's JSON helper (Gson).
package com.dravanex.base.utils

import com.google.gson.Gson

object JsonUtils {
    @JvmField val mGson = Gson()

    @JvmStatic
    fun <T> jsonToBean(json: String, type: Class<T>): T? = runCatching { mGson.fromJson(json, type) }.getOrNull()
}
