// Stands in for the maker base library's app state listener.
package com.dravanex.base.qnbaselibrary.interfaces

interface QNUtilsListener {
    fun onAppBackground()
    fun onAppFinish()
    fun onAppForeground()
}
