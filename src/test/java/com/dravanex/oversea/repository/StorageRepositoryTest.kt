/*
 * Checks the key-value settings store. String, int, boolean and long values are written through
 * StorageRepositoryImpl, DBManager.init opens the database again, and every value must read back
 * unchanged. Values can also be scoped by a user id: a value saved for one id is not seen by reads
 * for another id or for none. An entry can also carry a sync flag that setKeyUpload clears.
 */
package com.dravanex.oversea.repository

import org.robolectric.RuntimeEnvironment
import com.dravanex.oversea.repository.manager.DBManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StorageRepositoryTest {

    @Before
    fun open() = DBManager.init(RuntimeEnvironment.getApplication())

    @Test
    fun settingsOfEachTypeSurviveReopeningTheDatabase() {
        StorageRepositoryImpl.saveValue("language", "de", "", 0, 1, 0)
        // Saved as the text "8080" but read with getIntValue below, so integer reads parse the
        // stored text.
        StorageRepositoryImpl.saveValue("localServerPort", "8080", "")
        StorageRepositoryImpl.saveBooleanValue("switch", true)
        StorageRepositoryImpl.saveValue("last_updated_at", 1700000000123L, "u1")
        StorageRepositoryImpl.setStringValue("last_measurement_id", "m9", "u1")
        StorageRepositoryImpl.saveValue("weightUnit", 1, "", 1, 1, 0)
        // Saving the same key again replaces the entry, so 2 is read back.
        StorageRepositoryImpl.saveValue("weightUnit", 2, "", 1, 1, 0)

        // Initialising again shows that the values come from storage, not from memory held since
        // the writes.
        DBManager.init(RuntimeEnvironment.getApplication())

        assertEquals("de", StorageRepositoryImpl.getStringValue("language", "en"))
        assertEquals(8080, StorageRepositoryImpl.getIntValue("localServerPort", 0))
        assertTrue(StorageRepositoryImpl.getBooleanValue("switch", false))
        assertEquals(1700000000123L, StorageRepositoryImpl.getLongValue("last_updated_at", 0, "u1"))
        assertEquals("m9", StorageRepositoryImpl.getStringValue("last_measurement_id", "0", "u1"))
        assertEquals(2, StorageRepositoryImpl.getIntValue("weightUnit", 0))
        // per-user values stay apart from app-wide ones
        assertEquals(0L, StorageRepositoryImpl.getLongValue("last_updated_at", 0))
        // Nothing was stored for u2, so the default "0" is returned.
        assertEquals("0", StorageRepositoryImpl.getStringValue("last_measurement_id", "0", "u2"))
    }

    @Test
    fun syncFlagIsClearedByUploadAndDeleteRemovesOnlyThatUser() {
        // With these trailing arguments the entry reports isSyncData true until setKeyUpload
        // clears it.
        StorageRepositoryImpl.saveValue("date_format", "dd/MM/yyyy", "", 1, 1, 0)
        assertEquals(true, StorageRepositoryImpl.fetchConfig("date_format")?.isSyncData)
        StorageRepositoryImpl.setKeyUpload("date_format")
        assertFalse(StorageRepositoryImpl.fetchConfig("date_format")!!.isSyncData)

        StorageRepositoryImpl.saveValue("measurement_count", 3, "u1")
        StorageRepositoryImpl.saveValue("measurement_count", 4, "u2")
        // Deletes only u1's entry; u2's value of 4 stays.
        StorageRepositoryImpl.deleteValueByKey("measurement_count", "u1")
        assertNull(StorageRepositoryImpl.fetchConfig("measurement_count", "u1"))
        assertEquals(4, StorageRepositoryImpl.getIntValue("measurement_count", 0, "u2"))
        // A missing key gives the default 7; the also-block then stores the non-numeric "x" under
        // that key.
        assertEquals(7, StorageRepositoryImpl.getIntValue("not_a_number", 7).also {
            StorageRepositoryImpl.saveValue("not_a_number", "x")
        })
        // Text that does not parse as an int also yields the default rather than an error.
        assertEquals(7, StorageRepositoryImpl.getIntValue("not_a_number", 7))
    }
}
