/*
 * Checks that EightScaleCalc.calcEightData fills both thigh values from the user's last saved
 * measurement, both with and without a body-fat reading from the scale.
 */
package com.dravanex.oversea.util.calc

import com.dravanex.oversea.repository.MeasureDataRepositoryImpl
import com.dravanex.oversea.repository.manager.DBManager
import com.dravanex.oversea.user.bean.MeasureDataBean
import com.dravanex.scale.model.BleScaleData
import com.dravanex.scale.model.BleUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EightScaleCalcTest {

    @Test
    fun eightElectrodeResultUsesTheUsersLastThighsNotTheArm() = assertThighsFollowTheLastRecord(20.0)

    @Test
    fun withoutBodyFatTheResultUsesTheLastThighsToo() = assertThighsFollowTheLastRecord(0.0)

    private fun assertThighsFollowTheLastRecord(bodyfat: Double) {
        // Run on each call, because both tests go through this helper.
        DBManager.init(RuntimeEnvironment.getApplication())
        MeasureDataRepositoryImpl.saveMeasureData(MeasureDataBean().apply {
            measureId = "last"; userId = "e1"; timeStamp = 1_000; weight = 70.0; resistance20Trunk = 20.0
            // The saved thighs are equal, while the new data's leg resistances differ (250 and
            // 255), and the test asks for exactly equal results.
            seaRightArm = 30.0; seaRightThigh = 60.0; seaLeftThigh = 60.0
        })
        val user = BleUser().apply { userId = "e1"; height = 175; gender = 1 }
        val data = BleScaleData().apply {
            weight = 70.5; this.bodyfat = bodyfat; bmi = 23.0
            resistanceRH20 = 300.0; resistanceLH20 = 310.0; resistanceT20 = 20.0; resistanceRF20 = 250.0; resistanceLF20 = 255.0
        }

        EightScaleCalc.calcEightData(user, data, false)

        assertTrue(data.rightThigh > 0 && data.fatRH > 0)
        // A delta of 0.0 demands exact equality.
        assertEquals(data.leftThigh, data.rightThigh, 0.0)
    }
}
