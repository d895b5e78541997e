package com.dravanex.oversea.util

import com.google.gson.Gson
import com.google.gson.GsonBuilder

private object H5JsonGsonFactory : () -> Gson {
    override fun invoke(): Gson = GsonBuilder()
        .disableHtmlEscaping()
        .create()

}
