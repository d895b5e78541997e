/*
 * Renders any object as its class name plus reflected field values.
 */
package com.dravanex.oversea.util

fun Any.formatToString(): String {
    return javaClass.declaredFields.joinToString(prefix = "${javaClass.simpleName}(", postfix = ")") {
        it.isAccessible = true
        "${it.get(this) ?: "null"}"
    }
}
