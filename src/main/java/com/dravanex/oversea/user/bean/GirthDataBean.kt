package com.dravanex.oversea.user.bean

/** A girth record; values holds the measured items by name. */
class GirthDataBean {
    var userId: String = ""
    var timestamp: Long = 0
    var values: HashMap<String, Double> = HashMap()
    var remark: String? = null
    var isUpload: Int = 0
}
