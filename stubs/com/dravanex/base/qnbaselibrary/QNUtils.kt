// Stands in for the maker base library's app tracker: keeps the open activities and tells the listener
// when the app goes to the background, comes back, or its last activity is finished (not merely
// destroyed by the system).
package com.dravanex.base.qnbaselibrary

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.dravanex.base.qnbaselibrary.interfaces.QNUtilsListener

class QNUtils private constructor() : Application.ActivityLifecycleCallbacks {
    internal val activities = mutableListOf<Activity>()
    private var started = 0
    private var listener: QNUtilsListener? = null

    fun init(app: Application, listener: QNUtilsListener) {
        this.listener = listener
        started = 0
        activities.clear()
        app.unregisterActivityLifecycleCallbacks(this)
        app.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(a: Activity, b: Bundle?) { activities += a }
    override fun onActivityStarted(a: Activity) { if (started++ == 0) listener?.onAppForeground() }
    override fun onActivityResumed(a: Activity) { activities.remove(a); activities += a }
    override fun onActivityPaused(a: Activity) {}
    override fun onActivityStopped(a: Activity) { if (--started == 0) listener?.onAppBackground() }
    override fun onActivitySaveInstanceState(a: Activity, b: Bundle) {}
    override fun onActivityDestroyed(a: Activity) {
        activities.remove(a)
        if (activities.isEmpty() && a.isFinishing && !a.isChangingConfigurations) listener?.onAppFinish()
    }

    companion object {
        private val INSTANCE = QNUtils()
        @JvmStatic fun getInstance() = INSTANCE
    }
}
