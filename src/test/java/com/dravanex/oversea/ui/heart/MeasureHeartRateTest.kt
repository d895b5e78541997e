package com.dravanex.oversea.ui.heart

import android.app.AlertDialog
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import com.dravanex.cloud.CloudServer
import com.dravanex.oversea.R
import com.dravanex.oversea.base.net.Api
import com.dravanex.oversea.repository.StorageRepositoryImpl
import com.dravanex.oversea.repository.manager.DBManager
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
        StorageRepositoryImpl.saveValue("current_userId", "7")
    }

    private fun waitFor(millis: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < end) { Thread.sleep(20); looper.idle() }
    }

    /** Opens the screen and gives it 90 frames at 30 fps (the camera callback's path), red channel from [red]. */
    private fun measure(red: (Int) -> Double): MeasureHeartRateActivity {
        val activity = Robolectric.buildActivity(MeasureHeartRateActivity::class.java).setup().get()
        looper.idleFor(Duration.ofSeconds(1))
        repeat(90) { i -> activity.onFrame(Bitmap.createBitmap(IntArray(16) { Color.rgb(red(i).toInt(), 40, 40) }, 4, 4, Bitmap.Config.ARGB_8888)) }
        return activity
    }

    @Test
    fun pulseOnCameraGivesHeartRateFromServer() {
        val activity = measure { 150 + 20 * sin(2 * Math.PI * 1.2 * it / 30.0) }
        waitFor { activity.mViewBinding.tvHeartRate.text.isNotEmpty() }
        assertEquals(activity.getString(R.string.heart_rate_finger_on), activity.mViewBinding.tvFingerTip.text.toString())
        looper.idleFor(Duration.ofSeconds(35))
        waitFor { activity.finished }
        assertTrue(activity.finished)
        assertTrue(activity.mViewBinding.tvHeartRate.text.toString().removeSuffix(" bpm").toInt() in 70..74)
    }

    @Test
    fun flatSignalEndsInFailureDialogAndRefusedCameraCloses() {
        val activity = measure { 150.0 }
        waitFor(1_500) { false }
        looper.idleFor(Duration.ofSeconds(35))
        waitFor(1_000) { false }
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(activity.getString(R.string.heart_rate_failed), shadowOf(dialog).message.toString())
        assertEquals(false, activity.finished)

        val request = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(-1))
        assertTrue(activity.isFinishing)
    }
}
