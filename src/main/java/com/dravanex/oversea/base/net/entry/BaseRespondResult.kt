/*
 * Adds the reply's data, null until set, to the state; toString prints it too.
 */
package com.dravanex.oversea.base.net.entry

/** A reply carrying data. */
class BaseRespondResult<T> : BaseStateResult() {
    var data: T? = null

    override fun toString() = "BaseRespondResult(code=$code, msg=$msg, data=$data)"
}
