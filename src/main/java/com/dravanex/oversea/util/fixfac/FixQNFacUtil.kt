package com.dravanex.oversea.util.fixfac

import com.dravanex.base.ProviderManager
import com.google.gson.Gson

/**
 * Scales that left the factory named "QN-FAC": their real Bluetooth name and internal model, by mac,
 * from the asset fix_qn_fac.json ([{"mac","name","model"}]).
 */
object FixQNFacUtil {
    private class Fix(val mac: String = "", val name: String = "", val model: String = "")

    private val fixes: Map<String, Fix> by lazy {
        val json = runCatching { ProviderManager.application!!.assets.open("fix_qn_fac.json").reader().readText() }.getOrNull()
        json?.let { Gson().fromJson(it, Array<Fix>::class.java).associateBy { f -> f.mac.uppercase() } } ?: emptyMap()
    }

    private fun fix(mac: String?) = mac?.let { fixes[it.uppercase()] }

    fun isDeviceExist(mac: String?): Boolean = fix(mac) != null

    fun isDeviceExist(name: String?, mac: String): Boolean = name == "QN-FAC" && isDeviceExist(mac)

    fun getDeviceName(mac: String): String = fix(mac)?.name.orEmpty()

    fun getInternalModel(mac: String): String = fix(mac)?.model.orEmpty()

    /** The model to write into the scale. */
    fun toProductionConfig(mac: String?): String? = fix(mac)?.model
}
