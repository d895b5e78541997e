package com.dravanex.oversea.jsbridge.bean

/** The page's request to show or hide the dot on a tab (key) in a colour. */
class SwitchTabBarDotBean {
    var key: String? = null
    var isShowDot: Boolean = false
    var bgColor: String? = null
}
