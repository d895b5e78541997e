/*
 * Checks the app's platform integrations under Robolectric: push notifications, reminder alarms,
 * the weight widget, account sign-in, health-app switches and uploads, file upload, album picking
 * and runtime permissions. Before each test, setUp initialises the database, makes user 7 current
 * and empties HealthConnect.granted, so each test grants only what it needs. Tests that need a
 * page build one with host(). answer() completes the activity-for-result that the code under test
 * started, and this drives sign-in, permission screens and the album. Uploads are read back from
 * what the SDK classes recorded, and tests whose work runs on other threads poll with a deadline.
 */
package com.dravanex.oversea.platform

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.app.NotificationManager
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.dravanex.greendao.table.Remind
import com.dravanex.healthconnect.HealthConnect
import com.dravanex.healthconnect.Logger
import com.dravanex.healthconnect.data.Weight
import com.dravanex.healthconnect.permission.Permission
import com.dravanex.oversea.R
import com.dravanex.oversea.firebase.MyFirebaseMessagingService
import com.dravanex.oversea.permission.PermissionTools
import com.dravanex.oversea.provider.WeightProvider
import com.dravanex.oversea.provider.manager.HeartOxygenProviderManager
import com.dravanex.oversea.repository.BodyfatCalculationDataRepositoryImpl
import com.dravanex.oversea.repository.HeartRateRepository
import com.dravanex.oversea.repository.MeasureDataRepositoryImpl
import com.dravanex.oversea.repository.StorageRepositoryImpl
import com.dravanex.oversea.repository.manager.DBManager
import com.dravanex.oversea.user.bean.BodyfatCalculationDataBean
import com.dravanex.oversea.user.bean.HeartRateBean
import com.dravanex.oversea.user.bean.MeasureDataBean
import com.dravanex.oversea.util.H5ImageBean
import com.dravanex.oversea.util.PhotoConvertHelper
import com.dravanex.oversea.util.SyncUtils
import com.dravanex.oversea.util.NewGoogleFit
import com.dravanex.oversea.util.ThirdUploadDataUtils
import com.dravanex.oversea.util.ThirdUploadManager
import com.dravanex.oversea.util.account.FaceBookLoginHelper
import com.dravanex.oversea.util.account.GoogleLoginHelper
import com.dravanex.oversea.util.account.ThirdAccountManager
import com.dravanex.oversea.util.alarm.AlarmHelper
import com.dravanex.oversea.util.file.FileUploader
import com.dravanex.oversea.util.healthconnect.HealthConnectSync
import com.dravanex.oversea.util.healthconnect.HealthConnectUploader
import com.dravanex.oversea.util.healthconnect.NewHealthConnect
import com.dravanex.oversea.util.shealth.NewSHealth
import com.google.android.gms.fitness.Fitness
import com.google.android.gms.fitness.data.DataType
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonObject
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.qiniu.android.storage.UploadManager
import com.samsung.android.sdk.healthdata.HealthConstants
import com.samsung.android.sdk.healthdata.HealthDataResolver
import com.samsung.android.sdk.healthdata.HealthPermissionManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PlatformFeaturesTest {
    /**
     * A getter, so each access returns the current test's application rather than one captured
     * once.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    @Before
    fun setUp() {
        // Must run before any repository or dao is used in a test.
        DBManager.init(app)
        StorageRepositoryImpl.saveValue("current_userId", "7")
        // HealthConnect.granted is process-wide, so one test's permissions would otherwise carry
        // into the next.
        HealthConnect.granted.clear()
    }

    /** A page whose results reach Google Fit's sign-in, as HtmlFragment's do. */
    class Page : Fragment() {
        /**
         * Every activity result of this fragment goes to Google Fit's sign-in handler, so
         * answering a Fit sign-in reaches NewGoogleFit.
         */
        @Deprecated("Deprecated in Java")
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = NewGoogleFit.handleSignInResult(this, requestCode, resultCode, data)
    }

    private fun host(): Pair<FragmentActivity, Fragment> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = Page()
        // commitNow attaches the headless fragment before returning, so it can start activities
        // for results at once.
        activity.supportFragmentManager.beginTransaction().add(fragment, "page").commitNow()
        return activity to fragment
    }

    private fun answer(activity: Activity, code: Int, data: Intent?): Intent {
        // Takes the next activity started for a result; when none was started this is null and the
        // next line fails.
        val started = shadowOf(activity).nextStartedActivityForResult
        // Delivers the result on the started intent, so it carries the request code the code under
        // test used.
        shadowOf(activity).receiveResult(started.intent, code, data)
        // Runs whatever the result handling posted to the main thread before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle()
        return started.intent
    }

    @Test
    fun pushWithNotificationOpensTheAppAndBleDebugShowsNone() {
        val service = Robolectric.setupService(MyFirebaseMessagingService::class.java)
        // A ble_debug push must post nothing, even with a notification part.
        service.onMessageReceived(RemoteMessage(mapOf("push_type" to "ble_debug", "push_code" to "1"), RemoteMessage.Notification("t", "b")))
        assertTrue(notifications.isEmpty())
        service.onMessageReceived(RemoteMessage(mapOf("push_type" to "weigh"), RemoteMessage.Notification("Weigh-in", "Step on")))
        // The weigh push must post exactly one notification, and its tap intent opens
        // LauncherActivity with extra_from_type 3.
        val opened = shadowOf(notifications.single().contentIntent).savedIntent
        assertEquals("com.dravanex.oversea.launcher.LauncherActivity", opened.component?.className)
        assertEquals(3, opened.getIntExtra("extra_from_type", 0))
    }

    @Test
    fun reminderAlarmPostsNotification() {
        // One enabled reminder for current user 7; launchReminds must schedule exactly one alarm,
        // repeating daily.
        DBManager.daoSession.insertOrReplace(Remind().apply { remindId = "r1"; userId = "7"; remindTime = "07:30"; enable = 1 })
        AlarmHelper.launchReminds(app)
        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms.single()
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval)
        val fired = shadowOf(alarm.operation).savedIntent
        // The alarm is not fired by time here, so its saved intent is broadcast directly and the
        // looper idled to deliver it.
        app.sendBroadcast(fired)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.remind_content), shadowOf(notifications.single()).contentText)
    }

    @Test
    fun widgetShowsLatestWeightAndOpensWeighing() {
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val id = widgets.createWidget(WeightProvider::class.java, R.layout.widget_weight)
        MeasureDataRepositoryImpl.saveMeasureData(MeasureDataBean().apply { measureId = "m"; userId = "7"; timeStamp = 1; weight = 61.25 })
        WeightProvider.updateWidgetWidget()
        val view = widgets.getViewFor(id)
        // 61.25 must show as "61.3 kg", so the widget rounds a half up to one decimal.
        assertEquals("61.3 kg", view.findViewById<TextView>(R.id.widgetWeight)!!.text.toString())
        view.findViewById<android.view.View>(R.id.widgetRoot)!!.performClick()
        // A tap on the widget root must start an activity with extra_from_type 2.
        assertEquals(2, shadowOf(app).nextStartedActivity.getIntExtra("extra_from_type", 0))
    }

    @Test
    fun signInAnswersThePageAndCancelIsAFailure() {
        val (activity, page) = host()
        // Each answer as (success, code, data), in order: Google success, Google with an empty
        // intent, Facebook cancelled.
        val answers = mutableListOf<Triple<Boolean, Int?, JsonObject?>>()
        val listener = object : ThirdAccountManager.LoginListener {
            override fun onLogin(success: Boolean, code: Int?, data: JsonObject?) { answers += Triple(success, code, data) }
        }
        val google = GoogleLoginHelper(activity)
        // Set again before each attempt so that all three answers reach this list.
        ThirdAccountManager.setLoginListener(listener)
        google.login(page)
        // The sign-in result intent is fed in directly; with id and email extras it must give a
        // success carrying the email.
        google.getLoginInfo(Intent().putExtra("id", "g1").putExtra("email", "a@b.c"))
        ThirdAccountManager.setLoginListener(listener)
        // An intent without extras must give a failure with code 12501 and no data.
        google.getLoginInfo(Intent())
        val facebook = FaceBookLoginHelper(page)
        ThirdAccountManager.setLoginListener(listener)
        facebook.login()
        // A cancel on request code 64206 with no data must give a failure with neither code nor
        // data.
        facebook.callbackManager!!.onActivityResult(64206, Activity.RESULT_CANCELED, null)
        assertEquals("a@b.c", answers[0].third!!.get("email").asString)
        assertEquals(Triple(false, 12501, null), answers[1])
        assertEquals(Triple(false, null, null), answers[2])
    }

    @Test
    fun healthAppSwitchesFollowPermissionScreens() {
        val (activity, _) = host()
        val statuses = mutableListOf<Int>()
        ThirdUploadManager.statusListener = object : ThirdUploadManager.StatusListener {
            override fun onStatus(status: Int) { statuses += status }
        }
        HealthConnect.initClient(activity)
        // The switch is on while any Health Connect sync permission is granted; the value is saved
        // and reported.
        HealthConnect.setPermissionCallback(activity) { // as MainActivity reacts
            val on = if (HealthConnectSync.permissions.any { HealthConnect.checkPermission(it) }) 1 else 0
            StorageRepositoryImpl.saveValue("HEALTH_CONNECT_SWITCH", on)
            ThirdUploadManager.statusListener?.onStatus(on)
        }
        // Answering the Health Connect request with write-weight granted must turn the switch on
        // and report 1.
        runBlocking { NewHealthConnect.operate(1) }
        answer(activity, Activity.RESULT_OK, Intent().putExtra("granted", arrayOf("android.permission.health.WRITE_WEIGHT")))
        NewSHealth.open(activity) { }
        // The Samsung Health permission screen is started with ACTION_PERMISSION. Cancelling it
        // must report 0 and save its switch as 0, while the Health Connect switch stays 1.
        assertEquals(HealthPermissionManager.ACTION_PERMISSION, answer(activity, Activity.RESULT_CANCELED, null).action)
        assertEquals(listOf(1, 0), statuses)
        assertEquals(1, StorageRepositoryImpl.getIntValue("HEALTH_CONNECT_SWITCH", 0))
        assertEquals(0, StorageRepositoryImpl.getIntValue("S_HEALTH_SWITCH", 1))
    }

    @Test
    fun touristMeasurementsReachTheHealthAppsOnlyWhileSwitchedOnAndOnce() {
        val measure = { time: Long, kg: Double, fat: Double -> MeasureDataRepositoryImpl.saveMeasureData(MeasureDataBean().apply { measureId = "m$time"; userId = "7"; timeStamp = time; weight = kg; bodyfat = fat }) }
        // Polls every 50 ms for up to 5 s because the sync runs off the test thread; it returns
        // without failing, so the assertions report a timeout.
        val until = { done: () -> Boolean -> val end = System.currentTimeMillis() + 5000; while (!done() && System.currentTimeMillis() < end) Thread.sleep(50) }
        // Each Google Fit insert as (type, time, value); single() requires exactly one value per
        // insert.
        val fit = { Fitness.inserted.map { Triple(it.dataSource.dataType, it.timestamp, it.values.values.single()) } }
        measure(5000, 70.5, 21.5)
        HealthConnect.granted += Permission.WRITE_WEIGHT
        // The Health Connect record key for user 7's measurement at time 5000.
        val key = "Weight:${app.packageName}_7_5000"
        SyncUtils.syncData() // switches never set: off
        // Gives an off-thread sync time to act before asserting that nothing reached Health
        // Connect.
        Thread.sleep(500)
        assertFalse(key in HealthConnect.records)
        StorageRepositoryImpl.saveValue("HEALTH_CONNECT_SWITCH", 1)
        val (activity, page) = host()
        // The Google Fit sign-in and the Samsung Health screen are both answered OK, so all three
        // apps are expected to receive the next sync.
        NewGoogleFit.signIn(page)
        answer(activity, Activity.RESULT_OK, Intent().putExtra("id", "g1"))
        NewSHealth.open(activity) { }
        answer(activity, Activity.RESULT_OK, null)
        SyncUtils.syncData()
        until { key in HealthConnect.records && HealthDataResolver.inserted.size == 1 }
        assertEquals(70.5, (HealthConnect.records[key] as Weight).kg, 0.0)
        // Weight and body fat go to Google Fit as two inserts at the measurement's time, while
        // Samsung Health gets one record holding both.
        assertEquals(listOf(Triple(DataType.TYPE_WEIGHT, 5000L, 70.5f), Triple(DataType.TYPE_BODY_FAT_PERCENTAGE, 5000L, 21.5f)), fit())
        val (type, record) = HealthDataResolver.inserted.single()
        assertEquals(listOf(HealthConstants.Weight.HEALTH_DATA_TYPE, 5000L, 70.5f, 21.5f), listOf(type) + listOf(
            HealthConstants.Weight.START_TIME, HealthConstants.Weight.WEIGHT, HealthConstants.Weight.BODY_FAT).map { record.values[it] })
        measure(6000, 71.0, 0.0)
        SyncUtils.syncData() // only the new measurement goes, without a body fat it has not
        until { HealthDataResolver.inserted.size == 2 }
        // drop(2) skips the first measurement's inserts; only one weight insert may follow, so the
        // first measurement was not sent again.
        assertEquals(listOf(Triple(DataType.TYPE_WEIGHT, 6000L, 71f)), fit().drop(2))
        // Samsung Health's second record has a time and weight but no BODY_FAT value.
        assertEquals(listOf(6000L, 71f, null), listOf(HealthConstants.Weight.START_TIME, HealthConstants.Weight.WEIGHT,
            HealthConstants.Weight.BODY_FAT).map { HealthDataResolver.inserted.last().second.values[it] })
    }

    @Test
    fun healthConnectFlagsWhatWentUpBesideAZeroAndAnEarlierOne() {
        HealthConnect.granted += Permission.WRITE_BODYFAT
        // Two measurements for user 8 at the same time, one with body fat 20.5 and one with 0.0.
        for ((id, fat) in listOf("hc1" to 20.5, "hc0" to 0.0))
            MeasureDataRepositoryImpl.saveMeasureData(MeasureDataBean().apply { measureId = id; userId = "8"; timeStamp = 7000; weight = 70.0; bodyfat = fat })
        // Saves a calculation for user 8 at the given time with the given upload flag and returns
        // it.
        val calc = { time: Long, flag: Int -> BodyfatCalculationDataBean().apply { userId = "8"; timestamp = time; bodyfat = 20.0; isUploadHealthConnect = flag }
            .also { BodyfatCalculationDataRepositoryImpl.saveBodyfatCalculation(it) } }
        runBlocking {
            HealthConnectUploader.uploadMeasureData(app, MeasureDataRepositoryImpl.listMeasureData("8", -1, -1, -1, "", 0))
            // The calculation at time 1 is already flagged; the one at time 2 is not.
            HealthConnectUploader.uploadBodyfatCalculationData(app, listOf(calc(1, 1), calc(2, 0)))
        }
        // hc1's upload flag must become exactly HealthConnectSync.Bodyfat.bit.
        assertEquals(HealthConnectSync.Bodyfat.bit, MeasureDataRepositoryImpl.listMeasureData("8", -1, -1, -1, "", 0).single { it.measureId == "hc1" }.isUploadHealthConnect)
        // The calculation that had no flag must be marked 1 after the upload.
        assertEquals(1, BodyfatCalculationDataRepositoryImpl.fetchBodyfatCalculation("8", 2)!!.isUploadHealthConnect)
    }

    @Test
    fun aHeartRateThatWentToHealthConnectStillWaitsForTheServer() {
        HealthConnect.granted += Permission.WRITE_HEART_RATE
        StorageRepositoryImpl.saveValue("HEALTH_CONNECT_SWITCH", 1)
        StorageRepositoryImpl.saveValue("current_userId", "10")
        // One heart rate of 66 at time 3 for current user 10, with the switch on and the
        // permission granted.
        HeartRateRepository.saveHeartRate(HeartRateBean().apply { userId = "10"; timestamp = 3; heartRate = 66 })
        ThirdUploadDataUtils.uploadDataToThirdApp(app)
        val end = System.currentTimeMillis() + 5000
        // Waits up to 5 s for the record, since the upload runs off the test thread.
        while ("HeartRate:${app.packageName}_10_3" !in HealthConnect.records && System.currentTimeMillis() < end) Thread.sleep(50)
        // Leaves time for any follow-up work on the local row before it is checked.
        Thread.sleep(200)
        assertTrue("HeartRate:${app.packageName}_10_3" in HealthConnect.records)
        // After reaching Health Connect, the heart rate must still be in the local store.
        assertEquals(listOf(66), HeartOxygenProviderManager.fetchAllHeartData("10")!!.map { it.heartRate })
    }

    @Test
    fun healthConnectUploadsGoOnAfterOneThrew() {
        HealthConnect.granted += listOf(Permission.WRITE_WEIGHT, Permission.WRITE_BODYFAT, Permission.WRITE_HEART_RATE)
        // Each upload takes the timestamp, so the failed attempt and the later one write different
        // keys.
        val uploads = listOf<suspend (Long) -> Unit>(
            { HealthConnectUploader.uploadMeasureData(app, listOf(MeasureDataBean().apply { userId = "9"; timeStamp = it; weight = 70.0; isUploadHealthConnect = 0 })) },
            { HealthConnectUploader.uploadBodyfatCalculationData(app, listOf(BodyfatCalculationDataBean().apply { userId = "9"; timestamp = it; bodyfat = 20.0 })) },
            { HealthConnectUploader.uploadHeartRates(app, listOf(HeartRateBean().apply { userId = "9"; timestamp = it.toInt(); heartRate = 70 })) })
        val logger = HealthConnect.logger
        // A logger that throws makes each attempt at time 1 fail; runCatching keeps one failure
        // from stopping the others.
        HealthConnect.logger = object : Logger { override fun log(msg: String) = throw IllegalStateException("Health Connect went away") }
        uploads.forEach { runCatching { runBlocking { it(1) } } }
        HealthConnect.logger = logger
        // With the original logger restored, each upload at time 2 must land.
        uploads.forEach { runBlocking { it(2) } }
        // Exactly one key per kind ends in _9_2: Weight, Bodyfat and HeartRate before the colon.
        assertEquals(listOf("Weight", "Bodyfat", "HeartRate"), HealthConnect.records.keys.filter { it.endsWith("_9_2") }.map { it.substringBefore(':') })
    }

    @Test
    fun uploadKeepsFileUnderItsKeyAndMissingFileFails() {
        // The upload manager keeps uploaded files under this cache folder.
        System.setProperty("qiniu.dir", File(app.cacheDir, "qiniu").path)
        val file = File(app.cacheDir, "a.jpg").apply { writeText("img") }
        var key = ""
        var failed = false
        // The assertions follow directly, so both callbacks are expected to have run before
        // uploadFile returns.
        FileUploader.uploadFile("bucket", file.path, null, { key = it }, {})
        FileUploader.uploadFile("bucket", "/nowhere.jpg", null, {}, { failed = true })
        // The file's content must be stored under bucket/key.
        assertEquals("img", File(UploadManager.folder(), "bucket/$key").readText())
        // The key must end in _a.jpg, and uploading the missing file must report a failure.
        assertTrue(key.endsWith("_a.jpg") && failed)
    }

    @Test
    fun albumPickGivesImagesAndCancelGivesNone() {
        val (activity, page) = host()
        // A 10-byte file offered as the picked image.
        val src = File(app.cacheDir, "pick.png").apply { writeBytes(ByteArray(10)) }
        var picked: List<Photo>? = null
        var cancelled = false
        val callback = object : SelectCallback() {
            override fun onResult(photos: ArrayList<Photo>?, isOriginal: Boolean) { picked = photos }
            override fun onCancel() { cancelled = true }
        }
        EasyPhotos.createAlbum(page, false, false, com.dravanex.oversea.util.GlideEngine.getInstance()).setCount(3).start(callback)
        // The album starts a GET_CONTENT picker; answering with the file's URI must give one photo
        // of the same length.
        assertEquals(Intent.ACTION_GET_CONTENT, answer(activity, Activity.RESULT_OK, Intent().setData(Uri.fromFile(src))).action)
        EasyPhotos.createAlbum(page, false, false, com.dravanex.oversea.util.GlideEngine.getInstance()).start(callback)
        // Cancelling the second album must call onCancel and leave picked as it was.
        answer(activity, Activity.RESULT_CANCELED, null)
        assertEquals(10L, File(picked!!.single().path).length())
        assertTrue(cancelled)
        val images: List<H5ImageBean> = PhotoConvertHelper.convert(ArrayList(picked!!))
        // Every converted image must exist on disk and carry a JPEG base64 data-URL prefix.
        assertTrue(images.all { File(it.path).exists() && it.base64.startsWith("data:image/jpeg;base64,") })
    }

    @Test
    fun refusedPermissionAnswersFalse() {
        val (activity, _) = host()
        var granted: Boolean? = null
        // The answer arrives through this subscription once the permission result is delivered.
        PermissionTools.requestPermissions(activity, Manifest.permission.CAMERA).subscribe { granted = it }
        val request = shadowOf(activity).lastRequestedPermission
        // -1 is PackageManager.PERMISSION_DENIED, so the request must answer false; the !! fails
        // if no answer came.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(-1))
        assertFalse(granted!!)
    }
}
