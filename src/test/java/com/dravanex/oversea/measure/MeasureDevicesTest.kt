/*
 * Runs device scenarios end to end through MeasurePage. The tests use it to bind a device by mac,
 * name, model and category, to listen and connect, to call bridge methods and to read the JSON
 * objects each page callback id received. Each test checks both the answers the page got and what
 * the repositories stored. tearDown clears WspUserDeleteConfig's pending-deletion list and closes
 * the page, so neither leaks into the next test. disconnect drops every device connection, and
 * slot stores a scale user record for u1 at a given index.
 */
package com.dravanex.oversea.measure

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.wifi.ScanResult
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.net.wifi.WifiSsid
import com.dravanex.greendao.table.ScaleUser
import com.dravanex.qnble.sim.SimDevices
import com.dravanex.oversea.eventbus.GlobalNormalBroadcastReceiver
import com.dravanex.oversea.repository.DeviceInfoRepositoryImpl
import com.dravanex.oversea.repository.DeviceUserRepository
import com.dravanex.oversea.repository.ObsoleteScaleUserRepositoryImpl
import com.dravanex.oversea.repository.ScaleUserInfoRepositoryImpl
import com.dravanex.oversea.repository.StorageRepositoryImpl
import com.dravanex.oversea.repository.UserRepositoryImpl
import com.dravanex.oversea.user.bean.DeviceInfoBean
import com.dravanex.oversea.util.SyncUtils
import com.dravanex.scale.config.WspUserDeleteConfig
import com.dravanex.scale.wsp.model.send.VisitUser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWifiInfo

/** User slots on the scales, Wi-Fi, and the other device families' results and commands. */
@RunWith(RobolectricTestRunner::class)
class MeasureDevicesTest {
    /**
     * JUnit builds a new instance for each test, so each test starts with its own page.
     */
    private val m = MeasurePage()
    private val va = "AA:00:00:00:00:03"
    private val wsp = "AA:00:00:00:00:02"

    @After
    fun tearDown() {
        // deleteUser lives on a shared instance; a list left there would be consumed by the next
        // test's connect.
        WspUserDeleteConfig.getInstance().deleteUser = null
        m.close()
    }

    private fun disconnect() {
        m.call("doBleOperation", """{"type":"disconnect_device","device_type":"all"}""")
        // Lets the disconnect finish before the next connect starts.
        m.idle()
    }

    /**
     * Stores a slot record for u1 directly, as if an earlier visit had registered it. scaleUserId
     * is s plus the index, so slot 3 becomes s3.
     */
    private fun slot(mac: String, index: Int) = ScaleUserInfoRepositoryImpl.saveScaleUser(ScaleUser().apply {
        this.index = index; scaleUserId = "s$index"; this.mac = mac; userId = "u1"; setKey(1000)
    })

    @Test
    fun vaButtonScaleRegistersReadsAndAssignsTheUser() {
        m.bind(va, "QN-VA", "0V01", 19)
        m.listen()
        m.connect(va, "scale")
        // The first connect registers u1 on the scale at slot 1 and makes that slot the current
        // device user.
        assertEquals(1, ScaleUserInfoRepositoryImpl.fetchScaleUser("u1", va)!!.index)
        assertEquals(1, DeviceUserRepository.fetchCurrent("u1", va)!!.userIndex)
        disconnect()
        // The listener is registered only now, so the second connect reports the user read from
        // the scale to scaleUser.
        m.call("onScaleUserListener", callbacks = """{"resolve":"ok","reject":"err","onScaleUserListener":"scaleUser"}""")
        m.connect(va, "scale")
        val read = m.json("scaleUser").single()
        assertEquals(1, read["app_user"].asJsonObject["index"].asInt)
        assertEquals(168.0, read["scale_user"].asJsonObject["height"].asDouble, 0.0)
        // The read object is sent back with user_preferences added, as a JSON string inside
        // user_data; toJson of a String quotes and escapes it.
        read.addProperty("user_preferences", 2)
        m.call("accessButtonScaleUser", """{"mac":"$va","user_id":"u1","user_data":${m.mGson.toJson(read.toString())}}""")
        m.idle()
        // Accepting the scale user stores its height of 168 on the app user.
        assertEquals(168.0, UserRepositoryImpl.fetchUserInfo("u1")!!.height, 0.0)
    }

    @Test
    fun theReadmeAccountsMainUserFindsItsButtonScaleSlotOnTheNextConnect() {
        // Setting both ids to the same account makes it the logged-in and the current user.
        StorageRepositoryImpl.saveValue("login_userId", "5207")
        StorageRepositoryImpl.saveValue("current_userId", "5207")
        SyncUtils.syncSubUserList() // the account's users come down from the cloud data, as on a new phone
        m.bind(va, "QN-VA", "0V01", 19)
        m.listen()
        m.connect(va, "scale")
        val slot = ScaleUserInfoRepositoryImpl.fetchScaleUser("5207", va)!!.index
        disconnect()
        m.connect(va, "scale")
        // The slot found on the first connect must be reused, and nothing may be queued as
        // obsolete.
        assertEquals(slot, ScaleUserInfoRepositoryImpl.fetchScaleUser("5207", va)!!.index)
        assertEquals(emptyList<Any>(), ObsoleteScaleUserRepositoryImpl.fetchUsers(va))
    }

    @Test
    fun vaButtonScaleDeletesThePendingSlotsWhenReady() {
        m.bind(va, "QN-VA", "0V01", 19)
        m.listen()
        m.call("onScaleUserListener", callbacks = """{"resolve":"ok","reject":"err","onScaleUserListener":"scaleUser"}""")
        // Queues one slot for deletion before connecting. The connect must consume the list and
        // reset it to null.
        WspUserDeleteConfig.getInstance().deleteUser = mutableListOf(VisitUser(3, 1000))
        m.connect(va, "scale")
        assertNull(WspUserDeleteConfig.getInstance().deleteUser)
        assertEquals(3, m.json("status").count { it["status"].asString == "actionable" })
    }

    @Test
    fun wspScaleVisitKeepsAKnownSlotAndQueuesOnePastTheScaleForDeletion() {
        m.bind(wsp, "QN-WSP", "0F01", 11)
        m.listen()
        slot(wsp, 1)
        m.connect(wsp, "scale")
        assertEquals(1, ScaleUserInfoRepositoryImpl.fetchScaleUser("u1", wsp)!!.index)
        disconnect()
        ScaleUserInfoRepositoryImpl.deleteScaleUsers(wsp)
        // Slot 3 replaces slot 1, so the next visit uses a slot the scale is expected to reject.
        slot(wsp, 3)
        m.connect(wsp, "scale")
        // The rejected visit removes u1's slot record locally.
        assertNull(ScaleUserInfoRepositoryImpl.fetchScaleUser("u1", wsp))
        // The failed visit queues the slot for deletion on the scale and the server.
        assertEquals(listOf("s3"), ObsoleteScaleUserRepositoryImpl.fetchUsers(wsp).map { it.scaleUserId })
    }

    @Test
    fun wspScaleRegistersANewUserInItsFirstFreeSlot() {
        m.bind(wsp, "QN-WSP", "0F01", 11)
        m.listen()
        // With no stored slot, u1 is registered at index 1 and a measurement result follows.
        m.connect(wsp, "scale")
        assertEquals(1, ScaleUserInfoRepositoryImpl.fetchScaleUser("u1", wsp)!!.index)
        val result = m.json("result").single()
        assertEquals("u1", result["scale_user"].asJsonObject["id"].asString)
        assertEquals(80.2, result["data"].asJsonObject["weight"].asDouble, 0.0)
    }

    @Test
    fun wspScaleWifiScanAndProvisioning() {
        m.bind(wsp, "QN-WSP", "0F01", 11)
        m.listen()
        slot(wsp, 1)
        m.connect(wsp, "scale")
        // Scanning goes through the scale connected just above.
        m.call("doWifiOperation", """{"type":"start_scan_wifi","mac":"$wsp","device_type":"scale"}""")
        m.idle()
        val list = m.json("wifi").last()
        // The last wifi answer carries the finished list, marked with is_actionable done.
        assertEquals("done", list["is_actionable"].asString)
        assertEquals("home", list["wifi_list"].asJsonArray[0].asJsonObject["ssid"].asString)
        // A second pairing, as after a wrong router password, is started again.
        repeat(2) {
            m.call("doWifiOperation", """{"type":"start_config_wifi","mac":"$wsp","wifi_name":"home","password":"pw","device_type":"scale"}""")
            m.idle()
        }
        // Each pairing reports status 0 and then 3, so two runs give that pair twice; the second
        // run is restarted rather than refused.
        assertEquals(listOf(0, 3, 0, 3), m.json("wifiConfig").map { it["status"].asInt })
    }

    @Test
    fun phoneWifiListAndSsid() {
        // Reading phone Wi-Fi scans and the SSID needs location permissions, granted here on the
        // shadow application.
        shadowOf(m.activity.application).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        val wifi = m.mContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // Robolectric's ShadowWifiManager supplies the scan result and the connected SSID.
        shadowOf(wifi).setScanResults(listOf(ScanResult().apply { SSID = "cafe"; level = -60 }))
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID("home") })
        // Registered so the scan-results broadcast sent below has the app's receiver. It is
        // unregistered at the end of the test.
        val normal = GlobalNormalBroadcastReceiver().apply { register(m.mContext) }
        m.listen()
        m.call("doPhoneWifiListOperation")
        m.mContext.sendBroadcast(Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
        m.idle()
        assertEquals("cafe", m.json("wifi").last()["wifi_name"].asString)
        m.call("getDeviceWifiName")
        // getDeviceWifiName resolves through ok with the connected SSID.
        assertEquals("home", m.json("ok").last()["wifi_name"].asString)
        normal.unregister(m.mContext)
    }

    @Test
    fun bloodPressureResultAndWifi() {
        m.bind("AA:00:00:00:00:06", "QN-BP", "0B01", 25)
        m.listen()
        m.connect("AA:00:00:00:00:06", "blood")
        val result = m.json("result").single()
        assertEquals("blood", result["device_type"].asString)
        assertEquals(121, result["data_list"].asJsonArray[0].asJsonObject["systolic"].asInt)
        // The measurement user id and the user index are both compared as strings.
        assertEquals(listOf("bp-7", "2"), listOf(result["data_list"].asJsonArray[0].asJsonObject["measure_user_id"].asString, result["user_measure_index"].asString))
        m.call("doWifiOperation", """{"type":"start_config_wifi","mac":"AA:00:00:00:00:06","wifi_name":"home","password":"pw","device_type":"blood"}""")
        m.idle()
        assertEquals(listOf(0, 3), m.json("wifiConfig").map { it["status"].asInt })
    }

    @Test
    fun bloodPressureSettingsReachTheMonitorWhichAdvertisesTheNewStandard() {
        val bp = "AA:00:00:00:00:06"
        m.bind(bp, "QN-BP", "0B01", 25)
        m.listen()
        m.connect(bp, "blood")
        // cmd is a JSON object encoded as a string. The immediate answer must resolve through ok.
        val answered = m.call("doDeviceOperation", """{"device_type":"blood","cmd":"{\"unit\":1,\"voice\":0,\"standard\":3}"}""")
        assertTrue(answered, answered.contains("\"ok\""))
        m.scan("blood")
        m.idle()
        // Scan answers for this mac accumulate, so the list holds the standard from before the
        // setting and then after it.
        assertEquals(listOf(1, 3), m.json("scan").filter { it["mac"].asString == bp }.map { it["blood_standard"].asInt })
        // The simulated device itself now holds unit 1 and voice 0.
        assertEquals(1 to 0, SimDevices.find(bp)!!.let { it.unit to it.voice })
    }

    @Test
    fun tapeSendsLiveAndSavedLengths() {
        m.listen()
        m.connect("AA:00:00:00:00:0A", "ruler")
        // The tape sends one live length and one saved result. The live value is compared within
        // 0.001, and the saved value exactly.
        assertEquals(66.0, m.json("live").single()["value"].asDouble, 0.001)
        val saved = m.json("result").single()
        assertEquals(82.5, saved["value"].asDouble, 0.0)
        assertEquals("ruler", saved["device_type"].asString)
    }

    @Test
    fun gunsReportStateAndAnswerCommands() {
        m.bind("AA:00:00:00:00:07", "QN-Gun", "0G01", 29)
        m.listen()
        m.connect("AA:00:00:00:00:07", "gun")
        assertEquals(2400, m.json("live").single()["motor_speed"].asInt)
        // category selects the gun family, and action 3 is echoed back as just_action.
        m.call("doDeviceOperation", """{"device_type":"gun","category":29,"cmd":"{\"action\":3}"}""")
        m.idle()
        assertEquals(3, m.json("action").single()["just_action"].asInt)
        assertEquals(4, m.json("live").last()["level"].asInt)
        disconnect()
        // A different gun is connected for each category used below.
        m.connect("AA:00:00:00:00:0C", "gun")
        m.call("doDeviceOperation", """{"device_type":"gun","category":26,"cmd":"{\"gear\":5}"}""")
        m.idle()
        assertEquals(5, m.json("live").last()["current_intensity"].asInt)
        disconnect()
        m.connect("AA:00:00:00:00:08", "gun")
        m.call("doDeviceOperation", """{"device_type":"gun","category":27,"cmd":"{\"type\":\"read_default_rmp\"}"}""")
        m.idle()
        assertEquals(2600, m.json("ok").last()["max_rmp"].asInt)
        // The speed range and the gear are set without idling. After the reconnect, the gear shows
        // as intensity 4 and read_ai_rmp returns max 2900, so both settings stayed on the device.
        m.call("doDeviceOperation", """{"device_type":"gun","category":27,"cmd":"{\"type\":\"set_ai_rmp\",\"min_rmp\":1600,\"max_rmp\":2900}"}""")
        m.call("doDeviceOperation", """{"device_type":"gun","category":27,"cmd":"{\"type\":\"switch_gear\",\"gear\":4}"}""")
        disconnect()
        m.connect("AA:00:00:00:00:08", "gun")
        assertEquals(4, m.json("live").last()["intensity"].asInt)
        m.call("doDeviceOperation", """{"device_type":"gun","category":27,"cmd":"{\"type\":\"read_ai_rmp\"}"}""")
        m.idle()
        assertEquals(2900, m.json("ok").last()["max_rmp"].asInt)
    }

    @Test
    fun neckMassagerStatusAndSetting() {
        m.bind("AA:00:00:00:00:09", "QN-Neck", "0N01", 32)
        m.listen()
        m.connect("AA:00:00:00:00:09", "neck_massager")
        assertEquals(90, m.json("result").last()["battery_level"].asInt)
        // gear_mode value 2 is answered on set with result 1, and a later result reports
        // work_type_two 2.
        m.call("doDeviceOperation", """{"device_type":"neck_massager","cmd":"{\"type\":\"gear_mode\",\"value\":2}"}""")
        m.idle()
        val set = m.json("set").single()
        assertEquals("gear_mode", set["type"].asString)
        assertEquals(1, set["result"].asInt)
        assertEquals(2, m.json("result").last()["work_type_two"].asInt)
    }

    @Test
    fun heightScaleSendsHeightAndJoinsWifi() {
        m.bind("AA:00:00:00:00:04", "QN-HS", "0H01", 15)
        // Device info with enableFlag 1 is stored for this name and model before listening.
        DeviceInfoRepositoryImpl.saveDeviceInfo(DeviceInfoBean().apply { scaleName = "QN-HS"; internalModel = "0H01"; model = "M-0H01"; category = 15; enableFlag = 1 })
        m.listen()
        m.connect("AA:00:00:00:00:04", "height_weight_scale")
        // The live stream holds several entries; the first one carrying stature holds the height.
        assertEquals(172.4, m.json("live").first { it.has("stature") }["stature"].asDouble, 0.001)
        assertEquals(68.3, m.json("result").last()["data"].asJsonObject["weight"].asDouble, 0.0)
        m.call("doWifiOperation", """{"type":"start_config_wifi","mac":"AA:00:00:00:00:04","wifi_name":"home-network","password":"pw","device_type":"height_weight_scale"}""")
        // This pairing is given a longer idle than the default before both statuses are checked.
        m.idle(10)
        assertEquals(listOf(0, 3), m.json("wifiConfig").map { it["status"].asInt })
    }
}
