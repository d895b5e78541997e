/* Stands in for com.yolanda.jsbridgelib's CustomEvent: passes page events to registered ObserverModules. */
package com.yolanda.jsbridgelib.module.observer

import com.yolanda.jsbridgelib.base.ObserverModule

class CustomEvent {
    private val observers = mutableListOf<ObserverModule>()

    fun registerObserver(observer: ObserverModule) {
        if (observer !in observers) observers.add(observer)
    }

    fun notifyObservers(event: String, data: Any?) {
        observers.forEach { it.onEvent(event, data) }
    }
}
