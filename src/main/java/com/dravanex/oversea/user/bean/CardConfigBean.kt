package com.dravanex.oversea.user.bean

/** Order and visibility of one home card of a user. */
class CardConfigBean {
    var userId: String = ""
    var cardKey: String = ""
    var sort: Int = 0
    var display: Int = 1
}
