/*
 * Each call builds a new Gson that writes <, > and & unescaped.
 */
package com.dravanex.oversea.util

import com.google.gson.Gson
import com.google.gson.GsonBuilder

internal object H5JsonGsonFactory : () -> Gson {
    override fun invoke(): Gson = GsonBuilder()
        .disableHtmlEscaping()
        .create()

}
