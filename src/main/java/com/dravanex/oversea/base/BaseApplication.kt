/*
 * Sets up app-wide services when the process starts and tracks activities to react when the app
 * moves between foreground and background. onCreate stores the application instance and registers
 * a QNUtils listener: it broadcasts foreground and background intents locally, and on finish it
 * releases providers, the logger and the local server, then ends the process. It then starts
 * logging, the databases, resistance adjustment, language and date format, push, routing, config
 * and provider lifecycles, and limits BLE scanning. The companion object holds the shared state:
 * live activities, hotfix flags and the time of the last move to the background. The lifecycle
 * callbacks count started activities; a count reaching one can trigger a deferred hot reload or a
 * silent H5 update, and a count dropping to zero records lastExitTime.
 */
package com.dravanex.oversea.base

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.AccessToken
import com.facebook.CustomTabMainActivity
import com.facebook.FacebookSdk
import com.dravanex.base.ProviderManager
import com.dravanex.base.qnbaselibrary.QNUtils
import com.dravanex.base.qnbaselibrary.interfaces.QNUtilsListener
import com.dravanex.base.qnbaselibrary.utils.QNActivityUtils
import com.dravanex.base.qnlogutils.QNLoggerUtils
import com.dravanex.config.AppConfig
import com.dravanex.config.ConfigManager
import com.dravanex.greendao.OldDbHelper
import com.dravanex.healthconnect.HealthConnect
import com.dravanex.oversea.eventbus.BusMsgModel
import com.dravanex.oversea.hotfix.HotReloading
import com.dravanex.oversea.log.LogInterceptor
import com.dravanex.oversea.mvp.activity.HtmlActivity
import com.dravanex.oversea.mvp.manager.MeasureManager
import com.dravanex.oversea.provider.manager.FascialGunProviderManager
import com.dravanex.oversea.provider.manager.FoodietProviderManager
import com.dravanex.oversea.provider.manager.RopeProviderManager
import com.dravanex.oversea.provider.manager.TurgoScopeProviderManager
import com.dravanex.oversea.repository.StorageRepositoryImpl
import com.dravanex.oversea.repository.manager.DBManager
import com.dravanex.oversea.resistance.ScaleResistanceAdjust
import com.dravanex.oversea.server.HandlerResultListenerImpl
import com.dravanex.oversea.server.LocalServerManager
import com.dravanex.oversea.util.ExternalLogImpl
import com.dravanex.oversea.util.PushUtils
import com.dravanex.oversea.util.SystemUtils
import com.dravanex.qnble.utils.QNExternalLogManager
import com.dravanex.scale.config.EightVisitorAdjustManager
import com.dravanex.scale.config.ResistanceAdjustManager
import com.yanzhenjie.andserver.DispatcherHandler
import com.yolanda.jsbridgelib.common.JsLibrary
import com.yolanda.jsbridgelib.scan.BleDeviceCtrlManagerHelper

class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // Assigned before any other setup so the code called below can already reach the
        // application through instance; the private setter means only this class assigns it.
        instance = this
        QNUtils.getInstance().init(this, object : QNUtilsListener {

            override fun onAppBackground() {
                LogInterceptor.logAndWriteBle("app进入后台")
                LocalBroadcastManager.getInstance(this@BaseApplication).sendBroadcast(Intent(BusMsgModel.ACTION_APP_BACKGROUND))
            }

            @Suppress("DEPRECATION")
            override fun onAppFinish() {
                LogInterceptor.logAndWriteBle("app已经结束了")
                RopeProviderManager.fetchJsRopeLifecycleProvider()?.release(this@BaseApplication)
                FoodietProviderManager.fetchJsFoodietLifecycleProvider()?.release(this@BaseApplication)
                QNLoggerUtils.release()
                LocalServerManager.stopServer()
                // Resources are released first because System.exit(0) ends the process, so nothing
                // placed after this call would run.
                System.exit(0)
            }

            override fun onAppForeground() {
                LogInterceptor.logAndWriteBle("app从后台返回前台")
                LocalBroadcastManager.getInstance(this@BaseApplication).sendBroadcast(Intent(BusMsgModel.ACTION_APP_FOREGROUND))
                // Returning to the foreground resets the presenter's isInConnecting flag to false.
                MeasureManager.getPresenterImpl().isInConnecting = false
            }
        })
        QNLoggerUtils.setShowLog(false)
        QNLoggerUtils.init(7, filesDir.path, false,
                "scalelog", 1)
        QNExternalLogManager.getInstance().setQnExternalLogListener(ExternalLogImpl())
        DBManager.init(this)
        OldDbHelper.init(this)
        // Registered during Application.onCreate, before any activity is created, so activityList
        // and activityNum see every activity from the first one.
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
        // One ScaleResistanceAdjust object serves as both the resistance adapter and the eight
        // visitor adjustor, so both managers share it.
        ScaleResistanceAdjust().apply {
            ResistanceAdjustManager.getInstance().resistanceAdapter = this
            EightVisitorAdjustManager.getInstance().eightVisitorAdjustor = this
        }
        SystemUtils.initLanguage()
        SystemUtils.initDateFormat(this)
        PushUtils.init(this)
        if ("".isNotBlank() && "".isNotBlank()) {
            FacebookSdk.setApplicationId("")
            FacebookSdk.setClientToken("")
            FacebookSdk.sdkInitialize(this)
        }
        DispatcherHandler.addHandlerResultListener(HandlerResultListenerImpl())
        JsLibrary.init(this, false)
        ProviderManager.init(this, false)
        ARouter.init(this)
        ConfigManager.init(AppConfig())
        // The safe calls skip init when a provider fetch returns null, as the matching release
        // calls in onAppFinish do.
        RopeProviderManager.fetchJsRopeLifecycleProvider()?.init(this)
        FoodietProviderManager.fetchJsFoodietLifecycleProvider()?.init(this)

        // Device providers without the feature are excluded from BLE scanning
        val filterProviders = mutableListOf<String>()
        if (!RopeProviderManager.hasFunction()) {
            filterProviders.add("jump_rope")
        }
        if (!FoodietProviderManager.hasFunction()) {
            filterProviders.add("kitchen")
        }
        if (!FascialGunProviderManager.hasFunction()) {
            filterProviders.add("gun")
        }
        if (!TurgoScopeProviderManager.hasFunction()) {
            filterProviders.add("blood_pressure")
        }
        // With every feature present the array is empty; if only the rope and gun providers lack
        // their feature it is ["jump_rope", "gun"].
        BleDeviceCtrlManagerHelper.filterScanProvider(null, filterProviders.toTypedArray())
        HealthConnect.logger = HealthConnectLogger()
    }

    companion object {
        /**
         * Holds a reference to each created activity until its onActivityDestroyed runs.
         */
        val activityList = ArrayList<Activity>()
        const val TAG = "BaseApplication"
        var instance: Application? = null
            private set
        /**
         * Read in onActivityStarted; when true, a deferred hot reload takes the place of the
         * silent-update check.
         */
        var laterHotfix = false
        var silentUpdate = false
        /**
         * SystemClock.uptimeMillis value of the last move to the background; it starts at 0, so
         * the first start measures from boot.
         */
        var lastExitTime = 0L
    }

    private val activityLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        // Number of started activities; 0 means the app is in the background
        var activityNum = 0

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            activityList.add(activity)
        }

        override fun onActivityStarted(activity: Activity) {
            activityNum++
            if (1 == activityNum) {
                // On the very first start lastExitTime is 0, so time equals the whole uptime since
                // boot.
                val time = SystemClock.uptimeMillis() - lastExitTime
                LogInterceptor.logAndWriteH5("返回前台耗时：$time")
                if (laterHotfix) {
                    HotReloading.laterUpdate(activity)
                } else {
                    // Example: after 90000 ms in the background with silentUpdate true, 90000 >
                    // 60000, so the cache-clean flag is saved and the broadcast sent; after 30000
                    // ms nothing happens.
                    if (time > 60 * 1000L && silentUpdate) {
                        LogInterceptor.logAndWriteH5("热更新刷新首页HtmlFragment")
                        StorageRepositoryImpl.saveValue("local_update_clean_cache", 1)
                        val mLocalBroadcastManager = LocalBroadcastManager.getInstance(this@BaseApplication)
                        val intent = Intent("action_h5_silent_update")
                        mLocalBroadcastManager.sendBroadcast(intent)
                    }
                }
            }
        }

        override fun onActivityResumed(activity: Activity) {
            // Language and date format are applied again on every resume, using the resumed
            // activity as context.
            SystemUtils.initLanguage()
            SystemUtils.initDateFormat(activity)
            // Runs when one activity is started and the top activity is the Facebook custom tab;
            // the login counts as failed when the token is null or expired.
            if (activityNum == 1 && QNActivityUtils.getTopActivity() is CustomTabMainActivity) {
                val accessToken = AccessToken.getCurrentAccessToken()
                val success = accessToken != null && !accessToken.isExpired
                LogInterceptor.logAndWriteH5("从facebook登录返回app 成功登录:$success")
                if (!success) {
                    QNActivityUtils.finishFilterActivities(listOf(HtmlActivity::class.java.name))
                }
            }
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
            // The count stays correct only if every stop follows a matching start.
            activityNum--
            if (0 == activityNum) {
                // uptimeMillis does not advance during deep sleep, so the time away measured on
                // return leaves out sleep.
                lastExitTime = SystemClock.uptimeMillis()
                LogInterceptor.logAndWriteH5("进入后台计时：$lastExitTime")
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {
            activityList.remove(activity)
        }
    }

}
