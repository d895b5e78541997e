/*
 * Exercises the app's local repositories under Robolectric: measurements, bound devices, device
 * info, scale users, device users, cached advertisements, and a schema upgrade of the settings
 * table. Each test writes through a repository object and reads back through its query methods.
 * The assertions therefore check both what is stored and the lookup rules: replacement on a
 * repeated key, ordering, and filtering by user, mac, placement or time. The repositories take no
 * database argument, so every test relies on the init step that runs before it.
 */
package com.dravanex.oversea.repository

import com.dravanex.greendao.table.Advertisement
import com.dravanex.greendao.table.DaoMaster
import com.dravanex.greendao.table.DeviceUser
import com.dravanex.greendao.table.ScaleUser
import com.dravanex.oversea.repository.manager.DBManager
import com.dravanex.oversea.user.bean.BindDeviceBean
import com.dravanex.oversea.user.bean.DeviceInfoBean
import com.dravanex.oversea.user.bean.MeasureDataBean
import org.greenrobot.greendao.database.StandardDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LocalDataRepositoriesTest {

    /**
     * Runs before every test, so the repository objects below have an initialised DBManager to
     * work through.
     */
    @Before
    fun open() = DBManager.init(RuntimeEnvironment.getApplication())

    /**
     * Sets only the fields the queries read; a null weight stands for a measurement that the
     * "latest valid" lookups must skip.
     */
    private fun measure(id: String, user: String, time: Long, weight: Double?) = MeasureDataBean().apply {
        measureId = id; userId = user; timeStamp = time; this.weight = weight
    }

    @Test
    fun measurementsAreFoundByLatestValidAndTimeRange() {
        // Stores u1 as the current user so that the argument-less fetchLatestValidMeasureData()
        // below resolves to u1.
        StorageRepositoryImpl.saveValue("current_userId", "u1")
        MeasureDataRepositoryImpl.saveMeasureDataList(listOf(
            measure("a", "u1", 1_000, 60.0), measure("b", "u1", 3_000, 61.0),
            measure("c", "u1", 5_000, null), measure("d", "u2", 9_000, 70.0)))
        // A second save with measureId "b" replaces the stored row, which is why the weight read
        // back below is 62.5 and not 61.0.
        MeasureDataRepositoryImpl.saveMeasureData(measure("b", "u1", 3_000, 62.5)) // same server id: replaced

        // Trace: "d" at 9000 is newest but belongs to u2, and "c" at 5000 has no weight, so "b" at
        // 3000 is the latest valid one for u1.
        assertEquals("b", MeasureDataRepositoryImpl.fetchLatestValidMeasureData()?.measureId)
        assertEquals(62.5, MeasureDataRepositoryImpl.fetchLatestValidMeasureData("u1")!!.weight, 0.0)
        // Both ends of 3000..5000 are inclusive and results come in time order; "c" is listed
        // although its weight is null, so the range query does not filter on weight.
        assertEquals(listOf("b", "c"), MeasureDataRepositoryImpl.fetchMeasuredData(3_000, 5_000).map { it.measureId })

        // After "b" is deleted, the latest valid row for u1 falls back to "a" at 1000, because "c"
        // still has no weight.
        MeasureDataRepositoryImpl.deleteMeasureDataList(listOf("b"))
        assertEquals("a", MeasureDataRepositoryImpl.fetchLatestValidMeasureData("u1")?.measureId)
        // An unknown user gives null rather than an error.
        assertNull(MeasureDataRepositoryImpl.fetchLatestValidMeasureData("nobody"))
    }

    @Test
    fun devicesAndScaleUsersAreFoundByMac() {
        // The second save with mac "AA" replaces the first: model "0002" is found and the list
        // holds one device.
        BindDeviceRepositoryImpl.saveBindDevice(BindDeviceBean().apply { mac = "AA"; scaleName = "QN-S"; internalModel = "0001"; category = 11 })
        BindDeviceRepositoryImpl.saveBindDevice(BindDeviceBean().apply { mac = "AA"; scaleName = "QN-S"; internalModel = "0002" })
        assertEquals("0002", BindDeviceRepositoryImpl.fetchBindDeviceBean("AA")?.internalModel)
        assertEquals(1, BindDeviceRepositoryImpl.listBindDevice().size)
        // A null mac returns null instead of throwing.
        assertNull(BindDeviceRepositoryImpl.fetchBindDeviceBean(null))

        // Device info is keyed by scale name plus internal model; the test expects category 19 to
        // report isVATNButtonScale.
        DeviceInfoRepositoryImpl.saveDeviceInfo(DeviceInfoBean().apply { scaleName = "QN-S"; internalModel = "0002"; category = 19 })
        val info = DeviceInfoRepositoryImpl.fetchDeviceInfoBean("QN-S", "0002")!!
        assertTrue(info.isVATNButtonScale)
        // Same scale name but another model gives null, so both key parts must match.
        assertNull(DeviceInfoRepositoryImpl.fetchDeviceInfoBean("QN-S", "0001"))

        // Two users on "AA" (inserted with index 2 first) and one on "BB"; fetchScaleUsers("AA")
        // must return only AA's rows, sorted by index as 1, 2.
        ScaleUserInfoRepositoryImpl.saveScaleUser(ScaleUser().apply { mac = "AA"; userId = "u1"; index = 2; key = 1000 })
        ScaleUserInfoRepositoryImpl.saveScaleUser(ScaleUser().apply { mac = "AA"; userId = "u2"; index = 1; key = 1000 })
        ScaleUserInfoRepositoryImpl.saveScaleUser(ScaleUser().apply { mac = "BB"; userId = "u1"; index = 1; key = 1000 })
        assertEquals(listOf(1, 2), ScaleUserInfoRepositoryImpl.fetchScaleUsers("AA").map { it.index })
        // u1 exists on both macs; the mac picks AA's row with index 2, not BB's index 1.
        assertEquals(2, ScaleUserInfoRepositoryImpl.fetchScaleUser("u1", "AA")?.index)
        // Deletes by mac and slot index, removing u1's row on AA and leaving u2.
        ScaleUserInfoRepositoryImpl.deleteScaleUser("AA", 2)
        assertEquals(listOf("u2"), ScaleUserInfoRepositoryImpl.fetchScaleUsers("AA").map { it.userId })

        // Two replaces with the same mac and user leave one row holding the later userIndex 4;
        // updateUserPreferences then changes that row.
        DeviceUserRepository.replaceDeviceUser(DeviceUser().apply { mac = "AA"; userId = "u1"; primaryUserId = "p"; userIndex = 3 })
        DeviceUserRepository.replaceDeviceUser(DeviceUser().apply { mac = "AA"; userId = "u1"; primaryUserId = "p"; userIndex = 4 })
        DeviceUserRepository.updateUserPreferences("u1", "AA", 2)
        assertEquals(1, DeviceUserRepository.fetchAll().size)
        assertEquals(2, DeviceUserRepository.fetchCurrent("u1", "AA")?.userPreferences)
        assertEquals(4, DeviceUserRepository.fetchIndex("p", "AA", "u1"))
        // No row for mac "BB", so fetchIndex answers -1.
        assertEquals(-1, DeviceUserRepository.fetchIndex("p", "BB", "u1"))
    }

    @Test
    fun adCacheIsSavedFetchedAndClearedByPlacement() {
        // The title starts equal to the id so that a changed title shows which save won.
        fun ad(id: String, placement: String) = Advertisement().apply { adId = id; placementId = placement; title = id }
        AdvertisementRepository.saveAdvertisements(listOf(ad("1", "p1"), ad("2", "p1"), ad("3", "p2")))
        // Resaving ad "2" replaces its row, so placement p1 reads back titles "1" and "new"; the
        // comparison uses sets because order is not asserted.
        AdvertisementRepository.saveAdvertisements(listOf(ad("2", "p1").apply { title = "new" }))
        assertEquals(setOf("1", "new"), AdvertisementRepository.fetchAdvertisements("p1").map { it.title }.toSet())

        // Clearing p1 must leave p2's cached ad in place.
        AdvertisementRepository.clear("p1")
        assertTrue(AdvertisementRepository.fetchAdvertisements("p1").isEmpty())
        assertEquals(listOf("3"), AdvertisementRepository.fetchAdvertisements("p2").map { it.adId })
    }

    @Test
    fun upgradingAddsColumnsMissingFromAnOlderTable() {
        // An in-memory SQLite database (create(null)) wrapped for greenDAO, so the upgrade runs on
        // a table this test builds itself.
        val db = StandardDatabase(android.database.sqlite.SQLiteDatabase.create(null))
        // Builds STORAGE in an older shape with only _id, KEY and VALUE, then stores one row in
        // it.
        db.execSQL("CREATE TABLE \"STORAGE\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"KEY\" TEXT, \"VALUE\" TEXT)")
        db.execSQL("INSERT INTO \"STORAGE\" (\"KEY\", \"VALUE\") VALUES (?, ?)", arrayOf("language", "fr"))
        // Calls the upgrade from schema 1 to 2 directly; the row must survive, and the added
        // USER_ID column reads null.
        DaoMaster.OpenHelper(RuntimeEnvironment.getApplication(), null).onUpgrade(db, 1, 2)
        val row = DaoMaster(db).newSession().storageDao.loadAll().single()
        assertEquals("fr", row.value)
        assertNull(row.userId)
    }
}
