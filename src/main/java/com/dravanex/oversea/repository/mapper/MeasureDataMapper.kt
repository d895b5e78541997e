/*
 * Builds measurement beans from stored rows and from live scale readings, and builds offline
 * STORAGE_DATA rows from readings. A reading with a known user becomes a full bean that carries
 * that user's profile. toStorageData keeps only weight, resistances and flags under the current
 * user id, so the reading can be given to a user later. Both paths set the same accuracy flag.
 */
package com.dravanex.oversea.repository.mapper

import com.dravanex.greendao.table.MeasureData
import com.dravanex.greendao.table.StorageData
import com.dravanex.oversea.repository.StorageRepositoryImpl
import com.dravanex.oversea.repository.UserRepositoryImpl
import com.dravanex.oversea.user.bean.MeasureDataBean
import com.dravanex.oversea.user.bean.UserInfoBean
import com.dravanex.scale.model.ScaleMeasuredBean

/** From a stored measurement to the bean the screens and the server read. */
object MeasureDataMapper {
    /**
     * Returns the row itself when it already is a bean; otherwise it wraps the row in a new bean.
     */
    fun toUI(data: MeasureData): MeasureDataBean = data as? MeasureDataBean ?: MeasureDataBean(data)

    /**
     * The bitwise OR adds the bit of value 2 to the scale's lbPrecision when is18888Screen is set,
     * so lbPrecision 1 gives 3 with the flag and stays 1 without it.
     */
    private fun accuracy(bean: ScaleMeasuredBean, is18888Screen: Boolean) = bean.data.lbPrecision or (if (is18888Screen) 2 else 0)

    /** A scale reading as a measurement of [userInfo] (the current user when null); null without a weight. */
    fun toUiObjectForStorageData(
        bean: ScaleMeasuredBean, userInfo: UserInfoBean? = null, is18888Screen: Boolean, scaleName: String?, internalModel: String?,
    ): MeasureDataBean? {
        val data = bean.data ?: return null
        // A weight of zero or below is not a usable reading, so no measurement is built.
        if (data.weight <= 0) return null
        // Falls back to the profile stored for the current_userId setting; with no such profile
        // there is no owner and the result is null.
        val user = userInfo ?: UserRepositoryImpl.fetchUserInfo(StorageRepositoryImpl.getStringValue("current_userId", "")) ?: return null
        return MeasureDataBean().apply {
            userId = user.userId
            birthday = user.birthday
            gender = user.gender
            height = user.height
            personType = user.personType
            // Kept as timeStamp, which MeasureDataRepositoryImpl filters and sorts as
            // milliseconds.
            timeStamp = data.measureTime.time
            this.scaleName = scaleName
            this.internalModel = internalModel
            mac = data.mac
            method = data.method
            resistance = data.resistance50
            secResistance = data.resistance500
            actualResistance = data.trueResistance50
            actualSecResistance = data.trueResistance500
            weight = data.weight
            bmi = data.bmi
            bmr = data.bmr.toDouble()
            bodyfat = data.bodyfat
            bone = data.bone
            water = data.water
            muscle = data.muscle
            protein = data.protein
            heartRate = data.heartRate
            leftWeight = data.leftWeight
            stature = data.height
            pregnantFlag = if (data.isPregnantWoman) 1 else 0
            accuracyFlag = accuracy(bean, is18888Screen)
            // 0 means not on the server yet, so listNotUploaded picks this measurement up.
            isUpload = 0
        }
    }

    /** A stored (offline) scale record kept until it can be given to a user. */
    fun toStorageData(bean: ScaleMeasuredBean, is18888Screen: Boolean): StorageData = StorageData().apply {
        val data = bean.data
        // Tagged with the current user id; rows whose id starts with Tourist are the ones
        // fetchStorageListTourist returns.
        userId = StorageRepositoryImpl.getStringValue("current_userId", "")
        timestamp = data.measureTime.time
        mac = data.mac
        weight = data.weight
        resistance = data.resistance50
        secResistance = data.resistance500
        heartRate = data.heartRate
        pregnantFlag = if (data.isPregnantWoman) 1 else 0
        leftWeight = data.leftWeight
        resistance20RightArm = data.resistanceRH20
        resistance20LeftArm = data.resistanceLH20
        resistance20Trunk = data.resistanceT20
        resistance20RightLeg = data.resistanceRF20
        resistance20LeftLeg = data.resistanceLF20
        resistance100RightArm = data.resistanceRH100
        resistance100LeftArm = data.resistanceLH100
        resistance100Trunk = data.resistanceT100
        resistance100RightLeg = data.resistanceRF100
        resistance100LeftLeg = data.resistanceLF100
        meaCategory = if (data.isEightData) 1 else 0
        accuracyFlag = accuracy(bean, is18888Screen)
    }
}
