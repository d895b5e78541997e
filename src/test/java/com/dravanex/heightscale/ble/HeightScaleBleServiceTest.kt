/*
 * Runs HeightScaleBleService under Robolectric against SimBroadcasts and checks the broadcasts the
 * service sends. It covers battery, real-time height, measured and stored data, and bar code from
 * the simulated frames, plus the connection states of a Wi-Fi setup. It also covers a repeated
 * setup against a callback that never answers, and refused or failing Wi-Fi settings. After each
 * test the service is stopped, since every test starts its own.
 */
package com.dravanex.heightscale.ble

import com.dravanex.heightscale.config.HeightScaleDecoderManager
import com.dravanex.heightscale.decoder.HeightScaleCompatDecoderImpl
import com.dravanex.heightscale.decoder.HeightScaleDecoderCallBack
import com.dravanex.heightscale.model.HeightScaleWiFIInfo
import com.dravanex.oversea.device.SimBroadcasts
import com.dravanex.scale.model.BleScale
import com.dravanex.scale.model.BleUser
import com.dravanex.scale.model.ScaleMeasuredBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class HeightScaleBleServiceTest {
    /**
     * Action and extra names from the scale constants share this prefix.
     */
    private val scaleConst = "com.dravanex.scale.constant."
    private val state = "com.dravanex.ble.BROADCAST_CONNECTION_STATE"
    private val scale = BleScale().apply { mac = "C4:DD:57:00:00:04"; scaleCategory = 144 }
    private val user = BleUser().apply { userId = "u1"; height = 172 }

    @After
    fun stop() = HeightScaleBleService.stop(null)

    @Test
    fun framesDecodeToWeightHeightAndStoredRecords() {
        // Only the listed actions are recorded; sim.idle() is called after each step before sim.of
        // reads what was recorded for an action.
        val sim = SimBroadcasts(scaleConst + "BROADCAST_GET_REAL_TIME_DATA", scaleConst + "BROADCAST_GET_STORE_DATA", scaleConst + "BROADCAST_GET_BATTERY_DATA",
            "com.dravanex.heightscale.ACTION_REAL_TIME_HEIGHT", "com.dravanex.heightscale.ACTION_GET_BAR_CODE")
        HeightScaleBleService.start(sim.context, scale, user)
        sim.idle()
        // single() fails on none or on more than one, so each kind must be broadcast exactly once.
        assertEquals(64, sim.of(scaleConst + "BROADCAST_GET_BATTERY_DATA").single().getIntExtra(scaleConst + "EXTRA_BATTERY_DATA", -1))
        assertEquals(172.4, sim.of("com.dravanex.heightscale.ACTION_REAL_TIME_HEIGHT").single()
            .getDoubleExtra("com.dravanex.heightscale.EXTRA_REAL_TIME_HEIGHT", 0.0), 1e-9)
        val data = sim.of(scaleConst + "BROADCAST_GET_REAL_TIME_DATA").single()
            .getParcelableExtra<ScaleMeasuredBean>(scaleConst + "EXTRA_MEASURED_DATA")!!.data
        assertEquals(68.3, data.weight, 1e-9)
        assertEquals(172.4, data.height, 1e-9)
        assertEquals(500, data.trueResistance50)
        // Checked exactly: 68.3 / 1.724² is about 22.98, so the service is expected to report a
        // rounded 23.0.
        assertEquals(23.0, data.bmi, 0.0)
        assertTrue(data.bodyfat > 0)
        val stored = sim.of(scaleConst + "BROADCAST_GET_STORE_DATA").single()
            .getParcelableArrayListExtra<ScaleMeasuredBean>(scaleConst + "EXTRA_STORE_DATAS")!!
        // Stored records keep their order; the two timestamps are one day apart (86,400,000 ms).
        assertEquals(listOf(68.9, 68.1), stored.map { it.data.weight })
        assertEquals(listOf(1700000000000L, 1700086400000L), stored.map { it.data.measureTime.time })
        assertEquals("ID-0042-7781-AB", sim.of("com.dravanex.heightscale.ACTION_GET_BAR_CODE").single()
            .getStringExtra("com.dravanex.heightscale.EXTRA_BAR_CODE"))
    }

    @Test
    fun wifiSettingsGoThroughTheDecoderUntilTheScaleConfirms() {
        val sim = SimBroadcasts(state)
        HeightScaleBleService.start(sim.context, scale, user)
        sim.idle()
        val info = HeightScaleWiFIInfo().apply {
            wifiName = "home-network"; wifiPassword = "secret-password-12345"
            serverUrl = "http://127.0.0.1:8080/device/report"; fotaUrl = "http://127.0.0.1:8080/fota"; encryptionKey = "key-1"
        }
        // The Wi-Fi decoder is reached through the manager singleton after start; true means the
        // settings were accepted for sending.
        assertTrue(HeightScaleDecoderManager.getInstance()!!.heightScaleWifiDecoder!!.sendWIFIInfo(info))
        sim.idle()
        val states = sim.of(state).map { it.getIntExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", -1) }
        // States before the first 20 are dropped; from there exactly 20, 30, 32, 22 must follow,
        // with nothing after.
        assertEquals(listOf(20, 30, 32, 22), states.dropWhile { it != 20 })
    }

    @Test
    fun wifiSetupStartsAgainAfterAnAttemptTheScaleNeverAnswered() {
        val sim = SimBroadcasts()
        val written = mutableListOf<Int>()
        // A dynamic proxy implements the callback: it records the first byte of each
        // onWriteScaleData payload (args[1]) and returns null for everything, so no confirmation
        // ever comes back.
        val unanswering = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(HeightScaleDecoderCallBack::class.java)) { _, method, args ->
            if (method.name == "onWriteScaleData") written += (args[1] as ByteArray)[0].toInt()
            null
        } as HeightScaleDecoderCallBack
        val decoder = HeightScaleCompatDecoderImpl(scale, user, unanswering)
        val info = HeightScaleWiFIInfo().apply { wifiName = "home-network"; serverUrl = "s"; fotaUrl = "f"; encryptionKey = "k" }
        repeat(2) { decoder.sendWIFIInfo(info); sim.idle() }
        // Two attempts give six writes, all starting with 96, so the second sendWIFIInfo sends the
        // same three writes from the start again.
        assertEquals(List(6) { 96 }, written)
    }

    @Test
    fun wifiSettingsWithoutServerAreRefusedAndUnseenOrEmptyNetworkFails() {
        val sim = SimBroadcasts(state)
        HeightScaleBleService.start(sim.context, scale, user)
        sim.idle()
        val decoder = HeightScaleDecoderManager.getInstance()!!.heightScaleWifiDecoder!!
        val info = HeightScaleWiFIInfo().apply { wifiName = "cafe"; fotaUrl = "f"; encryptionKey = "k" }
        // Without serverUrl the settings are refused, and 26 is the last state broadcast.
        assertFalse(decoder.sendWIFIInfo(info))
        sim.idle()
        assertEquals(26, sim.of(state).last().getIntExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", -1))
        info.serverUrl = "http://127.0.0.1:8080/report"
        assertTrue(decoder.sendWIFIInfo(info))
        sim.idle()
        // With a server set, the network name "cafe" is accepted for sending, and the run ends at
        // state 31.
        assertEquals(31, sim.of(state).last().getIntExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", -1))
        info.wifiName = ""
        assertTrue(decoder.sendWIFIInfo(info))
        sim.idle()
        // An empty network name is still accepted (true), yet the run ends at state 21.
        assertEquals(21, sim.of(state).last().getIntExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", -1))
    }
}
