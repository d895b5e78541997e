package com.dravanex.oversea.util

/** Whether the url is one of the pages listed (a listed route contained in it). */
fun checkUrls(url: String, urls: List<String>): Boolean = urls.any { url.contains(it) }
