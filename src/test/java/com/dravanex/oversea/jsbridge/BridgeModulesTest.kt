/*
 * Drives the bridge modules through PageSim, which plays the H5 page, and compares the exact
 * callback script the bridge sends back. Host is a fake for the system, third-account and H5 view
 * listeners: it records calls as strings and answers callbacks with values each test sets
 * beforehand. illegal is the rejection expected for a missing or unsupported argument in every
 * module. The HTTP test swaps RxJava's IO scheduler, so the After hook resets the plugins for
 * later tests.
 */
package com.dravanex.oversea.jsbridge

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import com.dravanex.oversea.eventbus.BusMsgModel
import com.dravanex.oversea.eventbus.EventBusHelper
import com.dravanex.oversea.jsbridge.PageSim.Companion.answer
import com.dravanex.oversea.jsbridge.listener.SystemModuleListener
import com.dravanex.oversea.jsbridge.listener.ThirdAccountModuleListener
import com.dravanex.oversea.jsbridge.module.BleCheckModule
import com.dravanex.oversea.jsbridge.module.EventModule
import com.dravanex.oversea.jsbridge.module.HttpModule
import com.dravanex.oversea.jsbridge.module.LogModule
import com.dravanex.oversea.jsbridge.module.StorageModule
import com.dravanex.oversea.jsbridge.module.SystemModule
import com.dravanex.oversea.jsbridge.module.ServiceModule
import com.dravanex.oversea.jsbridge.module.ThirdAccountModule
import com.dravanex.oversea.mvp.impl.Html5ListenerAdapter
import com.dravanex.oversea.util.H5ImageBean
import com.qiniu.android.common.Zone
import com.dravanex.oversea.mvp.contact.H5Contact
import com.dravanex.oversea.mvp.view.H5View
import com.dravanex.oversea.repository.StorageRepositoryImpl
import com.dravanex.oversea.repository.manager.DBManager
import com.google.gson.JsonObject
import com.yolanda.jsbridgelib.jsbridge.module.JBCallback
import io.reactivex.Observable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class BridgeModulesTest {

    private val illegal = answer("err", """{"code":1001,"msg":"argument illegal"}""")

    /**
     * Undoes setIoSchedulerHandler so other tests get the normal IO scheduler again.
     */
    @After
    fun tearDown() = RxJavaPlugins.reset()

    class Host : SystemModuleListener, ThirdAccountModuleListener, H5View {
        override val mContext: android.content.Context get() = org.robolectric.RuntimeEnvironment.getApplication()
        val calls = mutableListOf<String>()
        var ttsReady = true
        var authStatus = 1
        // Success flag, error code and payload handed to getThirdAuth's callback, in that order.
        var thirdAuth: Triple<Boolean, Int?, JsonObject?> = Triple(true, null, null)
        val bleCallbacks = mutableListOf<JBCallback?>()
        override fun initTextToSpeech(callback: (Boolean) -> Unit) = callback(ttsReady)
        override fun startTextToSpeech(content: String) { calls += "speak $content" }
        override fun stopTextToSpeech() { calls += "stop" }
        override fun nativeScreenBrightHolder(clear: Boolean) { calls += "bright clear=$clear" }
        override fun share(type: String, content: String, contentType: String?) { calls += "share $type $content $contentType" }
        override fun getSystemAuthStatus(type: String, callback: (Int) -> Unit) = callback(authStatus)
        override fun requestSystemAuth(type: String, toSetting: Int, callback: (Int) -> Unit) { calls += "request $type $toSetting"; callback(0) }
        override fun getThirdAuth(type: String, callback: (Boolean, Int?, JsonObject?) -> Unit) = callback(thirdAuth.first, thirdAuth.second, thirdAuth.third)
        override fun doThirdAppOperation(type: String, enable: Int, callback: (Boolean) -> Unit) { calls += "third $type $enable"; callback(enable == 1) }
        override fun onWillResume() {}
        override fun onWillPause() {}
        // Keeps every non-null callback it is given, then answers all stored ones with a status
        // naming ble_switch as missing. A null argument therefore only re-answers the callbacks
        // already kept.
        override fun onBleStatusCheckCallback(bleStatusChangeCallback: JBCallback?) {
            if (bleStatusChangeCallback != null) bleCallbacks += bleStatusChangeCallback
            bleCallbacks.forEach { it?.apply("""{"miss_ble_status_items":["ble_switch"]}""") }
        }
    }

    @Test
    fun eventModulePostsAndListensOnTheAppBus() {
        val events = EventModule()
        val page = PageSim(events)
        val posted = mutableListOf<BusMsgModel<Any>>()
        // Anonymous subscriber on the default EventBus that captures every BusMsgModel. The
        // finally block unregisters it so it cannot see other tests' posts.
        val subscriber = object { @Subscribe fun on(e: BusMsgModel<Any>) { posted += e } }
        EventBus.getDefault().register(subscriber)
        try {
            // sendEvent resolves with an empty object and puts the action and data on the bus.
            // Without an action it is rejected with illegal.
            assertEquals(answer("ok", "{}"), page.call("EventModule", "sendEvent", """{"action":"web_upgrade","data":"upgrade.html"}"""))
            assertEquals(BusMsgModel<Any>("web_upgrade", "upgrade.html"), posted.single { it.action == "web_upgrade" })
            assertEquals(illegal, page.call("EventModule", "sendEvent", """{"data":"x"}"""))

            // Registers a page listener: a matching bus message is forwarded to the ev callback,
            // with null as the argument because the post carries no data.
            page.call("EventModule", "addEventListener", """{"action":"action_data_update"}""", """{"resolve":"ok","onEvent":"ev"}""")
            EventBusHelper.post("action_data_update")
            assertEquals(answer("ev", "null"), page.last())
            // Destroying the bridge must also unregister the module from the default EventBus.
            page.bridge.destroy()
            assertEquals(false, EventBus.getDefault().isRegistered(events))
        } finally {
            EventBus.getDefault().unregister(subscriber)
        }
    }

    @Test
    fun systemAndThirdAccountModulesAnswerWithTheHostsResults() {
        val host = Host()
        val page = PageSim(SystemModule(host), ThirdAccountModule(host))

        // The status comes from Host. authStatus defaults to 1, and requestSystemAuth always calls
        // back with 0.
        assertEquals(answer("ok", """{"status":1}"""), page.call("SystemModule", "getSystemAuthStatus", """{"type":"camera"}"""))
        assertEquals(answer("ok", """{"status":0}"""), page.call("SystemModule", "requestSystemAuth", """{"type":"bluetooth","to_setting":1}"""))
        page.call("SystemModule", "share", """{"type":"text","content":"hello"}""")
        page.call("SystemModule", "nativeScreenBrightHolder", """{"keep_on":1}""")
        // Order matters. share had no content_type, so it reaches the host as null, and keep_on 1
        // maps to clear=false. getSystemAuthStatus records nothing.
        assertEquals(listOf("request bluetooth 1", "share text hello null", "bright clear=false"), host.calls)
        // An unsupported share type and a speech call without content are both rejected with
        // illegal.
        assertEquals(illegal, page.call("SystemModule", "share", """{"type":"video","content":"a"}"""))
        assertEquals(illegal, page.call("SystemModule", "startTextToSpeech", "{}"))
        host.ttsReady = false
        // With ttsReady false the host reports failure, and the module answers with the generic
        // code 1000.
        assertEquals(answer("err", """{"code":1000,"msg":"unknown error"}"""), page.call("SystemModule", "initTextToSpeech"))

        // On success the host's payload object becomes the resolve argument as it is.
        host.thirdAuth = Triple(true, null, JsonObject().apply { addProperty("token", "t1") })
        assertEquals(answer("ok", """{"token":"t1"}"""), page.call("ThirdAccountModule", "getThirdAuth", """{"type":"google"}"""))
        // On failure the host's error code is passed through in the rejection.
        host.thirdAuth = Triple(false, 12501, null)
        assertEquals(answer("err", """{"code":12501,"msg":"third-party authorization failed"}"""),
            page.call("ThirdAccountModule", "getThirdAuth", """{"type":"google"}"""))
        // Host reports success only for enable 1. enable 0 is rejected with code 2004, and a
        // missing enable is illegal.
        assertEquals(answer("ok", "{}"), page.call("ThirdAccountModule", "doThirdAppOperation", """{"type":"fitbit","enable":1}"""))
        assertEquals(answer("err", """{"code":2004,"msg":"third-party authorization failed"}"""),
            page.call("ThirdAccountModule", "doThirdAppOperation", """{"type":"fitbit","enable":0}"""))
        assertEquals(illegal, page.call("ThirdAccountModule", "doThirdAppOperation", """{"type":"fitbit"}"""))
    }

    @Test
    fun httpModuleResolvesWithTheServersJsonAndRejectsFailures() {
        // Runs the IO-scheduled request on the calling thread, so the answer is sent before call
        // returns.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        val sent = mutableListOf<String>()
        val presenter = object : H5Contact {
            override fun sendHttpReq(method: String, path: String, params: Any, h5Debug: Boolean): Observable<JsonObject> {
                sent += "$method $path $params $h5Debug"
                // The path down turns the request into a network error.
                return if (path == "down") Observable.error(IOException("offline"))
                else Observable.just(JsonObject().apply { addProperty("code", 200) })
            }
        }
        val page = PageSim(HttpModule(presenter))

        assertEquals(answer("ok", """{"code":200}"""),
            page.call("HttpModule", "sendHttpReq", """{"method":"GET","path":"user/info","params":{"user_id":"u1"}}"""))
        // Checked before the other calls, so exactly one request has gone out: method, path,
        // params as JSON, and h5Debug false.
        assertEquals("""GET user/info {"user_id":"u1"} false""", sent.single())
        // A request without a method still reaches the presenter, and its error becomes code 2003.
        // A request without a path is rejected as illegal.
        assertEquals(answer("err", """{"code":2003,"msg":"request failed"}"""), page.call("HttpModule", "sendHttpReq", """{"path":"down"}"""))
        assertEquals(illegal, page.call("HttpModule", "sendHttpReq", """{"method":"GET"}"""))
    }

    @Test
    fun logAndBleCheckModules() {
        val host = Host()
        val bleCheck = BleCheckModule(host)
        val page = PageSim(LogModule(), bleCheck)

        assertEquals(answer("ok", "{}"), page.call("LogModule", "writeLog", """{"tag":"home","content":"shown"}"""))
        // The log tag is the page's tag prefixed with OverseaH5-, read back from Robolectric's
        // ShadowLog.
        assertEquals("shown", ShadowLog.getLogsForTag("OverseaH5-home").single().msg)
        assertEquals(illegal, page.call("LogModule", "writeLog", """{"tag":"home"}"""))

        // Without an onBleStatusChange callback id the listener call is rejected.
        assertEquals(illegal, page.call("BleCheckModule", "onBleStatusListener"))
        // Registering hands the host one callback, and Host answers it at once.
        page.call("BleCheckModule", "onBleStatusListener", "{}", """{"resolve":"ok","onBleStatusChange":"ble"}""")
        assertEquals(1, host.bleCallbacks.size)
        // Switching Bluetooth makes the host check again and answer the page's listener.
        page.webView.evaluateJavascript("", null)
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED))
        // The host's status string reaches the page JSON-encoded as one string argument.
        assertEquals(answer("ble", "\"{\\\"miss_ble_status_items\\\":[\\\"ble_switch\\\"]}\""), page.last())

        // After clearStatus the next Bluetooth broadcast sends nothing, so the last script stays
        // empty.
        bleCheck.clearStatus(page.webView.context)
        page.webView.evaluateJavascript("", null)
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED))
        assertEquals("", page.last())
    }

    @Test
    fun storageModuleKeepsThePagesSettings() {
        // StorageRepositoryImpl needs the database initialised before any read or write.
        DBManager.init(RuntimeEnvironment.getApplication())
        val page = PageSim(StorageModule(Host()))

        page.call("StorageModule", "setItem", """{"key":"launch_app_jump_url","value":"/modules/food"}""")
        // user_id scopes the value to that user, and is_sync 1 marks the stored config for
        // syncing.
        page.call("StorageModule", "setItem", """{"key":"measurement_count","value":3,"user_id":"u1","is_sync":1}""")
        assertEquals("/modules/food", StorageRepositoryImpl.getStringValue("launch_app_jump_url", ""))
        assertEquals(3, StorageRepositoryImpl.getIntValue("measurement_count", 0, "u1"))
        assertEquals(true, StorageRepositoryImpl.fetchConfig("measurement_count", "u1")!!.isSyncData)
        // Values are read back as strings, so the stored int 3 comes back as "3".
        assertEquals(answer("ok", """{"value":"3"}"""), page.call("StorageModule", "getItem", """{"key":"measurement_count","user_id":"u1"}"""))
        page.call("StorageModule", "removeItem", """{"key":"launch_app_jump_url"}""")
        // After removeItem the key reads back as JSON null.
        assertEquals(answer("ok", """{"value":null}"""), page.call("StorageModule", "getItem", """{"key":"launch_app_jump_url"}"""))
        // setItem without a value is rejected.
        assertEquals(illegal, page.call("StorageModule", "setItem", """{"key":"login_userId"}"""))
    }

    @Test
    fun serviceModuleAnswersThroughTheHostAndItsAdapterDefaults() {
        // Only pickImage and uploadQiniuSource are overridden; every other member keeps
        // Html5ListenerAdapter's defaults.
        val host = object : Html5ListenerAdapter {
            override fun pickImage(imageType: String, maxNum: Int, method: (List<H5ImageBean>) -> Unit) = method(listOf(H5ImageBean("/p.jpg", 2, 3, "b64")))
            override fun uploadQiniuSource(bucket: String, images: ArrayList<String>, zone: Zone?, method: (List<String>) -> Unit) =
                method(if ("/missing.jpg" in images) listOf() else images.map { "$bucket/$it" })
        }
        val page = PageSim(ServiceModule(host))
        // Each H5ImageBean becomes an object with path, width, height and base64.
        assertEquals(answer("ok", """{"images":[{"path":"/p.jpg","width":2,"height":3,"base64":"b64"}]}"""),
            page.call("ServiceModule", "pickImage", """{"type":"album","max_num":2}"""))
        // An unsupported image type is rejected.
        assertEquals(illegal, page.call("ServiceModule", "pickImage", """{"type":"video"}"""))
        assertEquals(answer("ok", """{"keys":["b/a.jpg"]}"""), page.call("ServiceModule", "uploadQiniuSource", """{"bucket":"b","images":["a.jpg"]}"""))
        assertEquals(answer("err", """{"code":2003,"msg":"request failed"}"""),
            page.call("ServiceModule", "uploadQiniuSource", """{"bucket":"b","images":["/missing.jpg"]}"""))
        // The adapter's default uploadLog never answers the page.
        page.webView.evaluateJavascript("", null)
        // An empty result means the bridge sent no script after the reset above.
        assertEquals("", page.call("ServiceModule", "uploadLog", """{"bucket":"b"}"""))
    }
}
