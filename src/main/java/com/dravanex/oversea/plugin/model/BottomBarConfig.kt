package com.dravanex.oversea.plugin.model

/** One entry of the tab bar: a tab showing [href], or the quick-entry button (type "add"). */
data class BottomBarConfig(
    val key: String = "",
    val name: String = "",
    val type: String = "",
    var href: String = "",
    val icon: String = "",
    val activated: Int = 0,
)
