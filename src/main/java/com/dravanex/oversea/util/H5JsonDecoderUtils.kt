package com.dravanex.oversea.util

/** JSON for the H5 side and the request bodies, with HTML characters left as they are. */
object H5JsonDecoderUtils {
    private val gson = H5JsonGsonFactory()

    fun toJson(any: Any?): String = gson.toJson(any)

    fun <T> jsonToBean(json: String, clazz: Class<T>): T = gson.fromJson(json, clazz)
}
