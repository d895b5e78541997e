/*
 * Robolectric tests that drive the heart-rate screen end to end: a page navigation opens the
 * activity, simulated camera frames feed it, and the result is checked on screen, in the local
 * repository and on a local HTTP server. The companion starts one server with no data folder per
 * class and publishes its URL before any test runs. measure() is the shared set-up of both tests.
 * waitFor alternates real sleeps with main-looper idling, so background work and the UI updates it
 * posts both move on.
 */
package com.dravanex.oversea.ui.heart

import android.Manifest
import android.app.AlertDialog
import android.hardware.Camera
import android.os.Looper
import com.dravanex.cloud.CloudServer
import com.dravanex.oversea.R
import com.dravanex.oversea.base.net.Api
import com.dravanex.oversea.jsbridge.PageSim
import com.dravanex.oversea.jsbridge.module.NavigateModule
import com.dravanex.oversea.repository.HeartRateRepository
import com.dravanex.oversea.repository.StorageRepositoryImpl
import com.dravanex.oversea.repository.manager.DBManager
import com.dravanex.oversea.start.Phone
import com.dravanex.oversea.util.SyncUtils
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.net.URL
import java.time.Duration
import kotlin.math.sin

@RunWith(RobolectricTestRunner::class)
class MeasureHeartRateTest {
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

    private val looper get() = shadowOf(Looper.getMainLooper())

    @Before
    fun setUp() {
        DBManager.init(RuntimeEnvironment.getApplication())
        // The first test's upload is later looked up on the server as user 7.
        StorageRepositoryImpl.saveValue("current_userId", "7")
    }

    /**
     * Returns silently on timeout, so callers assert afterwards; with a done that is always false
     * it is a plain wait of millis that keeps idling the looper.
     */
    private fun waitFor(millis: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < end) { Thread.sleep(20); looper.idle() }
    }

    /** Opens the screen from a page and gives its camera 90 NV21 frames at 30 fps of a finger, red channel from [red]. */
    private fun measure(red: (Int) -> Double): MeasureHeartRateActivity {
        // Granted so the screen can open its camera; the second test denies it to reach the
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        PageSim(NavigateModule()).call("NavigateModule", "navigateTo", """{"url":"${NavigateModule.HEART_RATE}"}""")
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(MeasureHeartRateActivity::class.java.name, intent.component?.className)
        val activity = Robolectric.buildActivity(MeasureHeartRateActivity::class.java, intent).setup().get()
        looper.idleFor(Duration.ofSeconds(1))
        // Reads the private camera field by reflection; the cast throws if it is still null.
        val camera = activity.javaClass.getDeclaredField("camera").apply { isAccessible = true }.get(activity) as Camera
        // 90 frames at 30 fps are three seconds of signal; the frame index is passed to red.
        repeat(90) { Phone.fingerFrame(camera, red(it)) }
        return activity
    }

    @Test
    fun pulseOfAFingerOnTheCameraOfThePageOpenedScreenGivesTheServersHeartRateSavedAndUploadedOnTheNextSync() {
        // A 1.2 Hz wave sampled at 30 fps is 1.2 × 60 = 72 beats per minute, with red between 130
        // and 170.
        val activity = measure { 150 + 20 * sin(2 * Math.PI * 1.2 * it / 30.0) }
        waitFor { activity.mViewBinding.tvHeartRate.text.isNotEmpty() }
        assertEquals(activity.getString(R.string.heart_rate_finger_on), activity.mViewBinding.tvFingerTip.text.toString())
        // Advances 35 s of simulated looper time, after which the screen is expected to have
        // finished.
        looper.idleFor(Duration.ofSeconds(35))
        waitFor { activity.finished }
        assertTrue(activity.finished)
        // Allows 72 ± 2 after " bpm" is stripped.
        assertTrue(activity.mViewBinding.tvHeartRate.text.toString().removeSuffix(" bpm").toInt() in 70..74)
        val record = HeartRateRepository.fetchLocalHeartRates().single()
        assertTrue(record.heartRateSource == 4 && record.heartRateCurve!!.isNotEmpty())
        StorageRepositoryImpl.saveValue("login_userId", "7")
        SyncUtils.syncHeartRate()
        // An empty local list is taken as the sign that the record was uploaded.
        waitFor { HeartRateRepository.fetchLocalHeartRates().isEmpty() }
        // The substring also requires heart_rate_source to directly follow heart_rate in the
        // listed JSON.
        assertTrue(URL(server.url + "api/v4/heart_rates/list?of=7").readText().contains(""""heart_rate":${record.heartRate},"heart_rate_source":4"""))
    }

    @Test
    fun flatSignalEndsInFailureDialogAndRefusedCameraCloses() {
        // A constant red channel never rises through its mean, so the local server's detect
        // answers code 1.
        val activity = measure { 150.0 }
        waitFor(1_500) { false }
        looper.idleFor(Duration.ofSeconds(35))
        waitFor(1_000) { false }
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(activity.getString(R.string.heart_rate_failed), shadowOf(dialog).message.toString())
        assertEquals(false, activity.finished)

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA)
        val refused = Robolectric.buildActivity(MeasureHeartRateActivity::class.java).setup().get()
        val request = shadowOf(refused).lastRequestedPermission
        // -1 is PackageManager.PERMISSION_DENIED.
        refused.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(-1))
        assertTrue(refused.isFinishing)
    }
}
