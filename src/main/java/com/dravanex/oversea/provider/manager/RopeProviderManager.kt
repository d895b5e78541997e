/*
 * Supplies the JS bridge with jump-rope providers for data, device control and lifecycle,
 * following a guarded lookup. Each method checks that RopeModule is enabled, and if it is not,
 * logs and returns null. Otherwise it resolves a path in GROUP_ROPE through ARouter. A result that
 * is not the requested interface, null included, is logged under the JsBridge tag and replaced by
 * null, so callers always need a null check.
 */
package com.dravanex.oversea.provider.manager

import com.alibaba.android.arouter.launcher.ARouter
import com.dravanex.base.qnlogutils.QNLoggerUtils
import com.dravanex.config.ConfigManager
import com.dravanex.oversea.log.LogInterceptor
import com.dravanex.oversea.provider.manager.base.OverseaProviderManager
import com.yolanda.jsbridgelib.provider.connect.JsJumpRopeCtrlProvider
import com.yolanda.jsbridgelib.provider.data.JsRopeDataProvider
import com.yolanda.jsbridgelib.provider.data.JsRopeLifecycleProvider

object RopeProviderManager : OverseaProviderManager() {
    /**
     * The data and control fetches call this, while the lifecycle fetch tests the same module name
     * itself.
     */
    override fun hasFunction(): Boolean {
        return isModuleEnabled("RopeModule")
    }

    /**
     * 跳绳数据接口
     */
    fun fetchJsRopeDataProvider(): JsRopeDataProvider? {
        if (!hasFunction()) {
            LogInterceptor.logAndWriteBle(
                "OverseaProviderManager",
                "fitage 不支持跳绳功能"
            )
            return null
        }
        // Path and group are read from ConfigManager.appConfig on each call, so the route follows
        // whatever config is loaded at that moment.
        val provider = ARouter.getInstance().build(
            ConfigManager.appConfig.PROVIDER_DATA_ROPE,
            ConfigManager.appConfig.GROUP_ROPE
        )
            .navigation()
        if (provider !is JsRopeDataProvider) {
            QNLoggerUtils.recordLog(
                "JsBridge",
                "请提供 ${JsRopeDataProvider::class.java.simpleName} 的具体实现类！！！"
            )
        }
        return if (provider is JsRopeDataProvider) {
            provider
        } else null
    }

    /**
     * 跳绳控制接口
     */
    fun fetchJsRopeDeviceProvider(): JsJumpRopeCtrlProvider? {
        if (!hasFunction()) {
            LogInterceptor.logAndWriteBle(
                "OverseaProviderManager",
                "fitage 不支持跳绳功能"
            )
            return null
        }
        // The result is typed JsJumpRopeCtrlProvider although the method name says device, and the
        // check below uses that interface.
        val provider = ARouter.getInstance().build(
            ConfigManager.appConfig.PROVIDER_ROPE_CTRL,
            ConfigManager.appConfig.GROUP_ROPE
        )
            .navigation()
        if (provider !is JsJumpRopeCtrlProvider) {
            QNLoggerUtils.recordLog(
                "JsBridge",
                "请提供 ${JsJumpRopeCtrlProvider::class.java.simpleName} 的具体实现类！！！"
            )
        }
        return if (provider is JsJumpRopeCtrlProvider) {
            provider
        } else null
    }

    /**
     * 跳绳生命周期
     */
    fun fetchJsRopeLifecycleProvider(): JsRopeLifecycleProvider? {
        // This calls isModuleEnabled with the module name directly, so its outcome matches
        // hasFunction only while that override keeps testing RopeModule.
        if (!isModuleEnabled("RopeModule")) {
            LogInterceptor.logAndWriteBle(
                "OverseaProviderManager",
                "fitage 不支持跳绳功能"
            )
            return null
        }
        val provider = ARouter.getInstance().build(
            ConfigManager.appConfig.PROVIDER_ROPE_LIFECYCLE,
            ConfigManager.appConfig.GROUP_ROPE
        )
            .navigation()
        if (provider !is JsRopeLifecycleProvider) {
            QNLoggerUtils.recordLog(
                "JsBridge",
                "请提供 ${JsRopeLifecycleProvider::class.java.simpleName} 的具体实现类！！！"
            )
        }
        return if (provider is JsRopeLifecycleProvider) {
            provider
        } else null
    }
}
