/*
 * Runs SyncUtils and CommonSettingUtils against a CloudServer started once for the class, with
 * settings and one ad. Before each test, u1 is both the signed-in and the current user and has a
 * local profile. Tests set up local rows and server rows, call syncData, and then poll with
 * waitFor until both sides match. syncData moves the shadow clock forward first, because SyncUtils
 * keeps its last run time across tests.
 */
package com.dravanex.oversea.sync

import com.dravanex.base.qnlogutils.QNLoggerUtils
import com.dravanex.cloud.CloudServer
import com.dravanex.greendao.table.ScaleUser
import com.dravanex.healthconnect.HealthConnect
import com.dravanex.healthconnect.permission.Permission
import com.dravanex.oversea.base.net.Api
import com.dravanex.oversea.repository.AdvertisementRepository
import com.dravanex.oversea.repository.BindDeviceRepositoryImpl
import com.dravanex.oversea.repository.DeviceInfoRepositoryImpl
import com.dravanex.oversea.repository.MeasureDataRepositoryImpl
import com.dravanex.oversea.repository.ScaleUserInfoRepositoryImpl
import com.dravanex.oversea.repository.StorageRepositoryImpl
import com.dravanex.oversea.repository.UserRepositoryImpl
import com.dravanex.oversea.repository.manager.DBManager
import com.dravanex.oversea.store.DeviceStore
import com.dravanex.oversea.store.MeasureDataStore
import com.dravanex.oversea.store.ScaleUserStore
import com.dravanex.oversea.store.UserSettingStore
import com.dravanex.oversea.user.bean.BindDeviceBean
import com.dravanex.oversea.user.bean.DeviceInfoBean
import com.dravanex.oversea.user.bean.MeasureDataBean
import com.dravanex.oversea.user.bean.UserInfoBean
import com.dravanex.oversea.util.CommonSettingUtils
import com.dravanex.oversea.util.SyncUtils
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import java.io.File
import java.time.Duration
import kotlin.io.path.createTempDirectory

/**
 * SyncUtils and CommonSettingUtils as the main screen runs them, against the cloud stand-in. Its own
 * sandbox (instrumentedPackages): AdvertisementRepository keeps the DAO of the first database it saw.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.dravanex.oversea.sync"])
class SyncFlowTest {
    companion object {
        lateinit var server: CloudServer
        /**
         * The qiniu.dir property points uploads here, and the log-upload test then looks for files
         * in it.
         */
        val qiniu: File = createTempDirectory("qiniu").toFile()
        /**
         * Counts syncData calls across every test of the class, so each call can choose a larger
         * clock step.
         */
        var syncs = 0

        @BeforeClass @JvmStatic
        fun start() {
            val dir = createTempDirectory("cloud").toFile()
            File(dir, "settings.json").writeText("""{"debug_flag":1,"allow_ads_flag":1}""")
            File(dir, "ads.json").writeText("""[{"ad_id":"a1","placement_id":"108800029","title":"T"}]""")
            server = CloudServer(dir).start()
            System.setProperty(Api.KEY_SERVER_URL, server.url)
            System.setProperty("qiniu.dir", qiniu.path)
        }

        @AfterClass @JvmStatic
        fun stop() = server.stop()
    }

    @Before
    fun signIn() {
        DBManager.init(RuntimeEnvironment.getApplication())
        StorageRepositoryImpl.saveValue("login_userId", "u1")
        StorageRepositoryImpl.saveValue("current_userId", "u1")
        // Every test starts with a local profile for u1.
        UserRepositoryImpl.saveUserInfo(UserInfoBean().apply { userId = "u1"; accountName = "Ann"; birthday = "1990-01-01" })
    }

    /**
     * Polls every 50 ms for up to 8 s. An exception counts as false, and the final check decides
     * the result.
     */
    private fun waitFor(what: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 8000
        while (!runCatching(what).getOrDefault(false) && System.currentTimeMillis() < end) Thread.sleep(50)
        return runCatching(what).getOrDefault(false)
    }

    /**
     * syncData runs at most once in 5 s of uptime. The clock restarts with each test and SyncUtils
     * does not, so each advance is longer than all the earlier ones together.
     */
    private fun syncData() {
        // The steps are 6, 12, 24, 48 s and so on; each step is larger than all earlier ones
        // together, for example 24 > 6 + 12.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(6L shl syncs++))
        SyncUtils.syncData()
    }

    /**
     * Stores a local measurement for u1 with time stamp 1000.
     */
    private fun localMeasure(id: String) = MeasureDataRepositoryImpl.saveMeasureData(MeasureDataBean().apply { measureId = id; userId = "u1"; timeStamp = 1000L; weight = 60.0 })
    /**
     * single throws unless exactly one row has the id; the result is true only if that row is
     * marked as uploaded.
     */
    private fun uploaded(id: String) = MeasureDataRepositoryImpl.listMeasureData("u1", -1, -1, -1, "", 0).single { it.measureId == id }.isUpload == 1

    @Test
    fun loggedInUserSendsWhatIsNewAndTakesWhatTheServerHolds() {
        localMeasure("local1")
        BindDeviceRepositoryImpl.saveBindDevice(BindDeviceBean().apply { mac = "AA:01"; userId = "u1"; scaleName = "QN-Scale"; internalModel = "0001" })
        // isSyncData = 1 marks the setting as waiting to be sent; it must read false after the
        // sync.
        StorageRepositoryImpl.saveValue("weightUnit", 1, isSyncData = 1)
        // Another phone of the same account already sent a measurement and a sub-user.
        MeasureDataStore.newInstance().saveMeasureData(listOf(MeasureDataBean().apply { measureId = "remote1"; userId = "u1"; timeStamp = 2000L })).blockingFirst()
        UserSettingStore.newInstance().updateSubUserInfo(UserInfoBean().apply { userId = "s1"; accountName = "Kid" }).blockingFirst()

        syncData()

        // Local data must reach the server, and the server's data must be stored locally with the
        // upload mark set.
        assertTrue(waitFor { MeasureDataStore.newInstance().fetchMeasureDataList().blockingFirst().any { it.measureId == "local1" } })
        assertTrue(waitFor { uploaded("local1") && uploaded("remote1") })
        assertTrue(waitFor { DeviceStore.newInstance().fetchBindDeviceList("u1").blockingFirst().any { it.mac == "AA:01" } })
        assertTrue(waitFor { BindDeviceRepositoryImpl.fetchBindDeviceBean("AA:01")?.isUpload == 1 })
        assertTrue(waitFor { UserSettingStore.newInstance().fetchCommonSetting().blockingFirst()["weight_unit"].asInt == 1 })
        assertTrue(waitFor { StorageRepositoryImpl.fetchConfig("weightUnit")?.isSyncData == false })
        assertTrue(waitFor { UserRepositoryImpl.fetchUserInfo("s1")?.accountName == "Kid" })
    }

    @Test
    fun scaleUsersGoUpWithTheirScaleAndComeBackWhenNothingWaits() {
        DeviceInfoRepositoryImpl.saveDeviceInfo(DeviceInfoBean().apply { scaleName = "QN-Scale"; internalModel = "0011"; category = 11 })
        BindDeviceRepositoryImpl.saveBindDevice(BindDeviceBean().apply { mac = "AA:02"; userId = "u1"; scaleName = "QN-Scale"; internalModel = "0011" })
        // A local slot on AA:02 with no server id yet.
        ScaleUserInfoRepositoryImpl.saveScaleUser(ScaleUser(null, 1, null, "AA:02", "u1", 7, null, true))
        // A slot that another phone of the account registered.
        ScaleUserStore.newInstance().createScaleUserList(listOf(ScaleUser(null, 2, "x2", "AA:02", "u1", 8, null, false))).blockingFirst()

        syncData()
        assertTrue(waitFor { ScaleUserStore.newInstance().fetchScaleUserList("AA:02").blockingFirst().scaleUsers!!.any { it.index == 1 && it.key == 7 } })
        // After the first sync the local slot has received a server id.
        assertTrue(waitFor { ScaleUserInfoRepositoryImpl.fetchScaleUsers("AA:02").single { it.index == 1 }.scaleUserId.isNotEmpty() })
        // A second sync, with nothing waiting to go up, brings down the slot the server holds.
        syncData()
        assertTrue(waitFor { ScaleUserInfoRepositoryImpl.fetchScaleUsers("AA:02").any { it.scaleUserId == "x2" } })
    }

    @Test
    fun measurementSavedElsewhereComesDownToTheSwitchedOnHealthApp() {
        // The switch and the write-weight grant are both needed before records go to
        // HealthConnect.
        HealthConnect.granted += Permission.WRITE_WEIGHT
        StorageRepositoryImpl.saveValue("HEALTH_CONNECT_SWITCH", 1)
        MeasureDataStore.newInstance().saveMeasureData(listOf(MeasureDataBean().apply { measureId = "remote3"; userId = "u1"; timeStamp = 3000L; weight = 64.5 })).blockingFirst()
        syncData() // nothing waits here: the server's new measurement comes down and goes on
        // The record key holds the package name, the user id and the time stamp, 3000.
        assertTrue(waitFor { "Weight:${RuntimeEnvironment.getApplication().packageName}_u1_3000" in HealthConnect.records })
    }

    @Test
    fun touristAndOfflineUserSyncNothing() {
        localMeasure("t1")
        // A tourist login must keep the measurement local.
        StorageRepositoryImpl.saveValue("login_is_tourist", 1)
        syncData()
        Thread.sleep(500)
        StorageRepositoryImpl.saveValue("login_is_tourist", 0)
        assertTrue(MeasureDataStore.newInstance().fetchMeasureDataList().blockingFirst().none { it.measureId == "t1" })
        // Port 1 on the loopback address refuses connections, so the sync runs against a server it
        // cannot reach.
        System.setProperty(Api.KEY_SERVER_URL, "http://127.0.0.1:1/")
        try {
            syncData()
            Thread.sleep(1000)
        } finally {
            // Restores the real server even if the sync throws, so later tests still reach it.
            System.setProperty(Api.KEY_SERVER_URL, server.url)
        }
        assertEquals(false, uploaded("t1"))
    }

    @Test
    fun profileChangeReachesTheServerButATouristsDoesNot() {
        SyncUtils.updateUserInfo(UserInfoBean().apply { userId = "u1"; accountName = "Ann"; height = 181.0 })
        assertTrue(waitFor { UserSettingStore.newInstance().getPrimaryUser().blockingFirst().userInfoBean.height == 181.0 })
        // Tourist001 is the tourist id, so this change must not reach the server and the height
        // stays 181.0.
        SyncUtils.updateUserInfo(UserInfoBean().apply { userId = "Tourist001"; height = 150.0 })
        Thread.sleep(300)
        assertEquals(181.0, UserSettingStore.newInstance().getPrimaryUser().blockingFirst().userInfoBean.height, 0.0)
    }

    @Test
    fun commonSettingsFillTheAdCacheAndUploadTheLogWhenFlagged() {
        QNLoggerUtils.init(7, createTempDirectory("log").toFile().path, false, "scalelog", 1)
        QNLoggerUtils.recordLog("SyncFlowTest", "a line")
        // settings.json sets both flags to 1, so the ads are cached and the log goes up to the
        // NAME_SPACE folder.
        CommonSettingUtils.showCommonSetting()
        assertTrue(waitFor { AdvertisementRepository.fetchAdvertisements("108800029").map { it.adId } == listOf("a1") })
        assertTrue(waitFor { File(qiniu, CommonSettingUtils.NAME_SPACE).listFiles().orEmpty().isNotEmpty() })
    }

    @Test
    fun launcherImageIsTheLogoOfTheNewestBoundDevice() {
        val context = RuntimeEnvironment.getApplication()
        // Two models bound at times 100 and 200, so 0002 is the newest.
        for ((model, time) in listOf("0001" to 100L, "0002" to 200L)) {
            DeviceInfoRepositoryImpl.saveDeviceInfo(DeviceInfoBean().apply { scaleName = "QN-Scale"; internalModel = model; brandInfo.logo = "http://x/logo$model.png" })
            BindDeviceRepositoryImpl.saveBindDevice(BindDeviceBean().apply { mac = "M$model"; userId = "u1"; scaleName = "QN-Scale"; internalModel = model; bindTime = time })
        }
        File(context.cacheDir, "launcher").mkdirs()
        File(context.cacheDir, "launcher/logo0001.png").writeText("old")
        // Only the older device's logo is cached, so no image is returned yet.
        assertNull(SyncUtils.fetchLauncherImage(context))
        File(context.cacheDir, "launcher/logo0002.png").writeText("new")
        // Once the newest device's logo file is present, that file is returned.
        assertEquals("logo0002.png", SyncUtils.fetchLauncherImage(context)?.name)
    }
}
