package com.dravanex.oversea.jsbridge.module

import com.yolanda.jsbridgelib.base.BaseJsModule

/**
 * Registered as a default module of every bridge (JsBridgeConfig); it offers the page no call of
 * its own yet.
 */
class PageListenerModule : BaseJsModule()
