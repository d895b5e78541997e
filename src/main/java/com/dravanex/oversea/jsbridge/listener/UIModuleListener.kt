package com.dravanex.oversea.jsbridge.listener

import com.yolanda.jsbridgelib.jsbridge.module.JBCallback

/**
 * What UIModule asks of the page's host: back handling, status bar, the tab bar and the page's
 * lifecycle callbacks.
 */
interface UIModuleListener {
    fun setPageBackOperate(supportBack: Boolean?, backListener: JBCallback?)
    fun setStatusBarDarkFont(isDark: Boolean)
    fun switchTabBar(key: String?)
    fun switchTabBarDot(key: String?, isShowDot: Boolean, bgColor: String?)
    fun setTabBarClickable(isClickable: Boolean)
    fun switchTabBarVisible(isVisible: Double)
    fun onRegisterPageLifeCycleEvent(
        resume: JBCallback?,
        pause: JBCallback?,
        destroy: JBCallback?,
        willResume: JBCallback?,
        willPause: JBCallback?
    )

    fun onRegisterAppLifeCycleEvent(enterForeground: JBCallback?, enterBackground: JBCallback?)
}
