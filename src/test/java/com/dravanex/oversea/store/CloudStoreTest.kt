package com.dravanex.oversea.store

import com.dravanex.cloud.CloudServer
import com.dravanex.oversea.base.net.Api
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.math.sin

@RunWith(RobolectricTestRunner::class)
class CloudStoreTest {
    companion object {
        lateinit var server: CloudServer

        @BeforeClass @JvmStatic
        fun start() {
            server = CloudServer(null).start()
            System.setProperty(Api.KEY_SERVER_URL, server.url)
        }

        @AfterClass @JvmStatic
        fun stop() = server.stop()
    }

    @Test
    fun heartRateIsDetectedFromFramesAndAnalysedFromTheDetections() {
        // 90 frames at 30 fps of a red signal beating at 72 per minute.
        val frames = Array(90) { "${150 + 20 * sin(2 * Math.PI * 1.2 * it / 30.0 + 0.3)},40,40" }
        val store = AnalysisStore()
        val detect = store.detectHeartRate(frames, 30.0, 1000, 7).blockingFirst()
        assertEquals(0, detect.code)
        assertTrue(detect.heartRate in 60..80)
        assertEquals(detect.heartRate, store.analysisHeartRate(1000, "7").blockingFirst().heartRate)
    }
}
