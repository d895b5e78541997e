// Stands in for the maker scale SDK's Medisans scales: the scale computes its own body composition
// (plain formulas) and sends its final reading and its stored records.
package com.dravanex.scale.other.medisans.ble

import android.content.Context
import com.dravanex.qnble.sim.SimDevices
import com.dravanex.scale.model.BleScale
import com.dravanex.scale.model.BleScaleData
import com.dravanex.scale.model.BodyCalc
import com.dravanex.scale.other.medisans.constant.MedisansDataType
import com.dravanex.scale.other.medisans.model.MedisansMesureData
import com.dravanex.scale.sim.ScaleSim

class MedisansBleServiceManager private constructor(private val context: Context) {
    fun startConnect(context: Context, scale: BleScale) {
        val d = ScaleSim.connect(context, NAME, scale) ?: return
        send(context, scale.mac, MedisansDataType.END, System.currentTimeMillis() / 1000, d.weight, d.height, d.resistance50, d.resistance500)
        d.records.forEach { send(context, scale.mac, MedisansDataType.STORAGE, it.time, it.weight, it.height, it.resistance50, it.resistance500) }
    }

    private fun send(context: Context, mac: String, type: MedisansDataType, time: Long, weight: Double, height: Double, r50: Int, r500: Int) {
        val data = BleScaleData().apply { this.weight = weight }
        BodyCalc.whole(data, height, 30, 1, 0, r50)
        val measureData = MedisansMesureData(type, weight, time, r50.toDouble(), r500.toDouble(), data.bodyfat, data.bone, data.water,
            data.muscle, data.bmr.toDouble(), data.bmi)
        SimDevices.send(context, "com.dravanex.ACTION_GET_MEDISANS_MEASURE_DATA", mac) { putExtra("com.dravanex.EXTRA_GET_MEDISANS_MEASURE_DATA", measureData) }
    }

    fun stopConnect() = ScaleSim.stop(context, NAME)

    companion object {
        private const val NAME = "medisans"
        @JvmStatic fun getInstance(context: Context?) = MedisansBleServiceManager((context ?: SimDevices.appContext)!!.applicationContext)
    }
}
