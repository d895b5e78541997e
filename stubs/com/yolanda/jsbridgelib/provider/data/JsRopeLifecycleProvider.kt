/* Stands in for com.yolanda.jsbridgelib's jump-rope module lifecycle provider. */
package com.yolanda.jsbridgelib.provider.data

import android.app.Application

interface JsRopeLifecycleProvider {
    fun init(application: Application)
    fun release(application: Application)
}
