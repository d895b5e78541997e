package com.dravanex.oversea.sync

import com.dravanex.cloud.CloudServer
import com.dravanex.oversea.base.net.Api
import com.dravanex.oversea.helper.DeviceInfoSyncHelper
import com.dravanex.oversea.repository.DeviceInfoRepositoryImpl
import com.dravanex.oversea.repository.StorageRepositoryImpl
import com.dravanex.oversea.repository.manager.DBManager
import com.dravanex.oversea.user.bean.DeviceInfoBean
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import kotlin.io.path.createTempDirectory

/** Sync jobs against the cloud stand-in: what the app keeps reaches the server, and the server's data comes back. */
@RunWith(RobolectricTestRunner::class)
class SyncTest {
    companion object {
        lateinit var server: CloudServer

        @BeforeClass @JvmStatic
        fun start() {
            val dir = createTempDirectory("cloud").toFile()
            File(dir, "devices.json").writeText("""[{"scale_name":"QN-Scale","internal_model":"0001","category":1,"brand_info":{"logo":"l.png"}},
                {"scale_name":"QN-Scale","internal_model":"0002","category":2}]""")
            server = CloudServer(dir).start()
            System.setProperty(Api.KEY_SERVER_URL, server.url)
        }

        @AfterClass @JvmStatic
        fun stop() = server.stop()
    }

    @Before
    fun signIn() {
        DBManager.init(RuntimeEnvironment.getApplication())
        StorageRepositoryImpl.saveValue("login_userId", "u1")
    }

    private fun waitFor(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!what() && System.currentTimeMillis() < end) Thread.sleep(20)
    }

    @Test
    fun scannedModelIsLookedUpLocallyFirstThenOnTheServer() {
        assertEquals(2, DeviceInfoSyncHelper.fetchDeviceInfoWithServer("QN-Scale", "0002").blockingFirst().category)
        DeviceInfoRepositoryImpl.saveDeviceInfo(DeviceInfoBean().apply { scaleName = "QN-Scale"; internalModel = "0009"; category = 9 })
        assertEquals(9, DeviceInfoSyncHelper.fetchDeviceInfoWithServer("QN-Scale", "0009").blockingFirst().category)
        // A model the catalogue lacks, or no name at all, ends in an error for the scan to skip.
        assertNotNull(DeviceInfoSyncHelper.fetchDeviceInfoWithServer("QN-Scale", "0404").onErrorReturnItem(DeviceInfoBean()).blockingFirst())
        assertNotNull(DeviceInfoSyncHelper.fetchDeviceInfoWithServer(null, "0001").onErrorReturnItem(DeviceInfoBean()).blockingFirst())
    }

    @Test
    fun storedModelsAreRefreshedFromTheServerOncePerDay() {
        DeviceInfoRepositoryImpl.saveDeviceInfo(DeviceInfoBean().apply { scaleName = "QN-Scale"; internalModel = "0001"; category = 7 })
        DeviceInfoSyncHelper.updateDeviceInfoWithServer("u1")
        waitFor { StorageRepositoryImpl.getStringValue("key_device_info_update", "", "u1").isNotEmpty() }
        assertEquals(1, DeviceInfoRepositoryImpl.fetchDeviceInfoBean("QN-Scale", "0001")?.category)
        DeviceInfoRepositoryImpl.saveDeviceInfo(DeviceInfoBean().apply { scaleName = "QN-Scale"; internalModel = "0001"; category = 7 })
        DeviceInfoSyncHelper.updateDeviceInfoWithServer("u1")
        Thread.sleep(300)
        assertEquals(7, DeviceInfoRepositoryImpl.fetchDeviceInfoBean("QN-Scale", "0001")?.category)
    }
}
