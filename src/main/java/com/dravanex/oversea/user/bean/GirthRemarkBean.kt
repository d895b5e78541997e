package com.dravanex.oversea.user.bean

/** The remark of one girth record. */
class GirthRemarkBean {
    var userId: String = ""
    var timestamp: Long = 0
    var remark: String? = null
}
