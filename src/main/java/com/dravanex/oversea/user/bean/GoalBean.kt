package com.dravanex.oversea.user.bean

/** A girth goal; id is the server's id. */
class GoalBean {
    var id: String = ""
    var userId: String = ""
    var girthType: String = ""
    var target: Double = 0.0
    var finished: Boolean = false
}
