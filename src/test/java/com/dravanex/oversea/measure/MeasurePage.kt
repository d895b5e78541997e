/*
 * Hosts MeasureModule on a simulated page for tests. It implements both the module's listener and
 * the presenter's view, so bridge calls reach a real MeasurePresenterImpl, whose callbacks land in
 * PageSim, where json(id) reads them back. Properties and init run in declaration order before any
 * call. They start the cloud server, point the device simulator and Api at their sources, make
 * RxJava's io and computation work run inline, enable Bluetooth, seed user u1, reset
 * LocalBroadcastManager and register the bus and receivers. close undoes the registrations and
 * scheduler hooks and stops the server.
 */
package com.dravanex.oversea.measure

import android.app.Activity
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.dravanex.cloud.CloudServer
import com.dravanex.oversea.base.net.Api
import com.dravanex.oversea.eventbus.BusMsgModel
import com.dravanex.oversea.eventbus.GlobalLocalBroadcastReceiver
import com.dravanex.oversea.eventbus.model.BusBleConnectionStateBean
import com.dravanex.oversea.jsbridge.PageSim
import com.dravanex.oversea.jsbridge.listener.MeasureModuleListener
import com.dravanex.oversea.jsbridge.module.MeasureModule
import com.dravanex.oversea.mvp.presenter.MeasurePresenterImpl
import com.dravanex.oversea.mvp.view.MeasureView
import com.dravanex.oversea.repository.BindDeviceRepositoryImpl
import com.dravanex.oversea.repository.StorageRepositoryImpl
import com.dravanex.oversea.repository.UserRepositoryImpl
import com.dravanex.oversea.user.bean.BindDeviceBean
import com.dravanex.oversea.user.bean.UserInfoBean
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.yolanda.jsbridgelib.jsbridge.module.JBCallback
import com.yolanda.qnblecheckplugin.QNBleCheckPlugin
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/**
 * The measuring page as HtmlFragment hosts it: the MeasureModule on the bridge with this host as its
 * MeasureModuleListener and MeasureView, SDK broadcasts relayed by GlobalLocalBroadcastReceiver over
 * EventBus, and the connection state from a local receiver, all against measure-devices.json and the
 * cloud stand-in's device catalogue (cloud/devices.json).
 */
class MeasurePage : MeasureModuleListener, MeasureView {
    /**
     * Built through Robolectric's full lifecycle; mContext and mActivity both derive from it.
     */
    val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * The application context, so receivers and LocalBroadcastManager are bound to the application
     * and not to the activity.
     */
    override val mContext: Context get() = activity.applicationContext
    override val mActivity: Activity get() = activity
    /**
     * lazy: created on first access and shared afterwards, so the connection receiver and the
     * module's calls drive the same presenter.
     */
    override val mMeasurePresenterImpl by lazy { MeasurePresenterImpl(this, "page-scan") }
    /**
     * Each callback slot is null until the page registers the matching listener, so the ?. calls
     * drop events that arrive before listen.
     */
    override var mScaleUserListener: JBCallback? = null
    override var mOnDeviceStatusChangeCallback: JBCallback? = null
    override var mOnBleEnvMissingItemsChangeCallback: JBCallback? = null
    override var mOnScanWifiChangeCallback: JBCallback? = null
    override var mOnWifiConfigStatusChangeCallback: JBCallback? = null
    override var mOnScanDeviceChangeCallBack: JBCallback? = null
    override var mOnRealTimeDeviceDataChangeCallBack: JBCallback? = null
    override var mOnResultDeviceDataCallBack: JBCallback? = null
    override var mOnSetDeviceFunctionResponseCallback: JBCallback? = null
    override var mOnDeviceActionCallBack: JBCallback? = null
    override var mOnDevicePowerChange: JBCallback? = null
    override val mGson = Gson()
    /**
     * Every result the status check reports, in arrival order; tests count its entries.
     */
    val statusChecks = mutableListOf<List<Int?>>()
    private val relay = GlobalLocalBroadcastReceiver()
    private val connectionState = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Broadcasts without a device address are ignored; a missing state extra counts as 0.
            val mac = intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS") ?: return
            // The presenter turns the state into a status object, and only valid ones reach the
            // page, as JSON.
            mMeasurePresenterImpl.onBleConnectionState(BusBleConnectionStateBean(mac, intent.getIntExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", 0)))
                .subscribe { if (it.isValid) mOnDeviceStatusChangeCallback?.apply(mGson.toJson(it)) }
        }
    }
    /**
     * Built before init runs; it records every callback answer under its id.
     */
    val page = PageSim(MeasureModule(this))
    /** The cloud stand-in with the device catalogue that the app looks each scanned device up in. */
    private val cloud = CloudServer(File(javaClass.getResource("/cloud/devices.json")!!.toURI()).parentFile).start()

    /**
     * Runs after cloud has started, so cloud.url is available here.
     */
    init {
        // The device simulator takes its device list from this resource path.
        System.setProperty("dravanex.sim.devices", javaClass.getResource("/measure-devices.json")!!.path)
        System.setProperty(Api.KEY_SERVER_URL, cloud.url)
        // io and computation work runs on the calling thread, so Rx chains started by a bridge
        // call finish before the call returns; close resets these hooks.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxJavaPlugins.setComputationSchedulerHandler { Schedulers.trampoline() }
        (mContext.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter.enable()
        // User u1 becomes both the current and the logged-in user, with a profile, before anything
        // is measured.
        StorageRepositoryImpl.saveValue("current_userId", USER)
        StorageRepositoryImpl.saveValue("login_userId", USER)
        UserRepositoryImpl.saveUserInfo(UserInfoBean().apply { userId = USER; primaryUserId = USER; gender = 1; height = 175.0; birthday = "1990-05-01" })
        // LocalBroadcastManager keeps the application of the first test that used it: start afresh.
        LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
        // Delivers bus messages to onBus. close must unregister it, since EventBus.getDefault() is
        // shared by every test in the process.
        EventBus.getDefault().register(this)
        relay.register(mContext)
        // Connection-state broadcasts go straight to the presenter here rather than over the bus.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(connectionState, IntentFilter("com.dravanex.ble.BROADCAST_CONNECTION_STATE"))
    }

    /** HtmlFragment receives the bus in BaseFragment.onFetchBusMsg and hands it to the listener. */
    @Suppress("UNCHECKED_CAST")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBus(event: BusMsgModel<Any?>) = onFetchBusMsg(event as BusMsgModel<Any>)

    /**
     * The page's callback is not used; each reported result is appended to statusChecks instead.
     */
    override fun onBleStatusCheckCallback(bleStatusChangeCallback: JBCallback?) =
        QNBleCheckPlugin.checkBleStatus(mContext) { statusChecks += it }

    /**
     * Stores a binding of the device to USER with the given name, model and category.
     */
    fun bind(mac: String, name: String, model: String, category: Int) = BindDeviceRepositoryImpl.saveBindDevice(BindDeviceBean().also {
        it.mac = mac; it.userId = USER; it.scaleName = name; it.internalModel = model; it.category = category
    })

    /** A feature module in the app's manifest meta-data. */
    fun enableModule(name: String) =
        shadowOf(activity.packageManager).getInternalMutablePackageInfo(activity.packageName).applicationInfo!!.metaData.putBoolean(name, true)

    /**
     * Resolve answers are recorded under "ok" and rejects under "err" unless other ids are passed.
     */
    fun call(method: String, args: String = "{}", callbacks: String = """{"resolve":"ok","reject":"err"}""") =
        page.call("MeasureModule", method, args, callbacks)

    /** Registers the page's device callbacks under their own names. */
    fun listen() {
        // Maps each page event to a short id (scan, live, result, set, action, status, power,
        // wifi, wifiConfig) that tests pass to json.
        call("onDeviceDataListener", callbacks = """{"resolve":"ok","reject":"err","onScanDeviceChange":"scan",
            "onRealTimeDeviceDataChange":"live","onResultDeviceData":"result","onSetDeviceFunctionResponse":"set","onDeviceAction":"action"}""")
        call("onDeviceStatusListener", callbacks = """{"resolve":"ok","reject":"err","onDeviceStatusChange":"status"}""")
        call("onDevicePowerListener", callbacks = """{"resolve":"ok","reject":"err","onDevicePowerChange":"power"}""")
        call("onWifiDataListener", callbacks = """{"resolve":"ok","reject":"err","onScanWifiChange":"wifi","onWifiConfigStatusChange":"wifiConfig"}""")
    }

    /**
     * is_keep_connect is sent as 1 on every scan.
     */
    fun scan(deviceType: String = "all") =
        call("doBleOperation", """{"type":"start_scan_device","device_type":"$deviceType","is_keep_connect":1}""")

    /**
     * Scans the family first, then connects the MAC; the idle lets the connection, readings and
     * stored records arrive before the caller asserts.
     */
    fun connect(mac: String, deviceType: String) {
        scan(deviceType)
        call("deviceCtrl", """{"ctrl_type":"connect_device","device_type":"$deviceType","mac":"$mac"}""")
        idle()
    }

    /**
     * Advances the main looper's clock by the given seconds, running every task that falls due in
     * that time.
     */
    fun idle(seconds: Long = 3) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** The first argument of each answer to callback [id], as JSON (strings the page gets are parsed too). */
    fun json(id: String): List<JsonObject> = page.answers(id).map {
        // Each answer is a JSON array of arguments; only the first is used.
        val first = JsonParser.parseString(it).asJsonArray[0]
        // A string argument is parsed again, so ["{\"w\":1}"] and [{"w":1}] both give {"w":1}; a
        // string that does not hold a JSON object makes this throw.
        if (first.isJsonPrimitive) JsonParser.parseString(first.asString).asJsonObject else first.asJsonObject
    }

    fun close() {
        // Undoes init's registrations: the bus, then the relay, then the connection receiver.
        EventBus.getDefault().unregister(this)
        relay.unregister(mContext)
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(connectionState)
        mMeasurePresenterImpl.deviceTypeList = listOf("all")
        // Runs before RxJavaPlugins.reset, so any io or computation work it schedules still runs
        // inline.
        mMeasurePresenterImpl.stopConnect(mContext)
        RxJavaPlugins.reset()
        cloud.stop()
    }

    companion object {
        /**
         * The user seeded in init and bound by bind; tests compare against the literal "u1".
         */
        const val USER = "u1"
    }
}
