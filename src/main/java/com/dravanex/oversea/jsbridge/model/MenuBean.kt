package com.dravanex.oversea.jsbridge.model

/** A button of the native navigation bar: its text and icon (a name or url). */
class MenuBean {
    var title: String? = null
    var icon: String? = null
}
