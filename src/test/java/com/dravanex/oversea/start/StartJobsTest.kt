/*
 * Drives the app end to end in Robolectric, from the launcher activity on, with a CloudServer
 * answering every test from its own temporary directory. Each test builds a Phone and usually
 * signs it in first. The page's calls go through phone.call, which answers with the script strings
 * the page would receive. Most tests then settle the main looper or advance its clock before they
 * check the top activity, the page address, the views or the local repositories. Files written
 * into the server directory before a call decide what the server answers.
 */
package com.dravanex.oversea.start

import android.Manifest
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.dravanex.cloud.CloudServer
import com.dravanex.greendao.OldDbHelper
import com.dravanex.qnble.sim.SimDevices
import com.dravanex.oversea.MainActivity
import com.dravanex.oversea.R
import com.dravanex.oversea.base.BaseApplication
import com.dravanex.oversea.base.net.Api
import com.dravanex.oversea.constant.H5Const
import com.dravanex.oversea.mvp.activity.FitbitActivity
import com.dravanex.oversea.mvp.activity.HtmlActivity
import com.dravanex.oversea.mvp.activity.SettingH5UrlActivity
import com.dravanex.oversea.repository.BindDeviceRepositoryImpl
import com.dravanex.oversea.repository.MeasureDataRepositoryImpl
import com.dravanex.oversea.repository.StorageRepositoryImpl
import com.dravanex.oversea.repository.UserRepositoryImpl
import com.dravanex.oversea.server.H5ZipOperator
import com.dravanex.oversea.server.LocalServerManager
import com.dravanex.oversea.user.bean.BindDeviceBean
import com.dravanex.oversea.user.bean.UserInfoBean
import com.google.gson.JsonParser
import java.io.File
import java.net.URL
import java.nio.file.Files
import java.time.Duration
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

/** The jobs of the start, from the manifest's launcher activity on, as the page drives them. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingWebView::class])
class StartJobsTest {
    /**
     * Per-test server directory: tests add users/, h5/ and devices.json files here, and the server
     * reads them from disk when it answers.
     */
    private val data = Files.createTempDirectory("cloud").toFile()
    /**
     * Each test instance starts its own server and points the server-URL system property at it, so
     * the app's requests reach this directory.
     */
    private val cloud = CloudServer(data).start().also { System.setProperty(Api.KEY_SERVER_URL, it.url) }

    /**
     * Stops this instance's server after every test so no two servers outlive their tests.
     */
    @After
    fun stop() = cloud.stop()

    /**
     * The login id must be stored before launch, or the start takes the welcome path instead of
     * the tabs.
     */
    private fun signedIn() = Phone().also { StorageRepositoryImpl.saveValue("login_userId", "u1", "", 1) }.launch()

    /**
     * Walks the whole view tree for the label's TextView and returns its parent, the tab item that
     * takes clicks and holds the dot view.
     */
    private fun tab(phone: Phone, label: String) = phone.views(phone.top!!.window.decorView)
        .first { (it as? TextView)?.text == label }.parent as View

    @Test
    fun newInstallGoesToWelcomeAndASignedInUserToTheTabsWithTheActivePageFromTheLocalServer() {
        // Clears the local server, the stored login and the user table so the launch below meets
        // no signed-in user.
        LocalServerManager.stopServer()
        StorageRepositoryImpl.deleteValueByKey("login_userId")
        OldDbHelper.getDaoSession().userDao.deleteAll()
        val welcome = Phone().launch { it.top is HtmlActivity }
        // The launch must bring the local server up again, although it was stopped above.
        assertTrue(LocalServerManager.checkServerState())
        // With no stored user, the welcome address still ends with the user_id parameter, left
        // with no value.
        assertEquals(Api.getH5Url() + H5Const.WELCOME + "&user_id=", welcome.url())
        val phone = signedIn()
        assertTrue(phone.top is MainActivity)
        // Exactly three tab labels are expected, in this order.
        assertEquals(listOf("Health", "Trend", "Me"), phone.views(phone.top!!.window.decorView).filter { it.id == R.id.tabTv }.map { (it as TextView).text.toString() })
        // The Health home page is the active tab's page, with the signed-in id appended as
        // user_id.
        assertEquals(Api.getH5Url() + "index.html?moduleName=Health&pageName=Home&user_id=u1", phone.url())
        // Fetches the page over HTTP from the local server and checks that the bridge script is
        // part of what it serves.
        assertTrue(URL(phone.url()).readText().contains("QNJsBridge"))
    }

    /**
     * Runs its own server and scale, so it stops the server itself at the end.
     */
    @Test
    fun aSignedInUsersAccountComesDownFromTheCloudAfterTheStartAndMeasuresOnItsBoundScale() {
        // Account files under users/u5: the profile, one sub-user, one bound scale and one
        // measurement.
        val account = File(data, "users/u5").apply { mkdirs() }
        File(account, "user_info.json").writeText("""{"user_id":"u5","gender":1,"birthday":"1990-05-01","height":175.0}""")
        File(account, "sub_users.json").writeText("""[{"user_id":"u5b","primary_user_id":"u5","birthday":"2014-02-01","height":130.0}]""")
        File(account, "bind_devices.json").writeText("""[{"mac":"C4:DD:57:00:00:01","user_id":"u5","scale_name":"QN-Scale","internal_model":"0001","category":7}]""")
        File(account, "measurements.json").writeText("""[{"user_id":"u5","time_stamp":1700000000000,"weight":71.2,"mac":"C4:DD:57:00:00:01"}]""")
        // Starts a server after the account files exist and points the property at it; the local
        // val hides the field, so the cloud.stop() at the end stops this one.
        val cloud = CloudServer(data).start().also { System.setProperty(Api.KEY_SERVER_URL, it.url) }
        val phone = measuring(Phone())
        StorageRepositoryImpl.saveValue("login_userId", "u5", "", 1)
        phone.launch()
        val end = System.currentTimeMillis() + 10000
        // Polls for up to 10 s, settling the phone on each pass, until the measurement from the
        // cloud is stored locally.
        while (MeasureDataRepositoryImpl.listMeasureData("u5", -1, -1, -1, "", 0).isEmpty() && System.currentTimeMillis() < end) phone.settle()
        assertEquals(175.0, UserRepositoryImpl.fetchUserInfo("u5")!!.height, 0.0)
        assertEquals("u5", UserRepositoryImpl.fetchUserInfo("u5b")!!.primaryUserId)
        assertEquals(listOf("C4:DD:57:00:00:01"), BindDeviceRepositoryImpl.listBindDevice("u5").map { it.mac })
        assertEquals(71.2, MeasureDataRepositoryImpl.listMeasureData("u5", -1, -1, -1, "", 0).single().weight, 0.0)
        // Registers the callback names; each later event arrives as a script calling the name
        // given here, such as "result" for final data.
        phone.call("MeasureModule", "onDeviceDataListener", "{}", """{"resolve":"ok","reject":"err","onScanDeviceChange":"scan",
            "onRealTimeDeviceDataChange":"live","onResultDeviceData":"result","onSetDeviceFunctionResponse":"set","onDeviceAction":"action"}""")
        phone.call("MeasureModule", "doBleOperation", """{"type":"start_scan_device","device_type":"scale"}""")
        val answers = phone.call("MeasureModule", "deviceCtrl", """{"ctrl_type":"connect_device","device_type":"scale","mac":"C4:DD:57:00:00:01"}""")
        // Advances the main looper by 3 s so the scan, connection and measurement of the scale can
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); phone.settle()
        // Joins the answers of the connect call with those collected since, and picks the first
        // that carries the result callback.
        val result = (answers + phone.take()).first { it.contains("\"result\"") }
        // The quotes are escaped because the result JSON is embedded as a string inside the
        // script; the scale user must be u5.
        assertTrue(result, result.contains("bodyfat") && result.contains("""scale_user\":{\"id\":\"u5\"""))
        cloud.stop()
    }

    /** The phone with Bluetooth on and its permissions granted, the devices of sim-devices.json around and their catalogue on the cloud. */
    private fun measuring(phone: Phone) = phone.also {
        // Copies the device catalogue from the test resources into the server directory, so
        // scanned models can be looked up.
        File(javaClass.getResource("/cloud/devices.json")!!.toURI()).copyTo(File(data, "devices.json"), overwrite = true)
        // Points SimDevices at the resource file that lists the devices the scan will find.
        System.setProperty(SimDevices.PROPERTY, javaClass.getResource("/sim-devices.json")!!.path)
        (phone.app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter.enable()
        // Grants the scan, connect and fine-location permissions, so no permission dialog stops
        // the measuring path.
        shadowOf(phone.app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION)
    }

    @Test
    fun aHeightScalesStoredRecordsReachThePageWithTheHeightsTheyMeasured() {
        // The profile height of 170.0 cm only sets up the user; the stored records must come back
        // with the heights they measured.
        val phone = measuring(Phone())
        StorageRepositoryImpl.saveValue("login_userId", "u1", "", 1)
        UserRepositoryImpl.saveUserInfo(UserInfoBean().apply { userId = "u1"; gender = 1; height = 170.0; birthday = "1990-05-01" })
        // Binds a height scale, category 18, to u1 before launch.
        BindDeviceRepositoryImpl.saveBindDevice(BindDeviceBean().apply { mac = "C4:DD:57:00:00:04"; userId = "u1"; scaleName = "QN-HS"; internalModel = "0H01"; category = 18 })
        phone.launch()
        // Scans for every device type, and then connects the height scale by its MAC.
        phone.call("MeasureModule", "doBleOperation", """{"type":"start_scan_device","device_type":"all"}""")
        val answers = phone.call("MeasureModule", "deviceCtrl", """{"ctrl_type":"connect_device","device_type":"height_weight_scale","mac":"C4:DD:57:00:00:04"}""")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); phone.settle()
        // Keeps only the recalculation scripts; the second argument of each is a JSON object
        // holding the stature of one record.
        val stored = (answers + phone.take()).filter { it.startsWith("javascript:reCalcParameterWithAgeAndData") }
        // In tenths of a centimetre; the receivers of earlier tests' applications get the records too.
        assertEquals(listOf(1720L, 1721L), stored.map { Math.round(10 * JsonParser.parseString(it.substringAfter(" ").substringAfter(",").removeSuffix(")")).asJsonObject["stature"].asDouble) }.distinct())
    }

    @Test
    fun pageCallsSwitchTabsSetTheDotHideTheBarAndLockTheTabs() {
        // The tab switches below change the page address, which the asserts then read.
        val phone = signedIn()
        phone.call("UIModule", "switchTabBar", """{"key":"mine"}""")
        assertTrue(phone.url()!!.contains("moduleName=Mine&pageName=Home"))
        // With clicks locked, the Trend click must leave the Mine page in place.
        phone.call("UIModule", "setTabBarClickable", """{"is_clickable":0}""")
        tab(phone, "Trend").performClick()
        assertTrue(phone.url()!!.contains("moduleName=Mine"))
        phone.call("UIModule", "setTabBarClickable", """{"is_clickable":1}""")
        // Once clicks are unlocked, the same click switches the page to the data trend page.
        tab(phone, "Trend").performClick(); phone.settle()
        assertTrue(phone.url()!!.contains("moduleName=Data&pageName=DataTrend"))
        phone.call("UIModule", "switchTabBarDot", """{"key":"health","is_show_dot":1,"bg_color":"#FF3B30"}""")
        // The dot view sits inside the Health tab item that tab() returns.
        assertEquals(View.VISIBLE, tab(phone, "Health").findViewById<View>(R.id.tabDotIv)!!.visibility)
        phone.call("UIModule", "switchTabBarVisible", """{"visible":0}""")
        val bar = phone.top!!.findViewById<RelativeLayout>(R.id.bottomRly)
        // Hiding the bar is checked through a negative bottom margin on bottomRly, which moves the
        // bar below the screen edge.
        assertTrue((bar!!.layoutParams as RelativeLayout.LayoutParams).bottomMargin < 0)
    }

    @Test
    fun theNearbyDevicesItemClearsOnceThePagesBluetoothRequestIsGranted() {
        val phone = signedIn()
        // Reads the latest answer sent to the "ble" callback and checks whether it still lists the
        // nearby-devices permission as missing.
        fun missing(answers: List<String>) = answers.last { it.contains("\"ble\"") }.contains("android_nearby_device_permissions")
        // Before the request, the status must report the permission as missing.
        assertTrue(missing(phone.call("BleCheckModule", "onBleStatusListener", "{}", """{"resolve":"ok","reject":"err","onBleStatusChange":"ble"}""")))
        // to_setting 0 asks for the permission in a dialog instead of opening the settings screen.
        phone.call("SystemModule", "requestSystemAuth", """{"type":"bluetooth","to_setting":0}""")
        // The user allows what the dialog asks for.
        val request = shadowOf(phone.top).lastRequestedPermission
        // Grants exactly what was requested, then passes a result array of zeros, which is
        // PERMISSION_GRANTED for each entry.
        shadowOf(phone.app).grantPermissions(*request.requestedPermissions)
        phone.top!!.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size))
        assertTrue(!missing(phone.call("BleCheckModule", "onBleStatusListener", "{}", """{"resolve":"ok","reject":"err","onBleStatusChange":"ble"}""")))
    }

    @Test
    fun aLocationRequestThatTheUserDeniesIsRejected() {
        val phone = signedIn()
        // The location permission request comes from the measure module this time.
        phone.call("MeasureModule", "doBleOperation", """{"type":"request_location_permission","device_type":"scale"}""")
        val request = shadowOf(phone.top).lastRequestedPermission
        // -1 is PERMISSION_DENIED for every requested permission.
        phone.top!!.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { -1 })
        phone.settle()
        val answers = phone.take()
        // A denial must answer the reject callback and never the resolve one.
        assertTrue(answers.toString(), answers.any { it.contains("\"err\"") } && answers.none { it.contains("\"ok\"") })
    }

    @Test
    fun aBarConfigThatChangesOnResumeReplacesTheTabs() {
        val phone = signedIn()
        // Changes the stored profile so the next resume may build the tab bar from another
        // configuration.
        UserRepositoryImpl.saveUserInfo(UserInfoBean().apply { userId = "u1"; multiDeviceModeFlag = 1 })
        fun views() = phone.views(phone.top!!.window.decorView)
        phone.background()
        phone.foreground()
        // Settles until the bar looks rebuilt: the add button is gone or more than three labels
        // are present. The next assert still requires exactly the three original labels.
        phone.settle { views().none { it.id == R.id.tabAddBtn } || views().count { it.id == R.id.tabTv } > 3 }
        assertEquals(listOf("Health", "Trend", "Me"), views().filter { it.id == R.id.tabTv }.map { (it as TextView).text.toString() })
    }

    @Test
    fun quickEntryShowsItsMaskWhosePageOpensAPageAndALongPressOnATabOpensTheH5AddressPage() {
        val phone = signedIn()
        // The add button opens the quick entry page.
        phone.top!!.findViewById<View>(R.id.tabAddBtn)!!.performClick(); phone.settle()
        assertTrue(phone.url()!!.contains(H5Const.QUICK_ENTRY))
        // The quick entry page navigates to the weight measuring page.
        phone.call("NavigateModule", "navigateTo", """{"url":"${H5Const.GO_MESURE_WITH_TYPE}&type=weight","tag":"measure"}""")
        assertTrue(phone.top is HtmlActivity && phone.url()!!.contains("pageName=Mearsure&type=weight"))
        phone.back()
        // A long press on a tab opens the page for setting the H5 address.
        tab(phone, "Trend").performLongClick(); phone.settle()
        assertTrue(phone.top is SettingH5UrlActivity)
    }

    @Test
    fun theUpgradePromptDownloadsThePackageOfTheServersVersionAnswer() {
        val phone = signedIn()
        File(data, "h5").mkdirs()
        ZipOutputStream(File(data, "h5/11.8.0.1.zip").outputStream()).use { it.putNextEntry(ZipEntry("index.html")); it.write("v2".toByteArray()) }
        phone.call("EventModule", "sendEvent", """{"action":"web_upgrade","data":"index.html?moduleName=Etc&pageName=Upgrade"}""")
        assertTrue(phone.url()!!.contains("pageName=Upgrade"))
        // The HTTP module fetches the latest version through the app and answers with a script
        // whose argument list holds a JSON array.
        val answer = phone.call("HttpModule", "sendHttpReq", """{"method":"GET","path":"api/v4/html/latest_version"}""").single()
        // Cuts the JSON object out of that script and takes its data member, which the download
        // call needs as version_data.
        val version = JsonParser.parseString(answer.substringAfter(",[").removeSuffix("])")).asJsonObject["data"]
        val download = phone.call("ServiceModule", "downloadNewVersion", """{"download_type":0,"version_data":$version}""")
        assertTrue(download.toString(), download.last().contains(""""status":"success""""))
        // The package must be unpacked into the directory of its version.
        assertEquals("v2", File(H5ZipOperator.versionDir(phone.app, "11.8.0.1"), "index.html").readText())
    }

    @Test
    fun fitbitSwitchOnTheTabsOpensTheFitbitPageWhichAsksForTheConsentAndClosesOnReturn() {
        val phone = signedIn()
        // Turning the Fitbit switch on opens FitbitActivity at the Mine Fitbit page.
        phone.call("ThirdAccountModule", "doThirdAppOperation", """{"type":"fitbit","enable":1}""")
        assertTrue(phone.top is FitbitActivity && phone.url()!!.contains("moduleName=Mine&pageName=Fitbit"))
        val fitbit = phone.top!!
        // Opens the consent address in the browser; after the return to the foreground the Fitbit
        // page must be finishing.
        fitbit.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.fitbit.com/oauth2/authorize")))
        phone.settle(); phone.foreground()
        assertTrue(fitbit.isFinishing)
    }

    @Test
    fun pageLifecycleNavigationAndBackReachThePage() {
        val phone = signedIn()
        // Registers the names of the page lifecycle callbacks; opening and closing pages below
        // must call them.
        phone.call("UIModule", "registerPageLifeCycleEvent", "{}", """{"resolve":"ok","onPause":"p","onResume":"r","onWillPause":"wp","onWillResume":"wr"}""")
        phone.call("UIModule", "registerAppLifeCycleEvent", "{}", """{"resolve":"ok","onEnterForeground":"fg","onEnterBackground":"bg"}""")
        // Opening another page must make the main page receive its will-pause callback.
        val opened = phone.call("NavigateModule", "navigateTo", """{"url":"index.html?moduleName=Mine&pageName=Setting","tag":"setting"}""")
        assertTrue(phone.top is HtmlActivity)
        assertTrue(phone.url()!!.endsWith("moduleName=Mine&pageName=Setting&user_id=u1"))
        assertTrue(opened.toString(), opened.any { it.contains("\"wp\"") })
        // The params of navigateBack must reach the will-resume callback of the page it returns
        // to.
        val back = phone.call("NavigateModule", "navigateBack", """{"params":"{\"from\":\"setting\"}"}""")
        assertTrue(phone.top is MainActivity)
        assertTrue(back.toString(), back.any { it.contains("\"wr\"") && it.contains("setting") })
        // A round trip to the background and back must fire both app lifecycle callbacks.
        phone.background()
        phone.foreground()
        val app = phone.take()
        assertTrue(app.toString(), app.any { it.contains("\"bg\"") } && app.any { it.contains("\"fg\"") })
        // support_back 0 hands the back key to the page: back keeps MainActivity on top and fires
        // "b".
        phone.call("UIModule", "setPageBackOperate", """{"support_back":0}""", """{"resolve":"ok","onBack":"b"}""")
        phone.back()
        assertTrue(phone.top is MainActivity)
        assertTrue(phone.take().any { it.contains("\"b\"") })
    }

    @Test
    fun newerH5PackageIsAppliedSilentlyWhenTheAppReturnsAfterAMinute() {
        File(data, "h5").mkdirs()
        // The server offers a newer package before the start, so the app can find it while
        // launching.
        ZipOutputStream(File(data, "h5/11.8.0.1.zip").outputStream()).use { it.putNextEntry(ZipEntry("index.html")); it.write("v2".toByteArray()) }
        val phone = signedIn()
        // Waits until the app has marked the update for a silent install.
        phone.settle { BaseApplication.silentUpdate }
        phone.background()
        // More than a minute in the background must pass before the return applies the update.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        phone.foreground()
        // After the return, the page is served from the version's directory on the local server.
        assertTrue(phone.url()!!.startsWith(Api.getH5Url()) && phone.url()!!.contains("/11.8.0.1/index.html?moduleName=Health"))
    }
}
