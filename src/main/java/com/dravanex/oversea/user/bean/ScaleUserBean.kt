package com.dravanex.oversea.user.bean

/** A scale user slot as the server lists it. */
class ScaleUserBean {
    var scaleUserId: String = ""
    var mac: String = ""
    var userId: String = ""
    var index: Int = 0
    var key: Int = 0
    var scaleUserMethod: Int? = null
}
