/*
 * Covers the locally served H5 pages under Robolectric. The shipped page package is installed and
 * served by LocalServerManager at the address Api.getH5Url gives. Data migration is expected to
 * send a fresh install to the welcome page and a user from the old database to main. The H5
 * address page must set that address and reset it to loopback. Both databases are initialised
 * before each test, because migration reads users from the old one and its result is read from the
 * new settings store.
 */
package com.dravanex.oversea.server

import android.os.Looper
import com.dravanex.greendao.OldDbHelper
import com.dravanex.greendao.table.User
import com.dravanex.oversea.base.net.Api
import com.dravanex.oversea.constant.H5Const
import com.dravanex.oversea.helper.NewDataMigrationHelper
import com.dravanex.oversea.helper.listener.DataMigrationListener
import com.dravanex.oversea.mvp.activity.SettingH5UrlActivity
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import org.robolectric.Robolectric
import com.dravanex.oversea.repository.StorageRepositoryImpl
import com.dravanex.oversea.repository.manager.DBManager
import java.net.ServerSocket
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LocalH5Test {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun open() {
        DBManager.init(app)
        OldDbHelper.init(app)
    }

    /**
     * Polls up to 200 times, idling the main looper and sleeping 25 ms each round (about 5 s), so
     * callbacks posted to the main thread can run before the timeout error.
     */
    private fun await(what: () -> Boolean) {
        repeat(200) { if (what()) return; shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25) }
        error("timed out")
    }

    @Test
    fun localServerServesTheShippedPackageAtTheH5Address() = runBlocking {
        H5ZipOperator.installAssets(app)
        // The stored port is taken, so the first start fails and the retry takes the next port.
        val taken = ServerSocket(0)
        // ServerSocket(0) holds a free port open, so storing that port forces the first bind
        // attempt to fail.
        StorageRepositoryImpl.saveValue("localServerPort", taken.localPort)
        val started = mutableListOf<Boolean>()
        LocalServerManager.startServer(app, false) { started += it }
        await { started.isNotEmpty() }
        // A second start after the server is up is also expected to report true.
        LocalServerManager.startServer(app, false) { started += it }
        assertEquals(listOf(true, true), started)
        // Fetching Home.html over HTTP and finding the bridge callback name shows the served page
        // comes from the installed package.
        assertTrue(URL(Api.getH5Url() + "Home.html").readText().contains("QNJsBridgeCallback"))
        LocalServerManager.stopServer()
        taken.close()
    }

    @Test
    fun migrationSendsANewInstallToWelcomeAndAnOldUserToMain() {
        val went = mutableListOf<String>()
        val listener = object : DataMigrationListener {
            override fun goToMain() { went += "main" }
            override fun goToLock() { went += "lock" }
            override fun goToWelcome(url: String) { went += url }
        }
        // The first check runs with the old user table empty and goes to H5Const.WELCOME; after u7
        // is inserted, the second goes to main and copies u7 to login_userId.
        NewDataMigrationHelper.checkDataMigration(listener)
        OldDbHelper.getDaoSession().userDao.insert(User().apply { userId = "u7" })
        NewDataMigrationHelper.checkDataMigration(listener)
        assertEquals(listOf(H5Const.WELCOME, "main"), went)
        assertEquals("u7", StorageRepositoryImpl.getStringValue("login_userId", ""))
    }

    @Test
    fun h5AddressPageSetsAndClearsThePagesAddress() {
        val page = Robolectric.buildActivity(SettingH5UrlActivity::class.java).setup().get()
        // Per this test, the page's root children are the address field at 1, save at 2 and reset
        // at 3.
        val root = page.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0) as LinearLayout
        (root.getChildAt(1) as EditText).setText("http://10.0.2.2:8000")
        (root.getChildAt(2) as Button).performClick()
        // Saving appends a trailing slash to the typed address.
        assertEquals("http://10.0.2.2:8000/", Api.getH5Url())
        (root.getChildAt(3) as Button).performClick()
        // Resetting brings back a loopback address, whose port is not fixed.
        assertTrue(Api.getH5Url().startsWith("http://127.0.0.1:"))
    }
}
