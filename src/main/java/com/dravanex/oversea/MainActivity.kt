/*
 * Hosts the app's bottom tab bar and shows one HtmlFragment per tab, caching each fragment by tab
 * key and swapping them with hide and show in a single transaction. readyInitData registers
 * receivers and an observer, handles launcher and widget entry, then runs refreshBarConfig on an
 * IO coroutine. refreshBarConfig picks the single-device or multi-device bar config, then on the
 * main thread rebuilds the tab views, shows the tab whose activated flag is 1 and applies
 * translated labels. Local broadcasts and event-bus messages switch tabs, block tab clicks, slide
 * the bar away, recolor it or show message dots. mCurrentKey, fragments, tabBarItems and
 * barConfigs are shared by all of these paths, so every UI change runs on the main thread.
 */
package com.dravanex.oversea

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.ContentObserver
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.alibaba.android.arouter.launcher.ARouter
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.JsonObject
import com.dravanex.base.qnbaselibrary.utils.QNSizeUtils
import com.dravanex.base.qnlogutils.QNLogConstant
import com.dravanex.base.qnlogutils.QNLoggerUtils
import com.dravanex.healthconnect.HealthConnect
import com.dravanex.oversea.constant.H5Const
import com.dravanex.oversea.databinding.ActivityMainBinding
import com.dravanex.oversea.eventbus.BusMsgModel
import com.dravanex.oversea.eventbus.GlobalLocalBroadcastReceiver
import com.dravanex.oversea.eventbus.GlobalNormalBroadcastReceiver
import com.dravanex.oversea.helper.DeviceInfoSyncHelper
import com.dravanex.oversea.jsbridge.bean.SwitchTabBarDotBean
import com.dravanex.oversea.manifest.ManifestConfig
import com.dravanex.oversea.mvp.activity.EventBusActivity
import com.dravanex.oversea.mvp.activity.HtmlActivity
import com.dravanex.oversea.mvp.activity.SettingH5UrlActivity
import com.dravanex.oversea.mvp.fragment.HtmlFragment
import com.dravanex.oversea.mvp.mask.PluginMask
import com.dravanex.oversea.plugin.model.BottomBarConfig
import com.dravanex.oversea.provider.WeightProvider
import com.dravanex.oversea.repository.StorageRepositoryImpl
import com.dravanex.oversea.repository.UserRepositoryImpl
import com.dravanex.oversea.util.BlurUtils
import com.dravanex.oversea.util.CommonSettingUtils
import com.dravanex.oversea.util.H5Utils
import com.dravanex.oversea.util.IconUtil
import com.dravanex.oversea.util.PushUtils
import com.dravanex.oversea.util.SyncUtils
import com.dravanex.oversea.util.ThirdUploadManager
import com.dravanex.oversea.util.TranslationUtil
import com.dravanex.oversea.util.VersionHelper
import com.dravanex.oversea.util.account.ThirdAccountManager
import com.dravanex.oversea.util.alarm.AlarmHelper
import com.dravanex.oversea.util.fitbit.ImageUtils
import com.dravanex.oversea.util.healthconnect.HealthConnectSync
import com.dravanex.oversea.util.shealth.NewSHealth
import com.yolanda.jsbridgelib.bean.NavigateBean

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainActivity : EventBusActivity<ActivityMainBinding>() {
    companion object {
        //0:其他方式进入
        const val FROM_OTHER = 0

        //1:桌面Icon进入
        const val FROM_LAUNCHER = 1

        //2:桌面小组件入口进入
        const val FROM_WIDGET = 2

        //3 通知进入
        const val FROM_NOTIFY = 3

        /**
         * Read in readyInitData, which falls back to FROM_OTHER when the extra is absent.
         */
        const val EXTRA_FROM_TYPE = "extra_from_type"

        /**
         * Runs synchronously on the caller's thread. When a login_userId is stored and its user
         * info has a country that is Japan or "KR", it saves weightUnit 1 and heightUnit 0 before
         * building the intent. With no stored id, the empty string fails takeIf, so no units
         * change.
         */
        fun getCallIntent(context: Context, fromType: Int = FROM_OTHER): Intent {
            StorageRepositoryImpl.getStringValue("login_userId", "").takeIf { it.isNotEmpty() }
                ?.let { userId ->
                    UserRepositoryImpl.fetchUserInfo(userId)?.let {
                        if (!it.country.isNullOrEmpty() && (it.isJapan() || it.country == "KR")) {
                            //如果账号是日本 韩国账号,则设置体重和身高单位
                            StorageRepositoryImpl.saveValue("weightUnit", 1, "", 1, 1, 0)
                            StorageRepositoryImpl.saveValue("heightUnit", 0, "", 1, 1, 0)
                        }
                    }
                }
            return Intent(context, MainActivity::class.java).apply {
                putExtra(EXTRA_FROM_TYPE, fromType)
            }
        }
    }

    /**
     * The binding is inflated on the first read of mViewBinding, not when the activity is
     * constructed.
     */
    private val mViewBindingLazy = lazy { ActivityMainBinding.inflate(layoutInflater) }
    override val mViewBinding: ActivityMainBinding
        get() = mViewBindingLazy.value

    /**
     * Both lateinit views are assigned at the start of readyInitData. initTabBar and
     * switchTableBarVisible throw if they run before that.
     */
    private lateinit var bottomRly: RelativeLayout
    private lateinit var bottomLy: LinearLayout
    /**
     * Created once, either by the preload layout listener or by the first press of the add button,
     * and destroyed in onDestroy. It keeps the fragment that was current when it was created.
     */
    private var mMask: PluginMask? = null
    /**
     * Stays null until bottomRly is first laid out. While it is null, switchTableBarVisible does
     * nothing.
     */
    private var tabTop: Int? = null
    private var tabHeight: Int? = null
    /**
     * Empty until the first showTab call. showTab compares against it to skip showing the same tab
     * twice.
     */
    private var mCurrentKey = ""
    /**
     * Set from outside the class. onResume consumes it once, shows that tab with sync enabled, and
     * then clears it.
     */
    var resumeTab: String? = null
    /**
     * Only ordinary tab clicks check this flag, so the add button stays active while it is false.
     */
    private var mClickAble = true
    /**
     * Insertion order follows barConfigs. Items of type "add" are never stored here, so label,
     * color and dot updates skip them.
     */
    private val tabBarItems = LinkedHashMap<String, View>() //底部TBAR
    /**
     * Entries are never removed when the tab bar is rebuilt, so a later config with the same key
     * reuses the fragment already cached for it.
     */
    private val fragments = LinkedHashMap<String, HtmlFragment>() //用于存储fragments

    private var mGlobalLocalBroadcastReceiver = GlobalLocalBroadcastReceiver()
    private var mGlobalNormalBroadcastReceiver = GlobalNormalBroadcastReceiver()

    //GPS开关状态变化时发送本地广播
    private var mGpsMonitor = object : ContentObserver(null) {
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            LocalBroadcastManager.getInstance(this@MainActivity)
                .sendBroadcast(Intent("action_gps_status_changed"))
        }
    }

    /**
     * Registered with LocalBroadcastManager in initBroadcastReceiver, which adds the seven actions
     * handled below, and unregistered in onDestroy.
     */
    private var broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (context != null && intent != null) {
                when (intent.action) {
                    H5Const.ACTION_SWITCH_TABBAR_CLICKABLE -> {
                        mClickAble = intent.getBooleanExtra(H5Const.EXTRA_SWITCH_TABBAR_CLICKABLE, true)
                    }

                    H5Const.ACTION_SWITCH_TABBAR_VISIBLE -> {
                        // The extra is read as an alpha from 0.0 to 1.0, and the default of 1.0
                        // keeps the bar fully shown.
                        val visible = intent.getDoubleExtra(H5Const.EXTRA_SWITCH_TABBAR_VISIBLE, 1.0)
                        switchTableBarVisible(visible)
                    }

                    H5Const.ACTION_SWITCH_TABBAR -> {
                        // isSyncData is false only for the health key, and showTab syncs only for
                        // the health key. A tab switch arriving through this broadcast therefore
                        // never calls SyncUtils.syncData.
                        intent.getStringExtra(H5Const.EXTRA_SWITCH_TABBAR)?.let {
                            showTab(it, it != H5Const.TABBAR_ITEM_KEY_HEALTH)
                        }
                    }

                    "action_update_view_h5", "action_language_change" -> {
                        QNLoggerUtils.recordLog(
                            QNLogConstant.TAG_H5,
                            "收到重新加载h5页面广播! 当前在javaClass  执行initLanguage"
                        )
                        initLanguage()
                    }

                    "action_show_index_health" -> {
                        // Uses the default isSyncData of true, so this syncs data unless health is
                        // already the current tab.
                        showTab(H5Const.TABBAR_ITEM_KEY_HEALTH)
                    }

                    "action_theme_color_change" -> {
                        // Only the current tab is recolored. The other tabs keep the CT4 color set
                        // by showTab.
                        initCurrentTableColor()
                        WeightProvider.updateWidgetWidget()
                    }
                }
            }
        }
    }

    /**
     * first throws NoSuchElementException when no config has type "add" and a non-blank href. The
     * catch turns that into H5Const.QUICK_ENTRY.
     */
    private val quickEntryUrl: String
        get() {
            return try {
                barConfigs.first { it.type == "add" && it.href.isNotBlank() }.href
            } catch (e: Exception) {
                H5Const.QUICK_ENTRY
            }
        }

    /**
     * Hides every cached fragment in the given transaction, so that showTab can show or add just
     * the target fragment before the commit.
     */
    private fun hideFragments(transaction: FragmentTransaction) {
        fragments.values.forEach {
            transaction.hide(it)
        }
    }

    private fun initBroadcastReceiver() {
        val filter = IntentFilter().apply {
            addAction("action_update_view_h5")
            addAction("action_show_index_health")
            addAction(H5Const.ACTION_SWITCH_TABBAR)
            addAction(H5Const.ACTION_SWITCH_TABBAR_VISIBLE)
            addAction(H5Const.ACTION_SWITCH_TABBAR_CLICKABLE)
            addAction("action_language_change")
            addAction("action_theme_color_change")
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, filter)
    }

    @SuppressLint("CheckResult")
    private fun initLanguage() {
        val bottomBarLanguageLabel = LinkedHashMap<String, String>()
        Observable.just(StorageRepositoryImpl.getStringValue("language", "en"))
            .subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).map { languageName ->
                TranslationUtil.initTranslation(this, languageName)
                barConfigs.forEach {
                    bottomBarLanguageLabel[it.key] = TranslationUtil.getValue(it.name, it.name)
                }
            }.observeOn(AndroidSchedulers.mainThread()).subscribe({
                barConfigs.forEach { config: BottomBarConfig ->
                    val itemView = tabBarItems[config.key]
                    itemView?.apply {
                        //name
                        itemView.findViewById<TextView>(R.id.tabTv)?.text =
                            bottomBarLanguageLabel[config.key]
                    }
                }
            }, { error: Throwable -> error.printStackTrace() })
    }

    /**
     * 初始化tab界面
     */
    private fun initTabBar() {
        // A rebuild (the config changed on resume) replaces the earlier tabs.
        bottomLy.removeAllViews()
        // A single config produces no tab views, but showTab still adds that config's fragment; it
        // just has no items to recolor.
        tabBarItems.clear()
        if (barConfigs.size == 1) return

        // Each config of type "add" becomes one button. Every other config becomes a tab item
        // registered under its key.
        barConfigs.forEach { config: BottomBarConfig ->
            if (config.type == "add") {
                //add type 类型时当做一个按钮
                //add button
                val btnView =
                    LayoutInflater.from(baseContext).inflate(R.layout.item_tab_bar_button, bottomLy, false)
                //读取定制Icon
                val bitmap = IconUtil.iconMap[config.icon] as Bitmap?
                bitmap?.let {
                    (btnView as? Button)?.background = BitmapDrawable(it)
                }
                // The blur view is set and the WebView drawing cache is dropped before the mask is
                // shown. The mask is built lazily with the root height and the fragment that is
                // current at that moment, then shown and loaded with quickEntryUrl.
                btnView.setOnClickListener {
                    BlurUtils.setBlurView(mViewBinding.rootView)
                    //清除webView的绘图缓存
                    val webView =
                        mViewBinding.fragmentContainer.findViewById<WebView>(R.id.webView)
                    webView?.destroyDrawingCache()

                    if (mMask == null) {
                        mMask = PluginMask(this@MainActivity, mViewBinding.rootView.height, fragments[mCurrentKey])
                    }
                    mMask?.show()
                    mMask?.load(quickEntryUrl)
                }
                bottomLy.addView(btnView)
            } else {
                val itemView =
                    LayoutInflater.from(baseContext).inflate(R.layout.item_tab_bar, bottomLy, false)

                // Presses are ignored while a broadcast has turned mClickAble off.
                itemView.setOnClickListener {
                    if (mClickAble) {
                        showTab(config.key)
                    }
                }
                // A long press on any ordinary tab opens SettingH5UrlActivity, as the debug entry
                // to the H5 address settings.
                itemView.setOnLongClickListener(::onTabBarLongClick)
                bottomLy.addView(itemView)
                tabBarItems[config.key] = itemView
            }
        }
    }

    //调试入口: 打开H5地址设置页
    private fun onTabBarLongClick(v: View?): Boolean {
        startActivity(SettingH5UrlActivity.getCallIntent(this))
        return true
    }

    private fun onTabBarSettingsClick(v: View?) {
        startActivity(SettingH5UrlActivity.getCallIntent(this))
    }

    /**
     * true sends onWillResume and false sends onWillPause, both to the current tab's fragment
     * only.
     */
    private fun onInvokeWillMethod(isWillResume: Boolean) {
        showOnWillMethod(fragments[mCurrentKey], isWillResume)
    }

    /**
     * Starts as the single-device manifest config. refreshBarConfig replaces it.
     */
    private var barConfigs: Array<BottomBarConfig> = ManifestConfig.bottomBarConfig

    /**
     * Called from IO coroutines. The multi-device config is used only when it is non-empty and
     * either the user id is "Tourist001" or the stored user info has multiDeviceModeFlag 1.
     */
    private suspend fun refreshBarConfig(init: Boolean = false, fromType: Int = FROM_LAUNCHER) {
        val currentUserId = StorageRepositoryImpl.getStringValue("login_userId", "")
        var tempBarConfigs = ManifestConfig.bottomBarConfig
        val multiDeviceBarConfigs = ManifestConfig.mutiDevicesBottomBarConfig

        if (!multiDeviceBarConfigs.isNullOrEmpty()) {
            if (currentUserId != "Tourist001") {
                val userInfo = UserRepositoryImpl.fetchUserInfo(currentUserId)
                if (userInfo?.multiDeviceModeFlag == 1) {
                    tempBarConfigs = multiDeviceBarConfigs
                }
            } else {
                tempBarConfigs = multiDeviceBarConfigs
            }
        }

        // On resume, an unchanged config returns here, so tabs are rebuilt only after a real
        // change. contentEquals compares the elements with equals. The init call always continues.
        if (!init && tempBarConfigs.contentEquals(barConfigs)) return
        barConfigs = tempBarConfigs

        // 如果是从通知进入主界面
        if (init && fromType == FROM_NOTIFY) {
            // 切换跳转地址到h5称重界面
            barConfigs.forEach {
                // Only on the first load after entering from a notification, the health tab's href
                // gets "&jumpType=scale_measure" appended, so its page opens the weighing view.
                if (it.key == H5Const.TABBAR_ITEM_KEY_HEALTH) {
                    it.href += "&jumpType=scale_measure"
                }
            }
        }
        //切换线程更新UI
        withContext(Dispatchers.Main) {
            // The views must be built before showTab can recolor them.
            initTabBar()
            // first throws if no config has activated equal to 1. Sync is disabled here, and
            // showTab returns early if this key is already current.
            showTab(barConfigs.first { it.activated == 1 }.key, false)
            initLanguage()
        }
    }

    /**
     * 触发onWillResume和onWillPause方法
     */
    private fun showOnWillMethod(fragment: HtmlFragment?, callWillResume: Boolean) {
        fragment?.apply {
            if (callWillResume) {
                onWillResume()
            } else {
                onWillPause()
            }
        }
    }

    /**
     * Steps: skip the current key, update the widget and optionally sync for health, hide all
     * fragments, color the chosen tab's activated icon and text with the theme color, reset the
     * other tabs to their plain icon and CT4, then show the cached fragment or add a new one.
     * Every tab item needs both an "icon" and an "icon_activated" bitmap in IconUtil.iconMap, or
     * the !! throws.
     */
    private fun showTab(tabBarKey: String, isSyncData: Boolean = true) {
        if (mCurrentKey == tabBarKey) {
            //已显示的页面无需再执行显示代码
            Log.v("yang", "已显示的页面无需再执行显示代码 mCurrentKey=>$mCurrentKey  key=>$tabBarKey")
            return
        }
        // Set before any lookup. A key that has no config makes the first calls below throw.
        mCurrentKey = tabBarKey

        if (tabBarKey == H5Const.TABBAR_ITEM_KEY_HEALTH) {
            //主界面时才去同步数据
            if (isSyncData) {
                SyncUtils.syncData()
            }
            WeightProvider.updateWidgetWidget()
        }

        val transaction = supportFragmentManager.beginTransaction()
        hideFragments(transaction)
        val itemView = tabBarItems[mCurrentKey]
        itemView?.apply {
            val config = barConfigs.first { it.key == mCurrentKey }
            val safeColor = H5Utils.fetchThemeColor()
            val newBit = ImageUtils.replaceColorPixExceptWhite(
                IconUtil.iconMap["${config.icon}_activated"]!! as Bitmap, Color.parseColor(safeColor)
            )
            itemView.findViewById<ImageView>(R.id.tabIv)?.setImageBitmap(newBit)
            itemView.findViewById<TextView>(R.id.tabTv)?.setTextColor(Color.parseColor(safeColor))
        }
        tabBarItems.keys.forEach {
            if (it != mCurrentKey) {
                val cfg = barConfigs.first { con -> con.key == it }
                tabBarItems[it]?.findViewById<ImageView>(R.id.tabIv)
                    ?.setImageBitmap(IconUtil.iconMap[cfg.icon]!! as Bitmap)
                tabBarItems[it]?.findViewById<TextView>(R.id.tabTv)
                    ?.setTextColor(resources.getColor(R.color.CT4))

            }
        }

        //如果没有找到就为空,那么就需要add了
        val fragment = fragments[mCurrentKey]
        // FragmentTransaction.show returns the transaction itself, so the add branch runs only
        // when no fragment is cached for the key. The new fragment is tagged with the config name.
        if (fragment == null || transaction.show(fragment) == null) {
            barConfigs.first { it.key == mCurrentKey }.apply {
                val htmlFragment = HtmlFragment.getInstance(this.href)
                fragments[mCurrentKey] = htmlFragment
                transaction.add(R.id.fragmentContainer, htmlFragment, this.name)
            }
        }
        // Allows the commit after the state has been saved. This matches onSaveInstanceState,
        // which saves no fragment state.
        transaction.commitAllowingStateLoss()
    }

    /**
     * Slides the bar down by setting a negative bottom margin of (1 − alpha) × height. With a
     * height of 150, alpha 0.0 gives −150, which hides the bar fully, 0.5 gives −75, and 1.0 gives
     * 0.
     */
    private fun switchTableBarVisible(alpha: Double, height: Int? = tabHeight) {
        height?.let {
            val params = bottomRly.layoutParams as RelativeLayout.LayoutParams
            params.bottomMargin = (-1 * (1 - alpha) * it).toInt()
            bottomRly.layoutParams = params
            bottomRly.invalidate()
        }
    }

    /**
     * Returns the health tab's href. first throws if the config has no health key.
     */
    override fun fetchTag(): String {
        return barConfigs.first { it.key == H5Const.TABBAR_ITEM_KEY_HEALTH }.href
    }

    /**
     * Returns an empty string when no fragment is cached for the current key.
     */
    override fun fetchUrl() = (fragments[mCurrentKey])?.url ?: ""

    /**
     * 初始化当前tab 颜色
     */
    fun initCurrentTableColor() {
        lifecycleScope.launch(Dispatchers.Main) {
            val itemView = tabBarItems[mCurrentKey]
            val config = barConfigs.first { it.key == mCurrentKey }
            val safeColor = H5Utils.fetchThemeColor()
            val newBit = ImageUtils.replaceColorPixExceptWhite(
                IconUtil.iconMap["${config.icon}_activated"]!! as Bitmap, Color.parseColor(safeColor)
            )
            itemView?.findViewById<ImageView>(R.id.tabIv)?.setImageBitmap(newBit)
            itemView?.findViewById<TextView>(R.id.tabTv)?.setTextColor(Color.parseColor(safeColor))
        }
    }

    /**
     * If the current fragment allows back, default back handling runs. Otherwise its mBackListener
     * is invoked. With no current fragment, nothing happens.
     */
    override fun onBackPressed() {
        fragments[mCurrentKey]?.takeIf { it.mSupportBack }?.let {
            super.onBackPressed()
        } ?: fragments[mCurrentKey]?.mBackListener?.apply()
    }

    /**
     * Undoes every registration made in readyInitData and initBroadcastReceiver, destroys the mask
     * and clears the blur view.
     */
    override fun onDestroy() {
        super.onDestroy()
        mGlobalLocalBroadcastReceiver.unregister(this)
        mGlobalNormalBroadcastReceiver.unregister(this)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver)
        contentResolver.unregisterContentObserver(mGpsMonitor)
        mMask?.destroy()
        BlurUtils.setBlurView(null)
    }

    override fun onFetchBusMsg(event: BusMsgModel<Any>) {
        val action = event.action
        when (action) {
            //快捷功能弹窗隐藏, 事件接收者为本Activity时同步数据
            "action_mask_hide" -> {
                // Syncs only when the hidden mask reports this activity as its receiver.
                if (event.t == this) {
                    SyncUtils.syncData()
                }
            }

            //消息提醒
            "action_switch_tabbar_dot" -> {
                // Every new message first hides the dots on the health and mine tabs. A message
                // with isShowDot false therefore just clears them.
                if (event.t is SwitchTabBarDotBean) {
                    //先隐藏称重和我的的消息提醒
                    tabBarItems.keys.forEach { key ->
                        if (key == H5Const.TABBAR_ITEM_KEY_HEALTH || key == H5Const.TABBAR_ITEM_KEY_MINE) {
                            tabBarItems[key]?.findViewById<View>(R.id.tabDotIv)?.visibility =
                                View.GONE
                        }
                    }
                    val dotBean = event.t as SwitchTabBarDotBean
                    val key = dotBean.key
                    val isDisplay = dotBean.isShowDot
                    val bgColor = dotBean.bgColor
                    //显示消息提醒的小红点
                    if (isDisplay) {
                        val gradientDrawable = GradientDrawable()
                        // Color.parseColor throws IllegalArgumentException when bgColor is not in
                        // a form it accepts, such as "#FF0000".
                        gradientDrawable.setColor(Color.parseColor(bgColor))
                        // The radius of 3 dp turns the solid drawable into a small rounded dot.
                        gradientDrawable.cornerRadius =
                            QNSizeUtils.dp2px(3f).toFloat()
                        tabBarItems[key]?.findViewById<ImageView>(R.id.tabDotIv)?.apply {
                            visibility = View.VISIBLE
                            setImageDrawable(gradientDrawable)
                        }
                    }
                }
            }
        }
    }

    /**
     * Without the super call, no fragment state is saved, so a recreated activity starts with an
     * empty fragments map and builds its tabs again.
     */
    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
        // 不调用super, 不保存fragment状态
    }

    /**
     * Hands the returned navigation parameters to the current tab's fragment only.
     */
    override fun onNavigateBackResume(jsonObject: JsonObject) {
        fragments[mCurrentKey]?.setNavigateBackResumeParams(jsonObject)
    }

    /**
     * The refresh is launched on IO, so the sync, the push resume and any pending resumeTab switch
     * below can run before it rebuilds the tabs.
     */
    override fun onResume() {
        super.onResume()
        CommonSettingUtils.showCommonSetting()
        // 在IO线程刷新底部导航栏配置
        lifecycleScope.launch(Dispatchers.IO) {
            refreshBarConfig(false)
        }
        SyncUtils.syncData()
        PushUtils.resumePush(this@MainActivity)
        resumeTab?.let {
            showTab(it, true)
            resumeTab = null
        }
    }

    override fun onWillPause(isNavigateTo: Boolean) {
        onInvokeWillMethod(false)
    }

    override fun onWillResume() {
        onInvokeWillMethod(true)
    }

    /**
     * The two bar views are looked up first because the layout listeners and the bar refresh below
     * use them. Launcher entry reads a stored jump url. A url starting with "/modules" is routed
     * through ARouter as a NavigateBean with replace 0; any other url opens HtmlActivity with
     * "/h5/oversea-common" removed. Widget entry opens the measurement page.
     */
    override fun readyInitData() {
        bottomLy = findViewById<LinearLayout>(R.id.bottomLy)!!
        bottomRly = findViewById<RelativeLayout>(R.id.bottomRly)!!

        //从桌面各种入口进入app
        val fromType = intent.getIntExtra(EXTRA_FROM_TYPE, FROM_OTHER)
        if (fromType == FROM_LAUNCHER) {
            //处理桌面图标入口
            val url = StorageRepositoryImpl.getStringValue("launch_app_jump_url", "")
            if (url.isNotBlank()) {
                if (url.startsWith("/modules")) {
                    // 当前的url是模块跳转
                    val navigateBean = NavigateBean()
                    navigateBean.url = url
                    navigateBean.replace = 0
                    ARouter.getInstance()
                        .build("/module/js", "jsbridge")
                        .withParcelable("arouter_js_key", navigateBean)
                        .navigation()
                } else {
                    navigate(HtmlActivity.getCallIntent(this, url.replace("/h5/oversea-common", "")))
                }
            }
        } else if (fromType == FROM_WIDGET) {
            //处理小部件入口
            navigate(
                HtmlActivity.getCallIntent(
                    this, H5Const.GO_MESURE_WITH_TYPE
                )
            )
        }
        // Called before the coroutine that builds the tabs, which reads IconUtil.iconMap.
        IconUtil.initIcon(baseContext)
        //注册广播
        mGlobalLocalBroadcastReceiver.register(this)
        mGlobalNormalBroadcastReceiver.register(this)
        contentResolver.registerContentObserver(
            Settings.Secure.getUriFor(Settings.Secure.LOCATION_PROVIDERS_ALLOWED), false, mGpsMonitor
        )
        initBroadcastReceiver()

        // 检查当前版本
        VersionHelper.checkVersion(this)

        // 检查当前三星健康数据连接状态
        NewSHealth.tryConnect(this)
        val userId = StorageRepositoryImpl.getStringValue("login_userId", "")
        // current_userId is seeded with the login id only when it is empty, so an id that is
        // already stored is kept.
        if (TextUtils.isEmpty(StorageRepositoryImpl.getStringValue("current_userId", ""))) {
            StorageRepositoryImpl.saveValue("current_userId", userId, "", 1)
        }

        val userInfo = UserRepositoryImpl.fetchUserInfo(userId)
        userInfo?.let {
            val h5Version =
                StorageRepositoryImpl.getStringValue("local_update_h5_version", "11.7.0.1", "")
            if (userInfo.userId == "Tourist001") {
                QNLoggerUtils.setUserInfo("Tourist001", "fitage-$h5Version", "1.7.0")
            } else {
                QNLoggerUtils.setUserInfo(userInfo.email, "fitage-$h5Version", "1.7.0")
            }
        }

        //每次打开App,与服务器同步设备信息
        DeviceInfoSyncHelper.updateDeviceInfoWithServer(userId)
        //绑定userId给Crashlytics
        FirebaseCrashlytics.getInstance().setUserId(userId)
        ThirdAccountManager.clearLoginListener()

        //预加载快捷功能弹窗
        mViewBinding.rootView.viewTreeObserver.addOnGlobalLayoutListener {
            if (mMask == null) {
                BlurUtils.setBlurView(mViewBinding.rootView)
                mMask = PluginMask(this, mViewBinding.rootView.height, fragments[mCurrentKey])
                mMask?.preload(quickEntryUrl)
            }
        }
        StorageRepositoryImpl.saveValue("user_entry_main_success", "1")

        // On the first layout, while tabHeight is still null, a stored last_open_card hides the
        // bar fully using the measured height. Every pass then records the height and top.
        bottomRly.viewTreeObserver.addOnGlobalLayoutListener {
            if (tabHeight == null && StorageRepositoryImpl.getStringValue(
                    "last_open_card", ""
                ).isNotEmpty()
            ) {
                switchTableBarVisible(0.0, bottomRly.height)
            }
            this.tabHeight = bottomRly.height
            this.tabTop = bottomRly.top
        }

        // Reminders are launched only after refreshBarConfig returns, which is after its
        // main-thread UI step has finished.
        lifecycleScope.launch(Dispatchers.IO) {
            // 刷新底部导航栏配置
            refreshBarConfig(true, fromType)
            AlarmHelper.launchReminds(this@MainActivity)
        }

        HealthConnect.initClient(this)
        // Once permission handling finishes, the switch is saved as 1 if any permission in
        // HealthConnectSync.permissions is granted and as 0 otherwise, and the value is passed to
        // the status listener if one is set.
        HealthConnect.setPermissionCallback(this) {
            lifecycleScope.launch {
                // 任一权限已授予则打开Health Connect开关
                val permissions = HealthConnectSync.permissions
                val status = permissions.any { HealthConnect.checkPermission(it) }
                val statusValue = if (status) 1 else 0
                StorageRepositoryImpl.saveValue("HEALTH_CONNECT_SWITCH", statusValue, "", 1)
                ThirdUploadManager.statusListener?.onStatus(statusValue)
            }
        }
    }
}
