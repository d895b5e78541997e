/* Stands in for com.yolanda.jsbridgelib's ObserverModule: a module told of page events by CustomEvent. */
package com.yolanda.jsbridgelib.base

interface ObserverModule {
    fun onEvent(event: String, data: Any?)
}
