package com.dravanex.oversea.util

/** A picked image as the page gets it: the local file to upload, its size and a data url to show. */
class H5ImageBean(val path: String, val width: Int, val height: Int, val base64: String)
