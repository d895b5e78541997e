package com.dravanex.oversea.base.net.entry

/** One page of a pull after a cursor: the rows, the ids deleted on the server, and the new cursor. */
class BaseLastDataResult<T> {
    var list: List<T> = emptyList()
    val deletedList: List<String>? = null
    var lastUpdatedAt: Long = 0
    var lastId: String = "0"
}
