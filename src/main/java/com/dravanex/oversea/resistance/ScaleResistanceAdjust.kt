package com.dravanex.oversea.resistance

import com.dravanex.oversea.log.LogInterceptor
import com.dravanex.oversea.repository.MeasureDataRepositoryImpl
import com.dravanex.oversea.user.bean.MeasureDataBean
import com.dravanex.scale.config.EightVisitorAdjustor
import com.dravanex.scale.model.BleScaleData
import com.dravanex.scale.config.ResistanceAdapter

/**
 * The app's resistance adjuster for the scale SDK. For eight-electrode scales it keeps, per scene,
 * the user's last valid eight-electrode record, whose resistances the next reading is measured against.
 */
class ScaleResistanceAdjust : ResistanceAdapter, EightVisitorAdjustor {
    /** The scene's reference record, as the scale takes it. */
    override fun fetchReference(scene: String): BleScaleData? = references[scene]?.second?.let {
        BleScaleData().apply {
            weight = it.weight; resistance50 = it.resistance; resistance500 = it.secResistance
            resistanceRH20 = it.resistance20RightArm; resistanceLH20 = it.resistance20LeftArm; resistanceT20 = it.resistance20Trunk
            resistanceRF20 = it.resistance20RightLeg; resistanceLF20 = it.resistance20LeftLeg
            resistanceRH100 = it.resistance100RightArm; resistanceLH100 = it.resistance100LeftArm; resistanceT100 = it.resistance100Trunk
            resistanceRF100 = it.resistance100RightLeg; resistanceLF100 = it.resistance100LeftLeg
        }
    }

    override fun fetchVisitorReference(scene: String): BleScaleData? = fetchReference(scene)

    companion object {
        /** Scene to (user id, reference record). */
        val references = HashMap<String, Pair<String, MeasureDataBean?>>()

        /** [isDoubleEight]: the scale has eight electrodes on two boards (categories 16, 21), not one (12). */
        fun overwriteResistanceEight(userId: String, scene: String, isDoubleEight: Boolean) {
            val last = MeasureDataRepositoryImpl.getLastEightElectrodesValidMeasureData(userId, !isDoubleEight)
            references[scene] = userId to last
            LogInterceptor.logAndWriteBle("阻抗反写 scene:$scene userId:$userId 参考记录:${last?.timeStamp}")
        }
    }
}
