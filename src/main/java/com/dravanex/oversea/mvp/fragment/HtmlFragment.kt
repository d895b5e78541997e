/*
 * Hosts one web page in a WebView and serves the JavaScript bridge calls that page makes for
 * native features: permissions, Bluetooth status checks, image picking, uploads, sharing, speech,
 * health and login services, and tab bar control. initData reads the arguments stored by
 * getInstance, builds the bridge and extra modules, normalises the URL, loads it and registers a
 * local broadcast receiver; onDestroy releases these again. Page callbacks registered through
 * onRegisterPageLifeCycleEvent and onRegisterAppLifeCycleEvent are kept in lists and replayed from
 * onShow/onHidden when the host is MainActivity and from onResume/onPause otherwise. Event bus
 * messages open overlay masks, each created once and kept until destroy. Results that come back
 * later, from settings screens, sign-in or permission dialogs, are routed through
 * onActivityResult, onShow or stored callbacks.
 */
package com.dravanex.oversea.mvp.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlarmManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.provider.Settings
import android.speech.tts.TextToSpeech
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView

import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.huantansheng.easyphotos.utils.PhotoSelector
import com.dravanex.base.qnbaselibrary.bar.ImmersionBar
import com.dravanex.base.qnlogutils.QNLogConstant
import com.dravanex.base.qnlogutils.QNLoggerUtils
import com.dravanex.oversea.MainActivity
import com.dravanex.oversea.R
import com.dravanex.oversea.base.BaseApplication
import com.dravanex.oversea.base.net.Api
import com.dravanex.oversea.base.net.entry.VersionData
import com.dravanex.oversea.base.ui.BaseFragment
import com.dravanex.oversea.constant.H5Const
import com.dravanex.oversea.constant.SystemConst
import com.dravanex.oversea.databinding.FragmentHtmlBinding
import com.dravanex.oversea.eventbus.BusMsgModel
import com.dravanex.oversea.eventbus.EventBusHelper
import com.dravanex.oversea.eventbus.model.BusBleConnectionStateBean
import com.dravanex.oversea.helper.NewDataMigrationHelper
import com.dravanex.oversea.helper.SubUsersSwitchPreloadHelper
import com.dravanex.oversea.helper.listener.DataMigrationListener
import com.dravanex.oversea.hotfix.HotReloading
import com.dravanex.oversea.jsbridge.bean.ScanFilterBean
import com.dravanex.oversea.jsbridge.bean.SwitchTabBarDotBean
import com.dravanex.oversea.jsbridge.listener.MeasureModuleListener
import com.dravanex.oversea.jsbridge.model.ConfigBean
import com.dravanex.oversea.jsbridge.model.MenuBean
import com.dravanex.oversea.jsbridge.module.BleCheckModule
import com.dravanex.oversea.jsbridge.module.EventModule
import com.dravanex.oversea.jsbridge.module.HttpModule
import com.dravanex.oversea.jsbridge.module.LogModule
import com.dravanex.oversea.jsbridge.module.MeasureModule
import com.dravanex.oversea.jsbridge.module.NavigateModule
import com.dravanex.oversea.jsbridge.module.PageListenerModule
import com.dravanex.oversea.jsbridge.module.ServiceModule
import com.dravanex.oversea.jsbridge.module.StorageModule
import com.dravanex.oversea.jsbridge.module.SystemModule
import com.dravanex.oversea.jsbridge.module.ThirdAccountModule
import com.dravanex.oversea.jsbridge.module.UIModule
import com.dravanex.oversea.log.LogInterceptor
import com.dravanex.oversea.mvp.activity.FitbitActivity
import com.dravanex.oversea.mvp.activity.HtmlActivity
import com.dravanex.oversea.mvp.impl.DefaultJsApiCallback
import com.dravanex.oversea.mvp.impl.DefaultProgressCallBack
import com.dravanex.oversea.mvp.impl.Html5ListenerAdapter
import com.dravanex.oversea.mvp.impl.JsMethodInterceptorImpl
import com.dravanex.oversea.mvp.impl.UIModuleListenerAdapter
import com.dravanex.oversea.mvp.mask.FullScreenMask
import com.dravanex.oversea.mvp.mask.MigrateUserGuideMask
import com.dravanex.oversea.mvp.mask.SubUserMask
import com.dravanex.oversea.mvp.mask.UpgradeMask
import com.dravanex.oversea.mvp.presenter.H5PresenterImpl
import com.dravanex.oversea.mvp.presenter.MeasurePresenterImpl
import com.dravanex.oversea.mvp.view.H5View
import com.dravanex.oversea.mvp.view.MeasureView
import com.dravanex.oversea.permission.BlePermissionCenter
import com.dravanex.oversea.permission.PermissionTools
import com.dravanex.oversea.provider.manager.FoodietProviderManager
import com.dravanex.oversea.repository.StorageRepositoryImpl
import com.dravanex.oversea.user.bean.MeasureDataBean
import com.dravanex.oversea.util.FileUtils
import com.dravanex.oversea.util.GlideEngine
import com.dravanex.oversea.util.H5ImageBean
import com.dravanex.oversea.util.H5Utils
import com.dravanex.oversea.util.LanguageUtils
import com.dravanex.oversea.util.NewGoogleFit
import com.dravanex.oversea.util.PhotoConvertHelper
import com.dravanex.oversea.util.ThirdUploadManager
import com.dravanex.oversea.util.UpgradeHelper
import com.dravanex.oversea.util.account.FaceBookLoginHelper
import com.dravanex.oversea.util.account.GoogleLoginHelper
import com.dravanex.oversea.util.account.ThirdAccountManager
import com.dravanex.oversea.util.checkUrls
import com.dravanex.oversea.util.file.FileUploader
import com.dravanex.oversea.util.fitbit.FitBit
import com.dravanex.oversea.util.healthconnect.NewHealthConnect
import com.dravanex.oversea.util.shealth.NewSHealth
import com.qiniu.android.common.Zone
import com.dravanex.scale.model.ScaleMeasuredBean
import com.yolanda.jsbridgelib.base.CustomWebView
import com.yolanda.jsbridgelib.base.ObserverModule
import com.yolanda.jsbridgelib.jsbridge.JsBridgeConfig
import com.yolanda.jsbridgelib.jsbridge.QNJsbridge
import com.yolanda.jsbridgelib.jsbridge.module.JBCallback
import com.yolanda.jsbridgelib.jsbridge.module.JsModule
import com.yolanda.jsbridgelib.module.listener.JsApiCallback
import com.yolanda.jsbridgelib.module.listener.ProgressCallback
import com.yolanda.jsbridgelib.module.observer.CustomEvent
import com.yolanda.qnblecheckplugin.ErrorCode
import com.yolanda.qnblecheckplugin.QNBleCheckPlugin

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.ArrayList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Html5
 * Use [getInstance] to create a new instance.
 */
class HtmlFragment : BaseFragment<FragmentHtmlBinding>(),
    Html5ListenerAdapter,
    UIModuleListenerAdapter,
    H5View,
    MeasureModuleListener,
    MeasureView,
    DataMigrationListener,
    ProgressCallback by DefaultProgressCallBack(BaseApplication.instance!!),
    JsApiCallback by DefaultJsApiCallback() {

    /**
     * Created on first use and handed to every bridge built by bridgeOn, so the page's bridge and
     * any mask bridge share this one instance; onRelease is called on it in onDestroy.
     */
    private val eventModule: EventModule by lazy(EventModuleProvider)

    /**
     * Bridge for the page's own WebView, rebuilt each time initData runs and destroyed in
     * onDestroy.
     */
    private var jsBridge: QNJsbridge? = null
    /**
     * Extra modules loaded from the navigate provider's classes; each is bound to the context and
     * page WebView in initData and released in onDestroy.
     */
    private var subModules: Array<JsModule>? = null
    /**
     * One instance shared by every bridge built here; its status is cleared in onDestroy.
     */
    private val bleCheckModule: BleCheckModule by lazy { BleCheckModule(this) }
    /**
     * Forwards "onResume" and "onPause" to every ObserverModule among subModules, alongside the
     * page's own lifecycle callbacks.
     */
    private val customEvent: CustomEvent by lazy { CustomEvent() }
    /**
     * Holds the normalised address after initData, without the hotfixUrl rewrite; the receiver
     * reads it for the silent-update reload and for stored measurement data.
     */
    lateinit var url: String
        private set
    private lateinit var configBean: ConfigBean
    /**
     * Set by setPageBackOperate, where a null from the page becomes true; public so the host can
     * read it.
     */
    var mSupportBack = true
    private var isHideLayoutBar = false
    /**
     * Null until initTextToSpeech runs; each later call shuts the old engine down and replaces it.
     */
    private var toSpeech: TextToSpeech? = null

    /**
     * Stored by requestSystemAuth("alarm") on Android 12 and above and called with 1 or 0 on each
     * later onShow; it is never cleared, so every later onShow reports again.
     */
    private var mAlarmCallback: ((Int) -> Unit)? = null
    /**
     * Stored by requestSystemAuth("notification_switch") and called on each later onShow with 1
     * when notifications are enabled, otherwise 0.
     */
    private var mNotificationCallback: ((Int) -> Unit)? = null

    // 用于升级的蒙层
    var upgradeMask: UpgradeMask? = null

    // 子用户列表蒙层
    var subUserMask: SubUserMask? = null
    /**
     * Created on the first "full_screen_prompt" message and reused afterwards; destroyed in
     * onDestroy.
     */
    var fullScreenMask: FullScreenMask? = null

    // 迁移用户引导蒙层
    var migrateUserGuideMask: MigrateUserGuideMask? = null

    /**
     * These fields live in the companion, so all instances share them; the last
     * goSettingForPermissions call overwrites the callback and permission list that
     * onActivityResult reads.
     */
    companion object {

        private var permissionCallback: ((Int) -> Unit)? = null
        private var requestPermissions: Array<String>? = null
        /**
         * Request code that lets onActivityResult tell the settings-screen return apart from
         * sign-in and other results.
         */
        private const val DETAIL_SETTINGS_FOR_PERMISSION = 1141

        /**
         * @param url 链接地址
         * @param tag H5页面类型标识
         * @param configBean 配置
         * @param isHideLayoutBar 是否隐藏Layout导航
         */
        fun getInstance(
            url: String = "",
            tag: String = "index.html",
            configBean: ConfigBean = ConfigBean(),
            isHideLayoutBar: Boolean = false
        ): HtmlFragment {
            // Values go into the arguments Bundle, so they survive recreation and initData reads
            // them back; the "" default url is later replaced with Home.html.
            val fragment = HtmlFragment()
            val args = Bundle()
            args.putString(H5Const.EXTRA_H5_URL, url)
            args.putString(H5Const.EXTRA_H5_TAG, tag)
            args.putParcelable(H5Const.EXTRA_H5_CONFIG, configBean)
            args.putBoolean(H5Const.EXTRA_H5_ISHIDELAYOUTBAR, isHideLayoutBar)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Opens this app's system settings page and parks the callback and permissions in the
     * companion; when the screen returns, onActivityResult checks every listed permission and
     * answers 1 only if all are granted, otherwise 0. Throws if no activity is attached.
     */
    internal fun goSettingForPermissions(permissions: Array<String>, callback: (Int) -> Unit) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.fromParts(
            "package",
            mActivity!!.packageName, null
        )
        permissionCallback = callback
        requestPermissions = permissions
        startActivityForResult(
            intent, DETAIL_SETTINGS_FOR_PERMISSION
        )
    }

    override fun initView() {
    }

    /**
     * 初始化沉浸式状态栏
     *
     * @param configBean 配置对象
     */
    private fun initImmersionBar(configBean: ConfigBean?) {
        // Does nothing without an activity. fitsSystemWindows is applied only when isHidden and
        // immersion are both 0; a non-empty navColor becomes the status bar colour through
        // Color.parseColor, which throws on a malformed string, otherwise the bar is transparent.
        // A null config gets a plain fitting bar with keyboard handling off.
        mActivity?.let {
            if (configBean != null) {
                var immersionBar =
                    ImmersionBar.with(it).statusBarDarkFont(configBean.isDarkFont, 0.2f)
                if (configBean.isHidden == 0 && configBean.immersion == 0) {
                    // 状态栏不隐藏，并且非沉浸式
                    immersionBar = immersionBar.fitsSystemWindows(true)
                }
                immersionBar = if (configBean.navColor.isNotEmpty()) {
                    // 背景色
                    immersionBar.statusBarColorInt(Color.parseColor(configBean.navColor))
                } else {
                    // 透明
                    immersionBar.transparentStatusBar()
                }
                immersionBar.keyboardEnable(configBean.isKeyboardResize == 1)
                immersionBar.init()
            } else {
                ImmersionBar.with(it).fitsSystemWindows(true).keyboardEnable(false).init()
            }
        }
    }

    /** The bridge with this page's modules on [webView]: the page's own, or a mask's laid over the page. */
    internal fun bridgeOn(webView: WebView) = QNJsbridge(
        webView,
        this,
        this,
        eventModule,
        UIModule(this),
        NavigateModule(),
        StorageModule(this),
        SystemModule(this),
        HttpModule(mPresenter),
        MeasureModule(this),
        ServiceModule(this),
        ThirdAccountModule(this),
        LogModule(), bleCheckModule
    )

    /**
     * Runs when the view is set up and again whenever the "action_update_view_h5" broadcast
     * arrives, so every step here must tolerate running on a WebView that is already configured.
     */
    override fun initData() {
        this.url = arguments?.getString(H5Const.EXTRA_H5_URL).toString()
        LogInterceptor.logAndWriteH5("执行initData url:${this.url}")
        // A missing argument means the native bar follows the URL rule below.
        this.isHideLayoutBar = arguments?.getBoolean(H5Const.EXTRA_H5_ISHIDELAYOUTBAR) ?: false

        // A missing config becomes a default ConfigBean, so configBean is always set after this
        // line; setStatusBarDarkFont relies on that.
        this.configBean =
            arguments?.getParcelable<ConfigBean>(
                H5Const.EXTRA_H5_CONFIG
            ) ?: ConfigBean()

        // Remote http pages get a visible native bar, a white opaque status bar and non-immersive
        // layout; local pages hide the native bar. The edits to configBean are kept, so later
        // setStatusBarDarkFont calls apply the same colour.
        if (isHideLayoutBar) {
            // 隐藏导航栏
            mViewBinding.layoutBar.visibility = View.GONE
        } else {
            // 如果是活动页，是静态资源，自定义导航
            if (url.startsWith("http")) {
                configBean.navColor = "#FFFFFF"
                configBean.immersion = 0
                mViewBinding.layoutBar.visibility = View.VISIBLE
            } else {
                mViewBinding.layoutBar.visibility = View.GONE
            }
        }

        initImmersionBar(configBean)

        // 1、初始化 webSetting
        CookieManager.getInstance()
            .setAcceptThirdPartyCookies(mViewBinding.webView, true)
        val webSettings: WebSettings = mViewBinding.webView.settings
        // Blocks http subresources from loading inside https pages.
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW

        // JsBridge
        JsBridgeConfig.getSetting().registerDefaultModule(PageListenerModule::class.java)
        // The page's bridge carries the same module set that masks get through bridgeOn.
        this.jsBridge = bridgeOn(mViewBinding.webView)

        //自定义扩展JsModule
        val foodietNavigateProvider = FoodietProviderManager.fetchFoodietNavigateProvider()
        // With no provider, an empty class array is loaded. Each module is bound to this page's
        // WebView, and ObserverModules also receive the onResume and onPause notifications sent
        // through customEvent.
        this.subModules =
            CustomWebView.loadAllModule(foodietNavigateProvider?.exModuleClasses ?: emptyArray())
        subModules?.forEach {
            it.setContext(context)
            it.setWebView(mViewBinding.webView)
            if (it is ObserverModule) {
                customEvent.registerObserver(it)
            }
        }
        // The interceptor is built from the same modules and attached to the page's bridge.
        subModules?.let {
            jsBridge?.setJsMethodInterceptor(JsMethodInterceptorImpl.buildFromModules(it))
        }

        // Empty address: the H5 base plus "Home.html", with no user id added. A relative address
        // gets the base prefix and the stored user id, e.g. "index.html?moduleName=Mine" with id
        // 42 becomes base + "index.html?moduleName=Mine&user_id=42", while "Home.html" becomes
        // base + "Home.html?user_id=42". Absolute http and https addresses are left unchanged.
        if (TextUtils.isEmpty(url)) {
            url = Api.getH5Url() + "Home.html"
        } else if (!url.startsWith("http") && !url.startsWith("https")) {
            url = Api.getH5Url() + url
            val userId = StorageRepositoryImpl.getStringValue("current_userId", "")
            url = url + if (url.contains("?")) "&user_id=$userId" else "?user_id=$userId"
        }
        LogInterceptor.logAndWriteH5("执行initData 修正后的url:$url")
        // The value returned here is both what gets loaded and what url keeps.
        url = Api.checkAndReplaceToNewH5(url)
        LogInterceptor.logAndWriteH5("执行initData checkAndReplaceToNewH5:$url")
        // android 硬件加速
        LogInterceptor.logAndWriteH5("硬件加速")
        // Renders the WebView in a hardware layer.
        mViewBinding.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        // Everything from the "yolqn/1.0.0" marker onward is cut off before H5Utils builds the new
        // agent, so repeated runs start from the text before it; e.g. "Mozilla/5.0 Mobile
        // yolqn/1.0.0 x" becomes "Mozilla/5.0 Mobile". Finding the marker also switches loading to
        // reload below.
        val userAgent = webSettings.userAgentString
        var isDeviceStatusChanged = false
        val userAgentString =
            if (userAgent.contains("yolqn/1.0.0")) {
                isDeviceStatusChanged = true
                userAgent.split("yolqn/1.0.0")[0].trim()
            } else {
                userAgent
            }
        webSettings.userAgentString =
            H5Utils.getUserAgentString(
                mContext,
                userAgentString
            )
        // 6. 加载地址
        if (isDeviceStatusChanged) {
            mViewBinding.webView.reload()
        } else {
            // Loads the address returned by hotfixUrl, while the url field keeps the address
            // without that rewrite.
            mViewBinding.webView.loadUrl(HotReloading.hotfixUrl("overseas", url))
            // 7.注册广播
            val intentFilter = IntentFilter()
            intentFilter.addAction("action_update_view_h5")
            intentFilter.addAction("action_gps_status_changed")
            intentFilter.addAction("action_finish")
            intentFilter.addAction("action_storage_parameter_calc")
            intentFilter.addAction("action_h5_silent_update")
            intentFilter.addAction(BusMsgModel.ACTION_APP_FOREGROUND)
            intentFilter.addAction(BusMsgModel.ACTION_APP_BACKGROUND)
            intentFilter.addAction("com.dravanex.ble.BROADCAST_CONNECTION_STATE")
            // LocalBroadcastManager delivers only broadcasts sent inside this process; the
            // receiver is unregistered in onDestroy.
            LocalBroadcastManager.getInstance(requireContext()).registerReceiver(broadcastReceiver, intentFilter)
        }

        /**
         * 欢迎页触发数据迁移
         */
        if (url.contains(H5Const.WELCOME + "&isAnimation=1")) {
            NewDataMigrationHelper.migrateOldTouristData(this)
        }
        // For preload addresses the work waits for the first layout pass. The listener is declared
        // lateinit so the lambda can remove itself, which makes it run once; the preload then runs
        // on the IO dispatcher in lifecycleScope and is cancelled if the fragment is destroyed.
        // Without a rootView nothing is scheduled.
        if (checkUrls(url, H5Const.SUB_USERS_SWITCH_PRELOAD_URLS)) {
            lateinit var layoutListener: ViewTreeObserver.OnGlobalLayoutListener
            layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
                // 只在首次布局完成时执行一次
                rootView?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
                lifecycleScope.launch(Dispatchers.IO) {
                    SubUsersSwitchPreloadHelper.preload(mContext)
                    preloadHtmlMasks(this@HtmlFragment)
                }
            }
            rootView?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
        }

        // The native bar's left button closes the host activity.
        mViewBinding.layoutLeft.setOnClickListener {
            mActivity?.finish()
        }

        // On each finger lift the click is reported and the page's onTouchUp is called if it
        // defines one; returning false leaves scrolling and taps to the WebView itself. The
        // script's result is ignored.
        mViewBinding.webView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(
                v: View,
                event: MotionEvent
            ): Boolean {
                if (event.action == MotionEvent.ACTION_UP) {
                    v.performClick()
                    mViewBinding.webView.evaluateJavascript(
                        "javascript:if (typeof onTouchUp === 'function') { \n    var result = onTouchUp(); \n    console.log('android -> onTouchUp: ' + result); \n}"
                    ) { }
                }
                return false
            }
        })
        LogInterceptor.logAndWriteH5("initdata执行完毕")
    }

    /**
     * Any previous engine is shut down before a new one starts. On success the locale comes from
     * the stored "language" value, default "en", with pitch and rate set to 1.0; an unsupported
     * language, missing voice data or a failed init all answer false.
     */
    override fun initTextToSpeech(callback: (Boolean) -> Unit) {
        toSpeech?.shutdown()
        toSpeech = TextToSpeech(getContext()) { status ->
            if (status == TextToSpeech.SUCCESS) {
                LogInterceptor.logAndWriteBle(TAG, "initTextToSpeech SUCCESS")
                val locale =
                    LanguageUtils.LanguageType.getLanguageTypeByName(
                        StorageRepositoryImpl.getStringValue(
                            "language",
                            "en",
                            ""
                        )
                    ).locale
                // If toSpeech is still null when the init callback runs, the fallback ERROR (-1)
                // equals LANG_MISSING_DATA (-1), so the check below answers false.
                val languageResult = toSpeech?.setLanguage(locale) ?: TextToSpeech.ERROR
                if (languageResult == TextToSpeech.LANG_NOT_SUPPORTED || languageResult == TextToSpeech.LANG_MISSING_DATA) {
                    LogInterceptor.logAndWriteBle(TAG, "initTextToSpeech此处语言不支持 " + locale.language)
                    callback(false)
                    return@TextToSpeech
                }
                //设置语调
                toSpeech?.setPitch(1.0f)
                //设置语速
                toSpeech?.setSpeechRate(1.0f)
                callback(true)
            } else {
                LogInterceptor.logAndWriteBle(TAG, "initTextToSpeech failure => $status")
                callback(false)
            }
        }
    }

    /**
     * 注册广播接收器
     */
    private val broadcastReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            // Dispatches the local broadcasts registered in initData; a null context, intent or
            // action is ignored.
            @SuppressLint("CheckResult")
            override fun onReceive(context: Context?, intent: Intent?) {
                if (context == null || intent == null) {
                    return
                }
                val action = intent.action ?: return
                when (action) {
                    // Replays the page's app-level callbacks with no arguments; null entries are
                    // skipped.
                    BusMsgModel.ACTION_APP_FOREGROUND -> mOnEnterForegroundCallback.forEach { it?.apply() }
                    BusMsgModel.ACTION_APP_BACKGROUND -> mOnEnterBackgroundCallback.forEach { it?.apply() }
                    "action_update_view_h5" -> {
                        QNLoggerUtils.recordLog(
                            QNLogConstant.TAG_H5,
                            "收到重新加载h5页面广播! 当前在javaClass  执行initData"
                        )
                        // Re-runs the whole setup, which rebuilds the bridge and, because of the
                        // user-agent marker, reloads instead of registering this receiver a second
                        // time.
                        initData()
                    }
                    "action_gps_status_changed" -> {
                        // The BLE check runs even when no activity is attached; only
                        // callBackStatusChanged needs one.
                        mActivity?.let {
                            callBackStatusChanged(it)
                        }
                        onBleStatusCheckCallback()
                    }
                    "action_finish" -> {
                        // Only an HtmlActivity host is closed; under MainActivity the message has
                        // no effect.
                        getHtmlActivity()?.finish()
                    }
                    /**
                     * 接受H5缓存的称重数据的参数值
                     */
                    "action_storage_parameter_calc" -> {
                        // Items that are not ScaleMeasuredBean are dropped by the filter; a null
                        // or empty list is only logged. The receiver is registered only after
                        // initData has assigned url, so url is set here.
                        val knownItemList = intent.getParcelableArrayListExtra<Parcelable>("extra_storage_parameter_calc")
                        val was18888Screen = intent.getBooleanExtra("extra_storage_is_18888_screen", false)
                        if (knownItemList.isNullOrEmpty()) {
                            LogInterceptor.logAndWriteBle(TAG, "ACTION_STORAGE_PARAMETER_CALC 数据为null")
                        } else {
                            mPresenter.handlerKnownStorageData(url, knownItemList.filterIsInstance<ScaleMeasuredBean>(), mViewBinding.webView, was18888Screen)
                        }
                    }
                    "action_h5_silent_update" -> {
                        // Only a page hosted in MainActivity clears its cache, disk files
                        // included, and reloads; the silentUpdate flag is reset in every case.
                        if (activity is MainActivity && this@HtmlFragment::url.isInitialized) {
                            mViewBinding.webView.clearCache(true)
                            mViewBinding.webView.loadUrl(HotReloading.hotfixUrl("overseas", url))
                        }
                        LogInterceptor.logAndWriteH5("热更新刷新url: $url")
                        BaseApplication.silentUpdate = false
                    }
                    "com.dravanex.ble.BROADCAST_CONNECTION_STATE" -> {
                        // Broadcasts without a device address are ignored, and a missing state
                        // defaults to 0. The state is handled on an IO thread and the result
                        // reaches DeviceStatusCallback on the main thread, while errors are
                        // dropped.
                        val deviceId: String = intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS") ?: ""
                        val connectionState: Int = intent.getIntExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", 0)
                        if (deviceId.isNotEmpty()) {
                            mMeasurePresenterImpl
                                .onBleConnectionState(BusBleConnectionStateBean(deviceId, connectionState))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(DeviceStatusCallback(this@HtmlFragment), {
                                    // 连接状态处理失败时忽略
                                })
                        }
                    }

                    else -> {}
                }
            }
        }

    /**
     * Shared by onResume and onShow: whichever runs first consumes the skip, and page callbacks
     * start from the following call.
     */
    private var isFirstResume = true
    /**
     * Used only by onWillResume, so its first call skips the willResume callbacks.
     */
    private var isFirstWillResume = true

    /**
     * Created on first use, which happens in initData when bridgeOn passes it to HttpModule.
     */
    private val mPresenter: H5PresenterImpl by lazy { H5PresenterImpl(this) }

    /**
     * Created with this fragment and its hashCode as text.
     */
    override val mMeasurePresenterImpl: MeasurePresenterImpl by lazy { MeasurePresenterImpl(this, hashCode().toString()) }

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentHtmlBinding {
        return FragmentHtmlBinding.inflate(inflater, container, false)
    }

    /**
     * Each start runs the BLE check and, after the first start, replays the willResume callbacks.
     */
    override fun onStart() {
        super.onStart()
        onWillResume()
    }

    /**
     * When the stored "local_update_clean_cache" flag is 1, the WebView cache is cleared and the
     * flag deleted, so the clear happens once per flag. The runnable runs right away when already
     * on the main thread.
     */
    override fun onResume() {
        super.onResume()
        val isClearCache =
            StorageRepositoryImpl.getIntValue(
                "local_update_clean_cache",
                0,
                ""
            ) == 1
        //如果H5需要更新离线包Zip
        if (isClearCache) {
            mActivity?.runOnUiThread {
                rootView?.findViewById<WebView>(R.id.webView)?.clearCache(true)
                StorageRepositoryImpl.deleteValueByKey("local_update_clean_cache", "")
                LogInterceptor.logAndWriteH5("刚升级H5包，触发Clear WebView Cache")
            }
        }

        // The first call only consumes the flag; the cache check above still runs every time.
        if (isFirstResume) {
            isFirstResume = false
            return
        }

        // Non-MainActivity hosts replay willResume and then resume callbacks, passing the
        // navigate-back parameters when set. The parameters are cleared afterwards, so they are
        // delivered on one resume only.
        if (activity !is MainActivity) {
            for (it in mOnWillResumeCallback) {
                it?.run {
                    navigateBackResumeParamJsonObject?.let {
                        apply(navigateBackResumeParamJsonObject)
                    } ?: run { apply() }
                }
            }
            for (it in mOnResumeCallback) {
                it?.run {
                    navigateBackResumeParamJsonObject?.let {
                        apply(navigateBackResumeParamJsonObject)
                    } ?: run { apply() }
                }
            }
            navigateBackResumeParamJsonObject = null
            customEvent.notifyObservers("onResume", null)
        }
        // Runs on every resume, including the first.
        onBleStatusCheckCallback()
    }

    /**
     * Counterpart of onPause for pages hosted in MainActivity: willPause and pause callbacks, then
     * observers. Other hosts get these through onPause and onWillPause.
     */
    override fun onHidden() {
        if (activity is MainActivity) {
            for (it in mOnWillPauseCallback) {
                it?.run { apply() }
            }
            for (it in mOnPauseCallback) {
                it?.run { apply() }
            }
            customEvent.notifyObservers("onPause", null)
        }
    }

    /**
     * Counterpart of onResume for MainActivity hosts. After replaying the callbacks it reports the
     * current exact-alarm state (Android 12 and above only) and notification state to any
     * callbacks stored by requestSystemAuth, which covers a return from the settings screens it
     * opened.
     */
    override fun onShow() {
        if (isFirstResume) {
            isFirstResume = false
            return
        }
        if (activity is MainActivity) {
            for (it in mOnWillResumeCallback) {
                it?.run {
                    navigateBackResumeParamJsonObject?.let {
                        apply(navigateBackResumeParamJsonObject)
                    } ?: run { apply() }
                }
            }
            for (it in mOnResumeCallback) {
                it?.run {
                    navigateBackResumeParamJsonObject?.let {
                        apply(navigateBackResumeParamJsonObject)
                    } ?: run { apply() }
                }
            }
            navigateBackResumeParamJsonObject = null
            customEvent.notifyObservers("onResume", null)
        }
        val alarmManager =
            ContextCompat.getSystemService(mContext, AlarmManager::class.java)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            mAlarmCallback?.invoke(if (alarmManager?.canScheduleExactAlarms() == true) 1 else 0)
        }
        mNotificationCallback?.invoke(if (NotificationManagerCompat.from(mContext).areNotificationsEnabled()) 1 else 0)
    }

    /**
     * Only pause callbacks run here for non-MainActivity hosts; willPause callbacks are sent
     * separately through onWillPause.
     */
    override fun onPause() {
        super.onPause()
        if (activity !is MainActivity) {
            for (it in mOnPauseCallback) {
                it?.run { apply() }
            }
            customEvent.notifyObservers("onPause", null)
        }
    }

    override fun onStop() {
        // Drops any keep-screen-on request from nativeScreenBrightHolder once the page is no
        // longer visible.
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onStop()
    }

    /**
     * The BLE check runs on every call; callback replay starts from the second call and does not
     * clear the navigate-back parameters.
     */
    override fun onWillResume() {
        onBleStatusCheckCallback()
        if (isFirstWillResume) {
            isFirstWillResume = false
            return
        }
        for (it in mOnWillResumeCallback) {
            it?.run {
                navigateBackResumeParamJsonObject?.let {
                    apply(navigateBackResumeParamJsonObject)
                } ?: run { apply() }
            }
        }
    }

    /**
     * Has no first-call skip, unlike onWillResume.
     */
    override fun onWillPause() {
        for (it in mOnWillPauseCallback) {
            it?.run { apply() }
        }
    }

    /**
     * The BLE status is cleared and the page's destroy callbacks run while the bridge still
     * exists. The bridge, modules, receiver, status bar, speech engine and any created masks are
     * then released, and the WebView is destroyed last, before super.
     */
    override fun onDestroy() {
        bleCheckModule.clearStatus(mContext)
        for (it in mOnDestroyCallback) {
            it?.run { apply() }
        }
        // onDestroy 中释放高频监听
        eventModule.onRelease()

        jsBridge?.destroy()
        subModules?.forEach {
            it.onRelease()
        }

        ThirdUploadManager.clearStatusListener()
        LocalBroadcastManager.getInstance(this.requireContext()).unregisterReceiver(broadcastReceiver)

        //沉浸式状态栏释放内存
        ImmersionBar.with(requireActivity()).destroy()
        toSpeech?.stop()
        toSpeech?.shutdown()
        if (subUserMask != null) {
            subUserMask!!.destroy()
        }
        if (upgradeMask != null) {
            upgradeMask!!.destroy()
        }
        if (migrateUserGuideMask != null) {
            migrateUserGuideMask!!.destroy()
        }
        if (fullScreenMask != null) {
            fullScreenMask!!.destroy()
        }
        // The WebView is removed from its parent and emptied before destroy().
        val webView = mViewBinding.webView
        val parent = webView.parent
        if (parent is ViewGroup) {
            parent.removeView(webView)
        }
        webView.removeAllViews()
        webView.destroy()
        super.onDestroy()
    }

    override fun onFetchBusMsg(event: BusMsgModel<Any>) {
        // The listener's default handling runs first, then the actions below. For each mask action
        // the mask is created once with the root view's height, then shown and loaded with the
        // payload, which must be a String or the cast throws.
        super<MeasureModuleListener>.onFetchBusMsg(event)
        when (event.action) {
            "action_data_update" -> {
                // Each resume callback gets its own {"is_manual":1} object, so the page can tell a
                // data update from a real resume.
                for (it in mOnResumeCallback) {
                    val jsonObject = JsonObject()
                    jsonObject.addProperty("is_manual", 1)
                    it?.apply(jsonObject)
                }
                customEvent.notifyObservers("onResume", null)
            }
            "web_upgrade" -> {
                val view = mActivity!!.findViewById<View>(R.id.rootView)
                if (upgradeMask == null) {
                    upgradeMask = UpgradeMask(mActivity!!, view!!.height, this)
                }
                upgradeMask?.show()
                upgradeMask?.load(event.t as String)
            }
            "migrate_user_guide" -> {
                val view = mActivity!!.findViewById<View>(R.id.rootView)
                if (migrateUserGuideMask == null) {
                    migrateUserGuideMask = MigrateUserGuideMask(mActivity!!, view!!.height, this)
                }
                migrateUserGuideMask?.show()
                migrateUserGuideMask?.load(event.t as String)
            }
            "sub_users" -> {
                val view = mActivity!!.findViewById<View>(R.id.rootView)
                if (subUserMask == null) {
                    subUserMask = SubUserMask(mActivity!!, view!!.height, this)
                }
                subUserMask?.show()
                subUserMask?.load(event.t as String)
            }
            "action_mask_hide" -> {
                // Only a page whose activity is the payload reacts, so a mask in another activity
                // leaves this page's callbacks alone.
                if (event.t == mActivity) {
                    for (it in mOnResumeCallback) {
                        it?.run { apply() }
                    }
                    customEvent.notifyObservers("onResume", null)
                }
            }
            "action_mask_show" -> {
                if (event.t == mActivity) {
                    for (it in mOnPauseCallback) {
                        it?.run { apply() }
                    }
                    customEvent.notifyObservers("onPause", null)
                }
            }
            "full_screen_prompt" -> {
                val view = mActivity!!.findViewById<View>(R.id.rootView)
                if (fullScreenMask == null) {
                    fullScreenMask = FullScreenMask(mActivity!!, view!!.height, this)
                }
                fullScreenMask?.show()
                fullScreenMask?.load(event.t as String)
            }
        }
    }

    /**
     * Null whenever the fragment is detached.
     */
    override val mActivity: Activity?
        get() = activity

    /**
     * Falls back to the application, so callers get a context even when detached.
     */
    override val mContext: Context
        get() = activity ?: BaseApplication.instance!!

    override val mGson: Gson by lazy { Gson() }

    fun getHtmlActivity(): HtmlActivity? {
        // Null unless the host is an HtmlActivity.
        return if (activity is HtmlActivity) activity as HtmlActivity? else null
    }

    override fun goToLock() {
    }

    override fun goToMain() {
        // Opens the main screen and closes the current host.
        startActivity(MainActivity.getCallIntent(mContext))
        mActivity?.finish()
    }

    override fun goToWelcome(url: String) {
        // Immersion 1 keeps initImmersionBar from applying fitsSystemWindows on the welcome page.
        val configBean = ConfigBean()
        configBean.immersion = 1
        startActivity(
            HtmlActivity.getCallIntent(
                mContext,
                url, H5Const.WELCOME, configBean
            )
        )
        mActivity?.finish()
    }

    /**
     * This and the following listener overrides only forward to the MeasureModuleListener
     * defaults.
     */
    override fun onScaleUserListener(scaleUserListener: JBCallback) {
        super.onScaleUserListener(scaleUserListener)
    }

    override fun onBleEnvListener(onBleEnvMissingItemsChangeCallback: JBCallback) {
        super.onBleEnvListener(onBleEnvMissingItemsChangeCallback)
    }

    override fun onDeviceDataListener(
        onScanDeviceChangeCallBack: JBCallback?,
        onRealTimeDeviceDataChangeCallBack: JBCallback,
        onResultDeviceDataCallBack: JBCallback,
        onSetDeviceFunctionResponseCallback: JBCallback,
        onDeviceActionCallBack: JBCallback?
    ) {
        super.onDeviceDataListener(
            onScanDeviceChangeCallBack,
            onRealTimeDeviceDataChangeCallBack,
            onResultDeviceDataCallBack,
            onSetDeviceFunctionResponseCallback,
            onDeviceActionCallBack
        )
    }

    override fun onWifiDataListener(onScanWifiChangeCallback: JBCallback?, onWifiConfigStatusChangeCallback: JBCallback?) {
        super.onWifiDataListener(onScanWifiChangeCallback, onWifiConfigStatusChangeCallback)
    }

    override fun onDoBleOperation(
        type: String,
        deviceType: String,
        isKeepConnect: Boolean,
        scanFilterBean: ScanFilterBean?,
        resolve: JBCallback,
        reject: JBCallback
    ) {
        super.onDoBleOperation(
            type,
            deviceType,
            isKeepConnect,
            scanFilterBean,
            resolve,
            reject
        )
    }

    override fun onDoWifiOperation(
        type: String,
        mac: String,
        wifiName: String,
        password: String,
        deviceType: String
    ) {
        super.onDoWifiOperation(type, mac, wifiName, password, deviceType)
    }

    override fun onDoBleEnvOperation(
        item: String,
        resolve: JBCallback,
        reject: JBCallback
    ) {
        super.onDoBleEnvOperation(item, resolve, reject)
    }

    override fun onDevicePowerListener(onDevicePowerChange: JBCallback) {
        super.onDevicePowerListener(onDevicePowerChange)
    }

    override fun stopBleDeviceEventListener() {
        super.stopBleDeviceEventListener()
    }

    override fun connectDevice(context: Context, mac: String, deviceType: String) {
        super.connectDevice(context, mac, deviceType)
    }

    override fun disconnectDevice(context: Context, deviceType: String) {
        super.disconnectDevice(context, deviceType)
    }

    /**
     * Storage declared by MeasureModuleListener; the page's device callbacks are held in these
     * fields.
     */
    override var mScaleUserListener: JBCallback? = null

    override var mOnDeviceStatusChangeCallback: JBCallback? = null

    override var mOnDevicePowerChange: JBCallback? = null

    override var mOnScanDeviceChangeCallBack: JBCallback? = null

    override var mOnResultDeviceDataCallBack: JBCallback? = null

    override var mOnRealTimeDeviceDataChangeCallBack: JBCallback? = null

    override var mOnDeviceActionCallBack: JBCallback? = null

    override var mOnSetDeviceFunctionResponseCallback: JBCallback? = null
    override var mOnWifiConfigStatusChangeCallback: JBCallback? = null
    override var mOnScanWifiChangeCallback: JBCallback? = null

    override var mOnBleEnvMissingItemsChangeCallback: JBCallback? = null
    /**
     * Stored by setPageBackOperate together with mSupportBack.
     */
    var mBackListener: JBCallback? = null

    /**
     * Filled by onRegisterPageLifeCycleEvent; entries may be null and are skipped on replay, and
     * nothing removes them, so each registration stays active for the fragment's lifetime.
     */
    var mOnResumeCallback: MutableList<JBCallback?> = ArrayList()
    var mOnPauseCallback: MutableList<JBCallback?> = ArrayList()
    var mOnDestroyCallback: MutableList<JBCallback?> = ArrayList()

    var mOnWillResumeCallback: MutableList<JBCallback?> = ArrayList()
    var mOnWillPauseCallback: MutableList<JBCallback?> = ArrayList()
    /**
     * Filled by onRegisterAppLifeCycleEvent and replayed by the receiver's foreground and
     * background actions.
     */
    private var mOnEnterForegroundCallback: MutableList<JBCallback?> = ArrayList()
    private var mOnEnterBackgroundCallback: MutableList<JBCallback?> = ArrayList()

    override fun onRegisterPageLifeCycleEvent(
        resume: JBCallback?,
        pause: JBCallback?,
        destroy: JBCallback?,
        willResume: JBCallback?,
        willPause: JBCallback?
    ) {
        // Each registration adds one entry, possibly null, to each of the five lists.
        mOnResumeCallback.add(resume)
        mOnPauseCallback.add(pause)
        mOnDestroyCallback.add(destroy)
        mOnWillResumeCallback.add(willResume)
        mOnWillPauseCallback.add(willPause)
    }

    override fun onRegisterAppLifeCycleEvent(
        enterForeground: JBCallback?,
        enterBackground: JBCallback?
    ) {
        mOnEnterForegroundCallback.add(enterForeground)
        mOnEnterBackgroundCallback.add(enterBackground)
    }

    /**
     * Every check reports to all callbacks collected so far; null entries are skipped.
     */
    var mBleCheckCallback: MutableList<JBCallback?> = ArrayList()

    /**
     * Maps plugin error codes to the keys the page understands; both location permissions map to
     * one key and the three Bluetooth permissions to another. Unknown or null codes become "" for
     * the caller to drop. Duplicates stay, e.g. missing coarse and fine location gives
     * "android_location_permissions" twice.
     */
    private fun bleStatusKeys(errorCodes: List<Int?>): List<String> =
        errorCodes.map {
            when (it) {
                ErrorCode.BLE_SWITCH_OFF.code -> "ble_switch"
                ErrorCode.LOCATION_SWITCH_OFF.code -> "android_location_switch"
                ErrorCode.NO_COARSE_LOCATION_PERMISSION.code, ErrorCode.NO_FINE_LOCATION_PERMISSION.code -> "android_location_permissions"
                ErrorCode.NO_BLUETOOTH_SCAN_PERMISSION.code, ErrorCode.NO_BLUETOOTH_CONNECT_PERMISSION.code, ErrorCode.NO_BLUETOOTH_ADVERTISE_PERMISSION.code -> "android_nearby_device_permissions"
                else -> ""
            }
        }

    /**
     * The callback is added before the check, so it also receives this result. The JSON sent looks
     * like {"miss_ble_status_items":["ble_switch","android_location_switch"]}.
     */
    override fun onBleStatusCheckCallback(bleStatusChangeCallback: JBCallback?) {
        mBleCheckCallback.add(bleStatusChangeCallback)
        QNBleCheckPlugin.checkBleStatus(mContext) {
            val statusKeys = bleStatusKeys(it).filter { it.isNotEmpty() }
            val jsonString = Gson().toJson(hashMapOf("miss_ble_status_items" to statusKeys))
            mBleCheckCallback.forEach {
                it?.apply(jsonString)
            }
        }
    }

    override fun onHideLoading() {
        super<UIModuleListenerAdapter>.onHideLoading()
    }

    override fun onShowLoading() {
        super<UIModuleListenerAdapter>.onShowLoading()
    }

    override fun setPageBackOperate(supportBack: Boolean?, backListener: JBCallback?) {
        // A null from the page restores normal back handling.
        mSupportBack = supportBack ?: true
        mBackListener = backListener
    }

    override fun setNavigationBarImmersion(type: Int) {
        super<UIModuleListenerAdapter>.setNavigationBarImmersion(type)
    }

    override fun setLeftMenu(leftMenu: MenuBean?) {
        super<UIModuleListenerAdapter>.setLeftMenu(leftMenu)
    }

    override fun setRightMenu(rightMenu: MenuBean?) {
        super<UIModuleListenerAdapter>.setRightMenu(rightMenu)
    }

    override fun setImmersionBar(configBean: ConfigBean?) {
        super<UIModuleListenerAdapter>.setImmersionBar(configBean)
    }

    override fun resolveIcon(iconUrl: String?): Int {
        return super<UIModuleListenerAdapter>.resolveIcon(iconUrl)
    }

    override fun setTabStatus(tabStatus: Int) {
        super<UIModuleListenerAdapter>.setTabStatus(tabStatus)
    }

    override fun setNavigationTitle(title: String?, titleColor: String?) {
        super<UIModuleListenerAdapter>.setNavigationTitle(title, titleColor)
    }

    override fun onPickImage(
        typeOfButton: UIModule?,
        module: String?,
        oldLocalBridge: JBCallback?,
        callback: JBCallback?
    ) {
        super<UIModuleListenerAdapter>.onPickImage(typeOfButton, module, oldLocalBridge, callback)
    }

    override fun setStatusBarDarkFont(isDark: Boolean) {
        // Changes only the dark-font flag on the stored config and re-applies the whole bar, so
        // the colour and immersion settings from initData stay.
        configBean.isDarkFont = isDark
        initImmersionBar(configBean)
    }

    /**
     * 页面处理上传日志到服务器
     */
    override fun uploadLog(bucket: String, zone: Zone?, method: (List<String>) -> Unit) {
        // The page gets an answer in both cases: the uploaded file list, or an empty list on
        // error.
        QNLoggerUtils.uploadLogFile(
            bucket = bucket,
            zone = zone,
            extLogFiles = SystemConst.extLogFiles,
        ).subscribe({ files ->
            method.invoke(files)
        }, { _ ->
            method.invoke(listOf())
        })
    }

    /**
     * 页面处理上传图片到七牛服务器
     */
    override fun uploadQiniuSource(
        bucket: String,
        images: ArrayList<String>,
        zone: Zone?,
        method: (List<String>) -> Unit
    ) {
        // Completed uploads are paired with their input index and sorted back into input order
        // once all have finished. E.g. inputs [a,b,c] finishing c,a,b give [(2,c),(0,a),(1,b)],
        // which becomes [a,b,c]. With an empty image list no upload starts and method is never
        // called.
        val tempList: ArrayList<Pair<Int, String>> = ArrayList()
        // The page gets one answer: the first failure answers it with an empty list.
        var failed = false
        for (image in images) {
            FileUploader.uploadFile(
                bucket, image, zone, {
                    tempList.add(Pair(images.indexOf(image), image))
                    if (tempList.size == images.size) {
                        val resultList =
                            tempList.sortedBy { pair -> pair.first }.map { pair -> pair.second }
                        method.invoke(resultList)
                    }
                }, {
                    if (!failed) method.invoke(listOf())
                    failed = true
                }
            )
        }
    }

    /**
     * 启动第三方功能
     */
    override fun doThirdAppOperation(
        type: String,
        enable: Int,
        callback: (Boolean) -> Unit
    ) {
        // Opens the Fitbit page inside FitbitActivity with the current config.
        fun tryEnableFit() {
            startActivity(
                FitbitActivity.getCallIntent(
                    mContext,
                    "index.html?moduleName=Mine&pageName=Fitbit&__ocPersistentKey=e30&isCloseGestureBack=0",
                    "", true, configBean
                )
            )
        }
        // The manager holds one global listener, replaced on every call; the page receives true
        // when the reported status matches the requested one, e.g. enable 0 and status 0 gives
        // true.
        ThirdUploadManager.statusListener = object : ThirdUploadManager.StatusListener {
            override fun onStatus(status: Int) {
                callback.invoke(status == enable)
            }
        }
        when (type) {
            "googlefit" -> {
                if (enable == 1) {
                    // Sign-in finishes in onActivityResult through
                    // NewGoogleFit.handleSignInResult.
                    NewGoogleFit.signIn(this@HtmlFragment)
                } else {
                    // Turning off is local: the switch is stored as 0 and reported at once, so the
                    // page gets true.
                    StorageRepositoryImpl.saveValue("GOOGLE_FIT_SWITCH", 0)
                    ThirdUploadManager.statusListener?.onStatus(0)
                }
            }
            "samsunghealth" -> {
                if (enable == 1) {
                    // The open callback is ignored; any result must come through the status
                    // listener.
                    NewSHealth.open(requireActivity()) { }
                } else {
                    NewSHealth.tryClose()
                    ThirdUploadManager.statusListener?.onStatus(0)
                }
            }
            "fitbit" -> {
                if (enable == 1) {
                    // Under MainActivity the Fitbit page opens; other hosts ask FitBit for consent
                    // directly, and that call throws when no activity is attached.
                    if (mActivity is MainActivity) {
                        tryEnableFit()
                    } else {
                        FitBit.obtainConsent(mActivity!!)
                    }
                } else {
                    FitBit.revokeAuthorization()
                }
            }
            "healthconnect" -> {
                // Runs in lifecycleScope, so it is cancelled if the fragment is destroyed; types
                // not listed set the listener and do nothing else.
                lifecycleScope.launch {
                    NewHealthConnect.operate(enable)
                }
            }
        }
    }


    /**
     * 拍照或者相册选图
     */
    override fun pickImage(imageType: String, maxNum: Int, method: (List<H5ImageBean>) -> Unit) {
        // "camera" uses the "<package>.fileprovider" authority, which must match the manifest's
        // provider. "album" uses EasyPhotos limited to maxNum below Android 13 and PhotoSelector
        // from 13 on. Any other type does nothing and method is never called.
        if (imageType == "camera") {
            EasyPhotos.createCamera(this, true)
                .setFileProviderAuthority("${requireActivity().application.packageName}.fileprovider")
                .start(ImagePickCallBack(method))
        } else if (imageType == "album") {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                EasyPhotos.createAlbum(
                    this, false, false,
                    GlideEngine.getInstance()
                ).setCount(maxNum)
                    .start(ImagePickCallBack(method))
            } else {
                PhotoSelector.selectPhoto(fragmentManager, method, maxNum)
            }
        }
    }

    /**
     * Conversion runs on a new plain thread, so method is called off the main thread; an empty
     * result or a cancel never calls method.
     */
    class ImagePickCallBack(val method: (List<H5ImageBean>) -> Unit) : SelectCallback() {
        override fun onResult(photos: ArrayList<Photo>?, isOriginal: Boolean) {
            if (!photos.isNullOrEmpty()) {
                Thread {
                    method(PhotoConvertHelper.convert(photos))
                }.start()
            }
        }

        override fun onCancel() {

        }
    }

    override fun downloadNewVersion(
        downloadType: Int,
        versionData: VersionData,
        callback: JBCallback?
    ) {
        // Only the H5 package part of the version data is used; progress and the result go to
        // NewVersionDownloadCallback with the page's callback and downloadType.
        val latestHtmlVersion = versionData.latestHtmlVersion
        UpgradeHelper.downLoad(
            mContext,
            latestHtmlVersion.downloadUrl,
            latestHtmlVersion.versionNumber,
            NewVersionDownloadCallback(callback, latestHtmlVersion, this, downloadType)
        )
    }

    @SuppressLint("CheckResult")
    override fun requestSystemAuth(type: String, toSetting: Int, callback: (Int) -> Unit) {
        var permissions: Array<String> = arrayOf()
        // Every request first re-runs the BLE status check.
        onBleStatusCheckCallback()
        // A detached fragment answers 0 without asking anything.
        if (mActivity == null) {
            callback(0)
            return
        } else {
            when (type) {
                "camera" -> {
                    // From Android 13 the camera needs only CAMERA; older versions also ask for
                    // storage read and write.
                    permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        arrayOf(
                            Manifest.permission.CAMERA,
                        )
                    } else {
                        arrayOf(
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                    }
                }
                "album" -> {
                    // From Android 13 the list is empty, which leads to the final else and an
                    // answer of 0.
                    permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        arrayOf()
                    } else {
                        arrayOf(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                    }
                }
                "bluetooth" -> permissions = BlePermissionCenter.blePermission(mActivity!!)
                "location_permission" -> permissions = arrayOf(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
                "notification_switch" -> {
                    // Answered later from onShow, once the user comes back from the notification
                    // settings screen.
                    mNotificationCallback = callback
                    val intent = Intent()
                    intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                    intent.putExtra("android.provider.extra.APP_PACKAGE", mContext.packageName)
                    intent.putExtra(
                        "android.provider.extra.CHANNEL_ID",
                        mContext.applicationInfo.uid
                    )
                    startActivity(intent)
                    return
                }
                "notification_permission" -> {
                    permissions = arrayOf(Manifest.permission.POST_NOTIFICATIONS)
                }
                "alarm" -> {
                    // Below Android 12 exact alarms need no grant, so the answer is 1 at once;
                    // otherwise onShow answers after the settings screen.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                        callback(1)
                    } else {
                        mAlarmCallback = callback
                        val intent = Intent()
                        intent.action = "android.settings.REQUEST_SCHEDULE_EXACT_ALARM"
                        intent.data = Uri.parse("package:" + mContext.packageName)
                        startActivity(intent)
                    }
                    return
                }
            }

            if (permissions.isNotEmpty()) {
                // With toSetting 1 and every permission already granted, the page is answered 1
                // and the settings screen opens, with a no-op callback for its return. If any
                // permission is missing, the normal request runs instead.
                if (toSetting == 1) {
                    val permissionStatus = permissions.map { PermissionTools.isGranted(mActivity!!, it) }
                        .all { result -> result }
                    if (permissionStatus) {
                        callback(1)
                        goSettingForPermissions(permissions) { }
                        return
                    }
                }
                // The request start time, toSetting and permission list go to
                // SystemAuthResultCallback, which answers the page.
                val currentTimeMillis: Long = System.currentTimeMillis()
                PermissionTools.requestPermissions(mActivity!!, *permissions)
                    .subscribe(
                        SystemAuthResultCallback(currentTimeMillis, toSetting, callback, this@HtmlFragment, permissions),
                        {
                            // If the request stream fails, the answer is the current state: 1 only
                            // when all are granted.
                            val result = if (PermissionTools.isAllGranted(mActivity!!, *permissions)) 1 else 0
                            callback(result)
                        }
                    )
            } else {
                // Types not listed, and empty permission lists, answer 0.
                callback(0)
            }
        }
    }

    /**
     * Both helpers are created on first use; their results come back through onActivityResult.
     */
    private val mGoogleLoginHelper: GoogleLoginHelper by lazy { GoogleLoginHelper(mContext) }

    private val mFacebookLoginHelper: FaceBookLoginHelper by lazy { FaceBookLoginHelper(this) }


    /**
     * 获取第三方登录授权
     * @param type 登录类型，支持 google 和 facebook
     */
    override fun getThirdAuth(type: String, callback: (Boolean, Int?, JsonObject?) -> Unit) {
        // The listener is set before login starts, and only the last one set receives the result.
        // Google results arrive through onActivityResult's REQUEST_CODE branch and Facebook
        // results through its final branch; any other type sets the listener and starts nothing.
        ThirdAccountManager.setLoginListener(object : ThirdAccountManager.LoginListener {
            override fun onLogin(success: Boolean, code: Int?, data: JsonObject?) {
                callback(success, code, data)
            }
        })
        when (type) {
            "google" -> mGoogleLoginHelper.login(this)

            "facebook" -> mFacebookLoginHelper.login()
        }
    }

    /**
     * 获取系统授权状态
     * @param type 权限类型
     * @param callback 权限状态：0 未开启，1 已开启
     */
    override fun getSystemAuthStatus(type: String, callback: (Int) -> Unit) {

        // Reports state only and never asks; a detached fragment answers 0.
        if (mActivity == null) {
            callback(0)
            return
        }

        val result = when (type) {
            "camera" -> {
                // From Android 13 only CAMERA is checked; older versions need CAMERA, WRITE and
                // READ storage all granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    if (
                        PermissionTools.isGranted(
                            mActivity!!,
                            Manifest.permission.CAMERA,
                        )

                    ) 1 else 0
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (
                        PermissionTools.isGranted(
                            mActivity!!,
                            Manifest.permission.CAMERA,
                        )
                    ) 1 else 0
                } else {
                    if (!PermissionTools.isGranted(
                            mActivity!!,
                            Manifest.permission.CAMERA,
                        )
                    ) 0 else {
                        if (!PermissionTools.isGranted(
                                mActivity!!,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            )
                        ) 0 else {
                            if (!PermissionTools.isGranted(
                                    mActivity!!,
                                    Manifest.permission.READ_EXTERNAL_STORAGE
                                )
                            )
                                0
                            else 1
                        }
                    }
                }
            }
            "album" -> {
                // From Android 13 the album always reports 1; older versions need both storage
                // permissions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
                    || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ) {
                    1 // 开启，无需读写权限
                } else {
                    // 检查是否有读写权限
                    if (!PermissionTools.isGranted(
                            mActivity!!,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                    ) 0 else {
                        if (!PermissionTools.isGranted(
                                mActivity!!,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                            )
                        )
                            0
                        else 1
                    }
                }
            }

            "alarm" -> {
                // Below Android 12 exact alarms are always allowed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    val alarmManager =
                        ContextCompat.getSystemService(mContext, AlarmManager::class.java)
                    if (alarmManager?.canScheduleExactAlarms() == true) 1 else 0
                } else {
                    1
                }
            }
            "bluetooth" -> {
                if (BlePermissionCenter.hasBlePermission(mActivity!!)) 1 else 0
            }

            "notification_permission" -> {
                // Both notification types report the same app-wide enabled state.
                if (NotificationManagerCompat.from(mContext).areNotificationsEnabled()) 1 else 0
            }

            "notification_switch" -> {
                if (NotificationManagerCompat.from(mContext).areNotificationsEnabled()) 1 else 0
            }

            "location_permission" -> {
                // 检查是否有粗略和精细定位权限
                if (PermissionTools.isGranted(
                        mActivity!!,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    )
                ) {
                    // Coarse and fine location must both be granted for 1.
                    if (PermissionTools.isGranted(
                            mActivity!!,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        )
                    )
                        1
                    else
                        0
                } else
                    0
            }
            else -> 0
        }
        callback(result)
    }

    /**
     * Set through setNavigateBackResumeParams and handed to the next resume or show replay, which
     * then clears it.
     */
    var navigateBackResumeParamJsonObject: JsonObject? = null

    fun setNavigateBackResumeParams(jsonObject: JsonObject) {
        navigateBackResumeParamJsonObject = jsonObject
    }

    override fun switchTabBar(key: String?) {
        // A null or empty key is only logged; otherwise the key goes out as a local broadcast.
        if (TextUtils.isEmpty(key)) {
            LogInterceptor.logAndWriteH5("switchTabBar key为空值")
            return
        }
        val intent = Intent(
            H5Const.ACTION_SWITCH_TABBAR
        )
        intent.putExtra(H5Const.EXTRA_SWITCH_TABBAR, key)
        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent)
    }

    override fun switchTabBarDot(key: String?, isShowDot: Boolean, bgColor: String?) {
        // Sent through EventBus rather than a local broadcast, unlike the other tab bar calls.
        val switchTabBarDotBean = SwitchTabBarDotBean()
        switchTabBarDotBean.key = key
        switchTabBarDotBean.isShowDot = isShowDot
        switchTabBarDotBean.bgColor = bgColor
        EventBusHelper.post(BusMsgModel<Any>("action_switch_tabbar_dot", switchTabBarDotBean))
    }

    override fun setTabBarClickable(isClickable: Boolean) {
        val intent = Intent(H5Const.ACTION_SWITCH_TABBAR_CLICKABLE)
        intent.putExtra(H5Const.EXTRA_SWITCH_TABBAR_CLICKABLE, isClickable)
        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent)
    }

    override fun switchTabBarVisible(isVisible: Double) {
        val intent = Intent(H5Const.ACTION_SWITCH_TABBAR_VISIBLE)
        // Sent as a Double extra, so a receiver must read it as a double.
        intent.putExtra(H5Const.EXTRA_SWITCH_TABBAR_VISIBLE, isVisible)
        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent)
    }

    override fun share(type: String, content: String, contentType: String?) {
        // "file" shares a FileProvider URI, and getUriForFile throws if the path is outside the
        // configured provider paths. Without a contentType the type is guessed as image or any.
        // "text" shares plain text, and other types do nothing.
        if (type == "file") {
            val file = File(content)
            val intent = Intent(Intent.ACTION_SEND)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            val uri = FileProvider.getUriForFile(
                requireContext(),
                "${activity?.packageName}.fileprovider",
                file
            )
            if (contentType.isNullOrBlank()) {
                intent.type = if (FileUtils.isImageFile(file)) "image/*" else "*/*"
            } else {
                intent.type = contentType
            }
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            startActivity(Intent.createChooser(intent, resources.getString(R.string.app_name)))
        } else if (type == "text") {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra(Intent.EXTRA_TEXT, content)
            startActivity(Intent.createChooser(intent, resources.getString(R.string.app_name)))
        }
    }

    override fun nativeScreenBrightHolder(clear: Boolean) {
        // true removes the keep-screen-on flag and false sets it; onStop removes it as well.
        if (clear) {
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            mActivity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result is offered to NewGoogleFit first, then routed by request code.
        super.onActivityResult(requestCode, resultCode, data)
        NewGoogleFit.handleSignInResult(this, requestCode, resultCode, data)

        if (requestCode == DETAIL_SETTINGS_FOR_PERMISSION) {
            // A null permission list gives null, which answers 0.
            val status = requestPermissions?.all {
                PermissionTools.isGranted(
                    mActivity!!,
                    it
                )
            }
            if (status == true) {
                permissionCallback?.invoke(1)
            } else {
                permissionCallback?.invoke(0)
            }
        } else if (requestCode == GoogleLoginHelper.REQUEST_CODE) {
            // A null data intent from the sign-in screen is ignored, so the login listener is not
            // called.
            data?.let {
                mGoogleLoginHelper.getLoginInfo(it)
            }
        } else {
            // All remaining results go to the Facebook callback manager; any exception it throws
            // is dropped.
            try {
                mFacebookLoginHelper.callbackManager?.onActivityResult(requestCode, resultCode, data)
            } catch (e: Exception) {
            }
        }
    }

    override fun startTextToSpeech(content: String) {
        // Does nothing before initTextToSpeech; QUEUE_FLUSH drops anything still queued.
        toSpeech?.stop()
        toSpeech?.speak(content, TextToSpeech.QUEUE_FLUSH, null)
    }

    override fun stopTextToSpeech() {
        toSpeech?.stop()
    }

    /**
     * Runs the presenter's calculation on the page WebView; the annotation makes Java callers
     * handle InterruptedException.
     */
    @Throws(InterruptedException::class)
    fun calcStorageDataParameter(measureData: MeasureDataBean): String? {
        return mPresenter.calcStorageDataParameter(mViewBinding.webView, measureData)
    }

}
