// Stands in for the maker scale SDK's Medisans models: a reading (time in seconds) and the scale's user.
package com.dravanex.scale.other.medisans.model

import com.dravanex.qnble.constant.Gender
import com.dravanex.qnble.sim.SimParcel
import com.dravanex.scale.other.medisans.constant.MedisansDataType

class MedisansMesureData(
    var dataType: MedisansDataType = MedisansDataType.END, var weight: Double = 0.0, var measureTime: Long = 0,
    var res50Hz: Double = 0.0, var res500Hz: Double = 0.0, var fatRate: Double = 0.0, var bone: Double = 0.0,
    var waterRate: Double = 0.0, var muscleRate: Double = 0.0, var bmr: Double = 0.0, var bmi: Double = 0.0,
) : SimParcel() {
    companion object { @JvmField val CREATOR = creator(MedisansMesureData::class.java) }
}

class MedisansScaleUser(var userIndex: Int = 0, var gender: Gender = Gender.MALE, var age: Int = 0, var height: Int = 0) : SimParcel() {
    companion object { @JvmField val CREATOR = creator(MedisansScaleUser::class.java) }
}
