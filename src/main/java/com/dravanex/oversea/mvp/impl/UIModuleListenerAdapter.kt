/*
 * Gives each UIModuleListener member listed here a default that does nothing, so an implementing
 * host overrides only the calls it handles.
 */
package com.dravanex.oversea.mvp.impl

import com.dravanex.oversea.jsbridge.listener.UIModuleListener
import com.dravanex.oversea.jsbridge.model.ConfigBean
import com.dravanex.oversea.jsbridge.model.MenuBean
import com.dravanex.oversea.jsbridge.module.UIModule
import com.yolanda.jsbridgelib.jsbridge.module.JBCallback

/**
 * A UIModuleListener with empty native-bar and loading defaults, for hosts that draw none.
 */
interface UIModuleListenerAdapter : UIModuleListener {
    fun onHideLoading() {}
    fun onShowLoading() {}
    fun setNavigationBarImmersion(type: Int) {}
    fun setLeftMenu(leftMenu: MenuBean?) {}
    fun setRightMenu(rightMenu: MenuBean?) {}
    fun setImmersionBar(configBean: ConfigBean?) {}
    /**
     * The only default with a result: it returns 0 for any url.
     */
    fun resolveIcon(iconUrl: String?): Int = 0
    fun setTabStatus(tabStatus: Int) {}
    fun setNavigationTitle(title: String?, titleColor: String?) {}
    fun onPickImage(typeOfButton: UIModule?, module: String?, oldLocalBridge: JBCallback?, callback: JBCallback?) {}
}
