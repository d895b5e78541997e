/*
 * Wraps a single list, which stays null when the reply carries none.
 */
package com.dravanex.oversea.base.net.entry

class BaseSingleList<T> {
    var list: List<T>? = null
}
