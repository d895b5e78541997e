package com.dravanex.oversea.eventbus.model

import com.dravanex.scale.model.BleScale
import com.dravanex.scale.model.ScaleMeasuredBean

/**
 * bleScale may be null; scaleMeasuredBean has no default and must always be passed.
 */
data class BusScaleMeasuredBean(
    //称的名字
    var scaleName: String = "",
    var internalModel: String = "",
    //不同的精度返回状态
    var accuracyFlag: Int = 0,
    var bleScale: BleScale?,
    var scaleMeasuredBean: ScaleMeasuredBean
) {
    /**
     * The output embeds the nested objects' own toString text.
     */
    override fun toString(): String {
        return "BusScaleMeasuredBean(scaleName=$scaleName, internalModel=$internalModel, accuracyFlag=$accuracyFlag, bleScale=$bleScale, scaleMeasuredBean=$scaleMeasuredBean)"
    }
}
