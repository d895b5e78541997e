/* Stands in for com.yolanda.jsbridgelib's food module lifecycle provider. */
package com.yolanda.jsbridgelib.provider.lifecycle

import android.app.Application

interface JsFoodietLifecycleProvider {
    fun init(application: Application)
    fun release(application: Application)
}
