/*
 * Calls the store classes directly against a CloudServer that starts once for the whole class. Its
 * temporary directory holds a device catalogue, common settings and two ads. Before each test the
 * database manager is set up and u1 is stored as the signed-in user. Each store call returns an Rx
 * stream that blockingFirst waits on, so the asserts run after the server has answered.
 */
package com.dravanex.oversea.store

import com.dravanex.cloud.CloudServer
import com.dravanex.oversea.base.net.Api
import com.dravanex.oversea.helper.DeviceInfoSyncHelper
import com.dravanex.oversea.repository.DeviceInfoRepositoryImpl
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.robolectric.RuntimeEnvironment
import com.dravanex.oversea.repository.StorageRepositoryImpl
import com.dravanex.oversea.repository.manager.DBManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.dravanex.oversea.user.bean.BindDeviceBean
import com.dravanex.oversea.user.bean.DeviceInfoBean
import com.dravanex.oversea.user.bean.MeasureDataBean
import com.dravanex.oversea.user.bean.UserInfoBean
import com.dravanex.oversea.repository.UserRepositoryImpl
import com.dravanex.oversea.user.bean.LocalSettingsBean
import java.io.File
import kotlin.io.path.createTempDirectory

@RunWith(RobolectricTestRunner::class)
class CloudStoreTest {
    companion object {
        /**
         * Set in start() and shared by every test; stop() closes it once all tests are done.
         */
        lateinit var server: CloudServer

        @BeforeClass @JvmStatic
        fun start() {
            val dir = createTempDirectory("cloud").toFile()
            // Two models share one scale name and differ by internal model and category, so
            // lookups must match on both.
            File(dir, "devices.json").writeText("""[{"scale_name":"QN-Scale","internal_model":"0001","category":1,"brand_info":{"logo":"l.png"}},
                {"scale_name":"QN-Scale","internal_model":"0002","category":2}]""")
            // These flags come back inside the common settings the server answers.
            File(dir, "settings.json").writeText("""{"debug_flag":1,"allow_ads_flag":0}""")
            // Two ads in different placements, so a fetch by placement must return only a1.
            File(dir, "ads.json").writeText("""[{"ad_id":"a1","placement_id":"108800029","title":"T"},{"ad_id":"a2","placement_id":"9"}]""")
            server = CloudServer(dir).start()
            System.setProperty(Api.KEY_SERVER_URL, server.url)
        }

        @AfterClass @JvmStatic
        fun stop() = server.stop()
    }

    @Before
    fun signIn() {
        // Runs before every test so the stores can reach the database of the current application.
        DBManager.init(RuntimeEnvironment.getApplication())
        StorageRepositoryImpl.saveValue("login_userId", "u1")
    }

    /**
     * Polls every 20 ms for up to 5 s and returns without error on timeout; the assert that
     * follows decides.
     */
    private fun waitFor(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!what() && System.currentTimeMillis() < end) Thread.sleep(20)
    }

    @Test
    fun deviceInfoLookUpAnswersTheMatchingCatalogueModel() {
        val asked = arrayListOf(DeviceInfoBean().apply { scaleName = "QN-Scale"; internalModel = "0002" })
        // Only model 0002 is asked for, so only its category, 2, may come back.
        val models = DeviceStore.newInstance().fetchDeviceInfo(asked).blockingFirst().deviceModels
        assertEquals(listOf(2), models.map { it.category })
    }

    @Test
    fun boundDevicesAreKeptPerUserAndListedWithTheirModels() {
        val store = DeviceStore.newInstance()
        val device = BindDeviceBean().apply { mac = "AA:01"; userId = "u1"; scaleName = "QN-Scale"; internalModel = "0001" }
        store.updateBindDeviceList(listOf(device)).blockingFirst()
        // A second update with the same MAC replaces the entry: the list holds one device, with
        // bindTime 5.
        store.updateBindDeviceList(listOf(device.apply { bindTime = 5 })).blockingFirst()
        val listed = store.getBindDeviceList().blockingFirst()
        assertEquals(listOf("AA:01" to 5L), listed.bindDeviceList.map { it.mac to it.bindTime })
        // The models are filled from the catalogue: 0001 maps to category 1.
        assertEquals(listOf(1), listed.deviceInfoList.map { it.category })
        // Once the login switches to u2, the devices of u1 are no longer listed.
        StorageRepositoryImpl.saveValue("login_userId", "u2")
        assertTrue(store.getBindDeviceList().blockingFirst().bindDeviceList.isEmpty())
    }

    @Test
    fun adsOfThePlacementAreAnsweredAsAdvertisements() {
        val ads = AdStore.fetchAdvertisements("108800029", "u1", 30, 1).blockingFirst().list!!
        assertEquals(listOf("a1" to "T"), ads.map { it.adId to it.title })
    }

    @Test
    fun measurementsArePulledAfterTheCursorOnly() {
        val store = MeasureDataStore.newInstance()
        // Saves m1 to m3 with time stamps 100, 200 and 300.
        store.saveMeasureData((1..3).map { i -> MeasureDataBean().apply { measureId = "m$i"; userId = "u1"; timeStamp = i * 100L } }).blockingFirst()
        val first = store.getMeasureDataList(0, "0", "u1").blockingFirst()
        assertEquals(listOf("m1", "m2", "m3"), first.measurements!!.map { it.measureId })
        // A finishFlag of 1 means the first pull returned everything.
        assertEquals(1, first.finishFlag)
        // Saving m2 again with time stamp 250 makes it the only change after the cursor of the
        // first pull.
        store.saveMeasureData(listOf(MeasureDataBean().apply { measureId = "m2"; userId = "u1"; timeStamp = 250L })).blockingFirst()
        val next = store.getMeasureDataList(first.lastUpdatedAt, first.lastMeasurementId, "u1").blockingFirst()
        assertEquals(listOf(250L), next.measurements!!.map { it.timeStamp })
    }

    @Test
    fun profileAndCommonSettingsReachTheServerAndComeBack() {
        val store = UserSettingStore.newInstance()
        store.updateUserInfo(UserInfoBean().apply { accountName = "Ann"; height = 170.0 }).blockingFirst()
        // The bean has no userId, yet the primary user comes back as u1, the signed-in id.
        store.updateCommonSetting(1, 2, "en", "yyyy/MM/dd", "0", 1, 1, 0, 1, LocalSettingsBean().apply { put("theme", "dark") }).blockingFirst()
        val primary = store.getPrimaryUser().blockingFirst().userInfoBean
        assertEquals("u1" to 170.0, primary.userId to primary.height)
        val common = store.fetchCommonSetting().blockingFirst()
        // weight_unit is the value just sent; debug_flag and allow_ads_flag come from
        // settings.json.
        assertEquals(listOf(2, 1, 0), listOf(common["weight_unit"].asInt, common["debug_flag"].asInt, common["allow_ads_flag"].asInt))
        assertEquals("dark", common["local_settings"].asJsonObject["theme"].asString)
    }

    @Test
    fun subUsersArePulledIntoTheLocalTableKeepingSettingsNotYetSent() {
        val store = UserSettingStore.newInstance()
        store.updateSubUserInfo(UserInfoBean().apply { userId = "s1"; accountName = "Kid" }).blockingFirst()
        store.updateSubUserInfo(UserInfoBean().apply { userId = "s2"; accountName = "Teen" }).blockingFirst()
        // s2 is stored locally with isUploadUserSettings 0 and a goal not yet sent.
        UserRepositoryImpl.saveUserInfo(UserInfoBean().apply { userId = "s2"; isUploadUserSettings = 0; userSettings = hashMapOf("goal" to "60") })
        store.syncSubUserList("u1")
        assertEquals("Kid" to 1, UserRepositoryImpl.fetchUserInfo("s1")!!.let { it.accountName to it.isUploadUserSettings })
        val teen = UserRepositoryImpl.fetchUserInfo("s2")!!
        // s2 takes its name from the server but keeps its unsent flag and goal.
        assertEquals(Triple("Teen", 0, "60"), Triple(teen.accountName, teen.isUploadUserSettings, teen.userSettings!!["goal"]))
    }

    @Test
    fun scannedModelIsLookedUpLocallyFirstThenOnTheServer() {
        // 0002 exists only on the server, so this result proves the server lookup.
        assertEquals(2, DeviceInfoSyncHelper.fetchDeviceInfoWithServer("QN-Scale", "0002").blockingFirst().category)
        // 0009 exists only locally, so its category 9 proves the local lookup comes first.
        DeviceInfoRepositoryImpl.saveDeviceInfo(DeviceInfoBean().apply { scaleName = "QN-Scale"; internalModel = "0009"; category = 9 })
        assertEquals(9, DeviceInfoSyncHelper.fetchDeviceInfoWithServer("QN-Scale", "0009").blockingFirst().category)
        // A model the catalogue lacks, or no name at all, ends in an error for the scan to skip.
        assertTrue(runCatching { DeviceInfoSyncHelper.fetchDeviceInfoWithServer("QN-Scale", "0404").blockingFirst() }.isFailure)
        assertTrue(runCatching { DeviceInfoSyncHelper.fetchDeviceInfoWithServer(null, "0001").blockingFirst() }.isFailure)
    }

    @Test
    fun storedModelsAreRefreshedFromTheServerOncePerDay() {
        // A local model with category 7, while the catalogue lists category 1 for it.
        DeviceInfoRepositoryImpl.saveDeviceInfo(DeviceInfoBean().apply { scaleName = "QN-Scale"; internalModel = "0001"; category = 7 })
        DeviceInfoSyncHelper.updateDeviceInfoWithServer("u1")
        // The refresh stores a date key for u1, and the test polls on that key.
        waitFor { StorageRepositoryImpl.getStringValue("key_device_info_update", "", "u1").isNotEmpty() }
        assertEquals(1, DeviceInfoRepositoryImpl.fetchDeviceInfoBean("QN-Scale", "0001")?.category)
        DeviceInfoRepositoryImpl.saveDeviceInfo(DeviceInfoBean().apply { scaleName = "QN-Scale"; internalModel = "0001"; category = 7 })
        // The same day's second refresh must not run, so the changed category 7 stays; the pause
        // only leaves room for work done in the background.
        DeviceInfoSyncHelper.updateDeviceInfoWithServer("u1")
        Thread.sleep(300)
        assertEquals(7, DeviceInfoRepositoryImpl.fetchDeviceInfoBean("QN-Scale", "0001")?.category)
    }
}
