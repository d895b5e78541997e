/*
 * Drives the measuring page's bridge calls end to end through a MeasurePage, one per test, closed
 * again in tearDown. A test registers callback ids with listen or call, acts through
 * doBleOperation, deviceCtrl or the reverse-write methods, runs the main looper with idle, and
 * reads what reached the page through json(id), where each id names one page callback. Bound
 * devices come from bind. The scanned devices, their readings and their battery come from the
 * simulated device list, so the MACs and numbers expected here are fixed by that list rather than
 * computed.
 */
package com.dravanex.oversea.measure

import android.Manifest
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.provider.Settings
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.dravanex.oversea.repository.DeviceInfoRepositoryImpl
import com.dravanex.oversea.repository.manager.DBManager
import com.dravanex.oversea.repository.MeasureDataRepositoryImpl
import com.dravanex.oversea.user.bean.DeviceInfoBean
import com.dravanex.oversea.user.bean.MeasureDataBean
import com.dravanex.qnble.sim.SimDevices
import com.dravanex.scale.model.BleScaleData
import com.dravanex.scale.model.BleUser
import com.dravanex.scale.model.ScaleMeasuredBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Date

/** The page's measuring calls on the scale: environment, scan, connection, readings and write-backs. */
@RunWith(RobolectricTestRunner::class)
class MeasureFlowTest {
    /**
     * JUnit makes a new test instance per test method, so every test builds its own page, cloud
     * server and registrations.
     */
    private val m = MeasurePage()
    /**
     * MAC of the plain scale that most tests bind and connect; the scan expectation also lists it
     * as a scale.
     */
    private val scale = "AA:00:00:00:00:01"

    /**
     * close unregisters the page from EventBus and from its receivers, stops connections, resets
     * RxJava's scheduler hooks and stops the cloud server. Without it, the next test's page would
     * share the process-wide EventBus with this one.
     */
    @After
    fun tearDown() = m.close()

    /**
     * Item names from the latest answer on "ok". It fails when that answer has no
     * missing_item_list, so use it only right after getBleEnvMissingItems.
     */
    private fun missing() = m.json("ok").last()["missing_item_list"].asJsonArray.map { it.asString }

    @Test
    fun bleEnvironmentCheckAndItsFixes() {
        (m.mContext.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter.disable()
        // With the adapter off and no Bluetooth runtime permissions granted, both items must be
        // reported; containsAll tolerates extra items.
        m.call("getBleEnvMissingItems")
        assertTrue(missing().containsAll(listOf("bluetooth_service", "bluetooth_permission")))
        // Only this call maps onBleEnvMissingItemsChange, to "env", so later changes in the
        // missing set can be read with json("env").
        m.call("onBleEnvListener", callbacks = """{"resolve":"ok","reject":"err","onBleEnvMissingItemsChange":"env"}""")
        m.call("doBleEnvOperation", """{"item":"bluetooth_service"}""")
        // Fixing the service item must open the system Bluetooth settings and trigger exactly one
        // status check, which MeasurePage records in statusChecks.
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(m.activity).nextStartedActivity.action)
        assertEquals(1, m.statusChecks.size)
        // Granted before the permission fix, so that fix is expected to resolve with one empty
        // object.
        shadowOf(m.activity.application).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE)
        m.call("doBleEnvOperation", """{"item":"bluetooth_permission"}""")
        assertEquals("[{}]", m.page.answers("ok").last())
        // The adapter is still off, so after the permission fix only the service item may remain;
        // wifi_service is filtered out so that only Bluetooth items are compared.
        assertEquals(listOf("bluetooth_service"), m.json("env").last()["missing_item_list"].asJsonArray.map { it.asString }.filter { it != "wifi_service" })
    }

    @Test
    fun scanReportsEveryListedFamilyToThePage() {
        // Sets the KitchenScaleModule meta-data flag so that the kitchen device is among the
        // expected families.
        m.enableModule("KitchenScaleModule")
        m.listen()
        m.scan()
        m.idle()
        // associate keeps one type per MAC, the last one reported, so a device seen more than once
        // still counts once.
        val found = m.json("scan").associate { it["mac"].asString to it["device_type"].asString }
        // Thirteen devices: five scales, one height-weight scale, one kitchen, one blood, three
        // guns, one neck massager and one ruler.
        assertEquals(mapOf(scale to "scale", "AA:00:00:00:00:02" to "scale", "AA:00:00:00:00:03" to "scale",
            "AA:00:00:00:00:0D" to "scale", "AA:00:00:00:00:0B" to "scale", "AA:00:00:00:00:04" to "height_weight_scale",
            "AA:00:00:00:00:05" to "kitchen", "AA:00:00:00:00:06" to "blood", "AA:00:00:00:00:07" to "gun", "AA:00:00:00:00:08" to "gun",
            "AA:00:00:00:00:0C" to "gun", "AA:00:00:00:00:09" to "neck_massager", "AA:00:00:00:00:0A" to "ruler"), found)
    }

    @Test
    fun scanKeepsTheAskedFamiliesAndTheFilteredNames() {
        m.listen()
        // device_type limits the scan to the scale and blood families. filter_object is a JSON
        // string inside the JSON, hence the escaped quotes, and it lists the accepted scale names.
        m.call("doBleOperation", """{"type":"start_scan_device","device_type":"scale,blood",
            "filter_object":"{\"ble_name\":{\"scale\":[\"QN-WSP\"]}}"}""")
        m.idle()
        // Exactly one scale and one blood device: the name list drops the other scales, and blood,
        // which has no name list, keeps its device.
        assertEquals(setOf("AA:00:00:00:00:02", "AA:00:00:00:00:06"), m.json("scan").map { it["mac"].asString }.toSet())
    }

    @Test
    fun scaleMeasurementReachesThePageWithLiveWeightOnTheWay() {
        // Category 7 and the current user bound here are what the result's category and scale_user
        // are checked against.
        m.bind(scale, "QN-Scale", "0001", 7)
        m.listen()
        m.connect(scale, "scale")
        val status = m.json("status").last()
        assertEquals("actionable", status["status"].asString)
        assertEquals("scale", status["device_type"].asString)
        // Two live weights arrive, in this order, before the single final result.
        assertEquals(listOf(35.25, 70.5), m.json("live").map { it["weight"].asDouble })
        val result = m.json("result").single()
        assertEquals(scale, result["mac"].asString)
        assertEquals(7, result["category"].asInt)
        assertEquals(70.5, result["data"].asJsonObject["weight"].asDouble, 0.0)
        assertEquals("u1", result["scale_user"].asJsonObject["id"].asString)
        assertEquals(76, m.json("power").single()["battery"].asInt)
        m.call("getDeviceConnectStatus", """{"mac":"$scale"}""")
        // 1 means connected; the disconnect test expects 0 for the same query.
        assertEquals(1, m.json("ok").last()["connect_status"].asInt)
    }

    @Test
    fun disconnectReportsTheFailedStatusAndClearsTheConnection() {
        m.bind(scale, "QN-Scale", "0001", 7)
        m.listen()
        m.connect(scale, "scale")
        // Disconnects by family rather than by MAC; idle then lets the connection-state broadcast
        // reach the status callback.
        m.call("doBleOperation", """{"type":"disconnect_device","device_type":"scale"}""")
        m.idle()
        assertEquals("fail", m.json("status").last()["status"].asString)
        m.call("getDeviceConnectStatus", """{"mac":"$scale"}""")
        assertEquals(0, m.json("ok").last()["connect_status"].asInt)
    }

    @Test
    fun storedOfflineRecordsAreKeptForTheirUser() {
        m.bind(scale, "QN-Scale", "0001", 7)
        // No listen here, so storing offline records must not depend on the page's callbacks, only
        // on connecting to the bound scale.
        m.connect(scale, "scale")
        val stored = DBManager.daoSession.storageDataDao.loadAll().single()
        assertEquals(71.2, stored.weight, 0.0)
        assertEquals(1796000000000L, stored.timestamp)
        assertEquals("u1", stored.userId)
    }

    @Test
    fun aStoredRecordAlreadyMeasuredIsNotSentForItsParametersAgain() {
        m.bind(scale, "QN-Scale", "0001", 7)
        // An existing measurement with the same user, time, weight and both resistances as the
        // first record sent below.
        MeasureDataRepositoryImpl.saveMeasureData(MeasureDataBean().apply {
            measureId = "m1"; userId = "u1"; timeStamp = 1796000000000L; weight = 71.2; actualResistance = 490; actualSecResistance = 440
        })
        val sent = mutableListOf<ScaleMeasuredBean>()
        LocalBroadcastManager.getInstance(m.mContext).registerReceiver(object : BroadcastReceiver() {
            // Collects every list broadcast for parameter calculation; the !! fails the test if
            // the extra is missing.
            override fun onReceive(c: Context, i: Intent) { sent += i.getParcelableArrayListExtra<ScaleMeasuredBean>("extra_storage_parameter_calc")!! }
        }, IntentFilter("action_storage_parameter_calc"))
        // userIndex and both resistances match the saved measurement, so only time and weight tell
        // the two records apart.
        fun record(time: Long, weight: Double) = ScaleMeasuredBean().apply {
            user = BleUser().apply { userIndex = 1 }
            data = BleScaleData().apply { mac = scale; measureTime = Date(time); this.weight = weight; trueResistance50 = 490; trueResistance500 = 440 }
        }
        // Sends the scale SDK's stored-data broadcast directly. The relay forwards it over
        // EventBus to the page, whose subscriber runs on the main thread, hence the idle below.
        LocalBroadcastManager.getInstance(m.mContext).sendBroadcast(Intent("com.dravanex.scale.constant.BROADCAST_GET_STORE_DATA")
            .putParcelableArrayListExtra("com.dravanex.scale.constant.EXTRA_STORE_DATAS", arrayListOf(record(1796000000000L, 71.2), record(1796003600000L, 70.9))))
        m.idle()
        // Only the later record is sent on; the one matching the saved measurement is skipped.
        assertEquals(listOf(70.9), sent.map { it.data.weight })
    }

    @Test
    fun weightWriteBackAndResistanceOverwrite() {
        // A second scale model, category 17; reverseMeasuredData must write 57.9 to it once
        // connected.
        m.bind("AA:00:00:00:00:0B", "QN-VA2", "0V02", 17)
        m.connect("AA:00:00:00:00:0B", "scale")
        m.call("reverseMeasuredData", """{"weight":57.9}""")
        assertEquals(57.9, SimDevices.find("AA:00:00:00:00:0B")!!.writtenWeight, 0.0)
        val eight = "AA:00:00:00:00:0D"
        // Reference measurement for u1: weight, two resistances and ten segment resistances, each
        // a distinct number so their order in the written list can be checked.
        MeasureDataRepositoryImpl.saveMeasureData(MeasureDataBean().apply {
            userId = "u1"; timeStamp = 1796000000000L; weight = 63.5; resistance = 515; secResistance = 466
            resistance20RightArm = 300.0; resistance20LeftArm = 301.0; resistance20Trunk = 24.0; resistance20RightLeg = 250.0; resistance20LeftLeg = 251.0
            resistance100RightArm = 270.0; resistance100LeftArm = 271.0; resistance100Trunk = 20.0; resistance100RightLeg = 230.0; resistance100LeftLeg = 231.0
        })
        m.bind(eight, "QN-Scale8", "0E20", 16)
        DeviceInfoRepositoryImpl.saveDeviceInfo(DeviceInfoBean().apply { scaleName = "QN-Scale8"; internalModel = "0E20"; category = 16 })
        m.call("reverseScaleData", """{"user_id":"u1","mac":"$eight"}""")
        // The request resolves with one empty object before any connection to that device exists.
        assertEquals("[{}]", m.page.answers("ok").last())
        // Drops every connection, including the category-17 scale, so the next connect reaches
        // eight fresh.
        m.call("doBleOperation", """{"type":"disconnect_device","device_type":"all"}""")
        m.connect(eight, "scale")
        // Written on connect, in this order: weight, resistance, secResistance, then the
        // resistance20 group and the resistance100 group, each as right arm, left arm, trunk,
        // right leg, left leg.
        assertEquals(listOf(63.5, 515.0, 466.0, 300.0, 301.0, 24.0, 250.0, 251.0, 270.0, 271.0, 20.0, 230.0, 231.0), SimDevices.find(eight)!!.writtenReference)
        m.bind(scale, "QN-Scale", "0001", 7)
        m.call("reverseScaleData", """{"user_id":"u1","mac":"$scale"}""")
        // The same request for the plain category-7 scale must be rejected with code 1000.
        assertEquals(1000, m.json("err").last()["code"].asInt)
    }
}
