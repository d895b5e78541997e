package com.dravanex.oversea.base.net.entry

/** The server's reply state: code 200 is success. */
open class BaseStateResult {
    var code: Int = 0
    var msg: String? = null
    val success: Boolean get() = code == 200

    override fun toString() = "${javaClass.simpleName}(code=$code, msg=$msg)"
}
