/*
 * Wraps a scale reading with the scale's name, internal model and accuracy flag, and derives a MAC
 * and a device-type label from them.
 */
package com.dravanex.oversea.eventbus.model

import com.dravanex.oversea.constant.DeviceConst
import com.dravanex.oversea.repository.DeviceInfoRepositoryImpl
import com.dravanex.scale.model.BleScale
import com.dravanex.scale.model.ScaleMeasuredBean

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
     * Uses the MAC in the reading's data first, then the BleScale MAC, and an empty string if both
     * are null.
     */
    val mac: String get() = scaleMeasuredBean.data?.mac ?: bleScale?.mac.orEmpty()

    /** Extra facts for the page: the accuracy flag of the reading. */
    val extra: Map<String, Int> get() = mapOf("accuracy_flag" to accuracyFlag)

    /**
     * Looks up the category by name and internal model, and gives 0 when no entry is found.
     */
    fun getCategory(): Int = DeviceInfoRepositoryImpl.fetchDeviceInfoBean(scaleName, internalModel)?.category ?: 0

    /**
     * Either height-scale category gives height_weight_scale, and every other category gives
     * scale.
     */
    fun getDeviceType(): String =
        if (getCategory() == DeviceConst.CATEGORY_HEIGHT_SCALE || getCategory() == DeviceConst.CATEGORY_BLE_HEIGHT_SCALE) "height_weight_scale" else "scale"
}
