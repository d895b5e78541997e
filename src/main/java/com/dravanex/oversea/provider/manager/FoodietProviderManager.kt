/*
 * Gives the JS bridge its kitchen-scale providers for navigation, data, lifecycle and scale
 * control. Each fetch method first calls hasFunction, which asks the base class's isModuleEnabled
 * about KitchenScaleModule. If that is off, the method logs to the BLE log and returns null
 * without touching the router. Otherwise it resolves a route from ConfigManager.appConfig through
 * ARouter. It returns the result only if it implements the requested interface, and logs a request
 * for an implementation otherwise, so callers must handle null in both cases.
 */
package com.dravanex.oversea.provider.manager

import com.alibaba.android.arouter.launcher.ARouter
import com.dravanex.base.qnlogutils.QNLoggerUtils
import com.dravanex.config.ConfigManager
import com.dravanex.oversea.log.LogInterceptor
import com.dravanex.oversea.provider.manager.base.OverseaProviderManager
import com.yolanda.jsbridgelib.provider.connect.JsKitchenCtrlProvider
import com.yolanda.jsbridgelib.provider.data.JsFoodietDataProvider
import com.yolanda.jsbridgelib.provider.lifecycle.JsFoodietLifecycleProvider
import com.yolanda.jsbridgelib.provider.navigate.JsFoodietNavigateProvider

object FoodietProviderManager : OverseaProviderManager() {
    /**
     * All four fetch methods use this gate, and the object does not cache its result, so it is
     * read again on every call.
     */
    override fun hasFunction(): Boolean {
        return isModuleEnabled("KitchenScaleModule")
    }

    /**
     * 美食导航接口
     */
    fun fetchFoodietNavigateProvider(): JsFoodietNavigateProvider? {
        // Returning before the router lookup means a disabled module never resolves a provider,
        // and callers get null, the same as when no implementation is found.
        if (!hasFunction()) {
            LogInterceptor.logAndWriteBle(
                "OverseaProviderManager",
                "fitage 不支持厨房功能"
            )
            return null
        }
        // navigation() returns an untyped Object built from the path and group in the app config,
        // and the type check below decides what reaches the caller.
        val provider = ARouter.getInstance()
            .build(
                ConfigManager.appConfig.PROVIDER_FOODIET_NAVIGATE,
                ConfigManager.appConfig.GROUP_FOODIET
            )
            .navigation()
        // Null, or an object of any other type, is only logged here under the JsBridge tag and
        // never thrown.
        if (provider !is JsFoodietNavigateProvider) {
            QNLoggerUtils.recordLog(
                "JsBridge",
                "请提供 ${JsFoodietNavigateProvider::class.java.simpleName} 的具体实现类！！！"
            )
        }
        // Repeating the check as an expression lets the smart cast return the typed provider, and
        // every other result becomes null.
        return if (provider is JsFoodietNavigateProvider) {
            provider
        } else null
    }

    /**
     * 美食数据接口
     */
    fun fetchJsFoodietDataProvider(): JsFoodietDataProvider? {
        if (!hasFunction()) {
            LogInterceptor.logAndWriteBle(
                "OverseaProviderManager",
                "fitage 不支持厨房功能"
            )
            return null
        }
        val provider =
            ARouter.getInstance().build(
                ConfigManager.appConfig.PROVIDER_FOODIET_DATA,
                ConfigManager.appConfig.GROUP_FOODIET
            ).navigation()
        if (provider !is JsFoodietDataProvider) {
            QNLoggerUtils.recordLog(
                "JsBridge",
                "请提供 ${JsFoodietDataProvider::class.java.simpleName} 的具体实现类！！！"
            )
        }
        return if (provider is JsFoodietDataProvider) {
            provider
        } else null
    }


    /**
     * 美食生命周期
     */
    fun fetchJsFoodietLifecycleProvider(): JsFoodietLifecycleProvider? {
        if (!hasFunction()) {
            LogInterceptor.logAndWriteBle(
                "OverseaProviderManager",
                "fitage 不支持厨房功能"
            )
            return null
        }
        val provider =
            ARouter.getInstance().build(
                ConfigManager.appConfig.PROVIDER_FOODIET_LIFECYCLE,
                ConfigManager.appConfig.GROUP_FOODIET
            ).navigation()
        if (provider !is JsFoodietLifecycleProvider) {
            QNLoggerUtils.recordLog(
                "JsBridge",
                "请提供 ${JsFoodietLifecycleProvider::class.java.simpleName} 的具体实现类！！！"
            )
        }
        return if (provider is JsFoodietLifecycleProvider) {
            provider
        } else null
    }

    /**
     * 厨房秤控制接口
     */
    fun fetchKitchenCtrlProvider(): JsKitchenCtrlProvider? {
        if (!hasFunction()) {
            LogInterceptor.logAndWriteBle(
                "OverseaProviderManager",
                "fitage 不支持厨房功能"
            )
            return null
        }
        // Unlike the three food providers, this route uses GROUP_KITCHEN rather than
        // GROUP_FOODIET, so its path must be registered under that group.
        val provider =
            ARouter.getInstance().build(
                ConfigManager.appConfig.PROVIDER_KITCHEN_CTRL,
                ConfigManager.appConfig.GROUP_KITCHEN
            ).navigation()
        if (provider !is JsKitchenCtrlProvider) {
            QNLoggerUtils.recordLog(
                "JsBridge",
                "请提供 ${JsKitchenCtrlProvider::class.java.simpleName} 的具体实现类！！！"
            )
        }
        return if (provider is JsKitchenCtrlProvider) {
            provider
        } else null
    }
}
