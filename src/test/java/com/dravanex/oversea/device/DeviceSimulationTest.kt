package com.dravanex.oversea.device

import com.dravanex.qnble.scanner.BleScanService
import com.dravanex.qnble.scanner.ScanResult
import com.dravanex.scale.measure.ble.ScaleBleService
import com.dravanex.scale.model.BleScale
import com.dravanex.scale.model.BleUser
import com.dravanex.scale.model.ScaleMeasuredBean
import com.dravanex.scale.wsp.ble.ScaleWspBleService
import com.dravanex.scale.wsp.model.recieve.UserRegisterResult
import com.dravanex.scale.wsp.model.recieve.UserVisitResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeviceSimulationTest {
    private val c = "com.dravanex.scale.constant."
    private val address = "com.dravanex.ble.EXTRA_DEVICE_ADDRESS"

    private fun scale(mac: String) = BleScale().apply { this.mac = mac }
    private fun user(index: Int = 0) = BleUser().apply { userId = "u1"; height = 175; userIndex = index }

    @Test
    fun scanReportsEveryListedDeviceWithNameAndMac() {
        val sim = SimBroadcasts("action_start_scan", "action_device_appear")
        BleScanService.startScan(sim.context, "scan-1", true)
        sim.idle()
        assertEquals("scan-1", sim.of("action_start_scan").single().getStringExtra("extra_scan_id"))
        val found = sim.of("action_device_appear").map { it.getParcelableExtra<ScanResult>("extra_device_appear")!! }
        assertEquals(7, found.size)
        assertEquals("QN-HS", found.single { it.mac == "C4:DD:57:00:00:04" }.localName)
    }

    @Test
    fun connectedScaleSendsWeightResistanceAndStoredRecords() {
        val sim = SimBroadcasts("com.dravanex.ble.DEVICE_READY", c + "BROADCAST_GET_REAL_TIME_WEIGHT",
            c + "BROADCAST_GET_REAL_TIME_DATA", c + "BROADCAST_GET_STORE_DATA", c + "BROADCAST_GET_BATTERY_DATA")
        ScaleBleService.start(sim.context, scale("C4:DD:57:00:00:01"), user())
        sim.idle()
        assertEquals("C4:DD:57:00:00:01", sim.of("com.dravanex.ble.DEVICE_READY").single().getStringExtra(address))
        assertEquals(76, sim.of(c + "BROADCAST_GET_BATTERY_DATA").single().getIntExtra(c + "EXTRA_BATTERY_DATA", -1))
        assertEquals(70.5, sim.of(c + "BROADCAST_GET_REAL_TIME_WEIGHT").last().getDoubleExtra(c + "EXTRA_WEIGHT", 0.0), 0.0)
        val final = sim.of(c + "BROADCAST_GET_REAL_TIME_DATA").single()
        val bean = final.getParcelableExtra<ScaleMeasuredBean>(c + "EXTRA_MEASURED_DATA")!!
        assertEquals(70.5, bean.data.weight, 0.0)
        assertEquals(480, bean.data.trueResistance50)
        assertFalse(bean.data.isEightData)
        assertTrue(bean.data.bodyfat in 5.0..50.0)
        assertEquals("C4:DD:57:00:00:01", final.getParcelableExtra<BleScale>(c + "EXTRA_SCALE")!!.mac)
        val stored = sim.of(c + "BROADCAST_GET_STORE_DATA").single()
            .getParcelableArrayListExtra<ScaleMeasuredBean>(c + "EXTRA_STORE_DATAS")!!
        assertEquals(71.2, stored.single().data.weight, 0.0)
        assertEquals(1700000000000L, stored.single().data.measureTime.time)
        ScaleBleService.stop(sim.context)
    }

    @Test
    fun unlistedScaleTimesOut() {
        val sim = SimBroadcasts("com.dravanex.ble.BROADCAST_CONNECT_OUTTIME", "com.dravanex.ble.DEVICE_READY")
        ScaleBleService.start(sim.context, scale("C4:DD:57:00:00:99"), user())
        sim.idle()
        assertEquals("C4:DD:57:00:00:99", sim.of("com.dravanex.ble.BROADCAST_CONNECT_OUTTIME").single().getStringExtra(address))
        assertTrue(sim.of("com.dravanex.ble.DEVICE_READY").isEmpty())
        assertFalse(ScaleBleService.isConnected(sim.context))
    }

    @Test
    fun eightElectrodeScaleSendsOnlyOriginData() {
        val sim = SimBroadcasts(c + "BROADCAST_GET_REAL_TIME_DATA", c + "BROADCAST_GET_ORIGIN_REAL_TIME_DATA")
        ScaleBleService.start(sim.context, scale("C4:DD:57:00:00:02"), user())
        sim.idle()
        assertTrue(sim.of(c + "BROADCAST_GET_REAL_TIME_DATA").isEmpty())
        val data = sim.of(c + "BROADCAST_GET_ORIGIN_REAL_TIME_DATA").single()
            .getParcelableExtra<ScaleMeasuredBean>(c + "EXTRA_ORIGIN_MEASURED_DATA")!!.data
        assertTrue(data.isEightData)
        assertEquals(25.0, data.resistanceT20, 0.0)
        ScaleBleService.stop(sim.context)
    }

    @Test
    fun wspScaleRegistersNewUserInFreeSlotAndRefusesUnknownSlot() {
        val sim = SimBroadcasts(c + "BROADCAST_GET_USER_REGISTER_DATA", c + "BROADCAST_GET_USER_VISIT_DATA", "broadcast_wsp_wifi_info")
        val scale = scale("C4:DD:57:00:00:03").apply { startWifiScan = true }
        ScaleWspBleService.start(sim.context, scale, user())
        ScaleWspBleService.start(sim.context, scale, user(3))
        sim.idle()
        val register = sim.of(c + "BROADCAST_GET_USER_REGISTER_DATA").single()
            .getParcelableExtra<UserRegisterResult>(c + "EXTRA_USER_REGISTER_DATA")!!
        assertTrue(register.isSuccess)
        assertEquals(2, register.userIndex)
        assertEquals("u1", register.userId)
        assertEquals(0, sim.of(c + "BROADCAST_GET_USER_VISIT_DATA").single()
            .getParcelableExtra<UserVisitResult>(c + "EXTRA_USER_VISIT_DATA")!!.visitResult)
        assertEquals(listOf("home", "office", "home", "office"), sim.of("broadcast_wsp_wifi_info").map {
            it.getParcelableExtra<com.dravanex.scale.model.WSPWiFIInfo>("extra_wsp_wifi_info")!!.wifiName
        })
        ScaleWspBleService.stop(sim.context)
    }
}
