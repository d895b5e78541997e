package com.dravanex.oversea.base.net.entry

/** A girth (tape) measurement as the server keeps it: the values are one JSON text. */
class GirthDataResult {
    var userId: String = ""
    var timeStamp: Long = 0
    var remark: String? = null
    var data: String? = null
}
