// Stands in for the maker scale SDK's configuration holders: adapters the app plugs in, the display
// configuration, the listener for the connected scale's info and the Wi-Fi
// senders of the connected double-protocol scale.
package com.dravanex.scale.config

import android.content.Context
import com.dravanex.qnble.sim.SimDevices
import com.dravanex.scale.model.BleScaleConfig
import com.dravanex.scale.model.BleScaleData
import com.dravanex.scale.model.ScaleInfo
import com.dravanex.scale.model.WSPWiFIInfo

/** Adjusts four-electrode resistances; the app's implementation is plugged into ResistanceAdjustManager. */
interface ResistanceAdapter {
    /** The reading (weight and resistances) that a connecting scale's resistances are overwritten with in [scene]; null for none. */
    fun fetchReference(scene: String): BleScaleData?
}

/** Adjusts eight-electrode readings of visitors; plugged into EightVisitorAdjustManager. */
interface EightVisitorAdjustor {
    /** The reading that a connecting eight-electrode scale is given in [scene] when a visitor measures; null for none. */
    fun fetchVisitorReference(scene: String): BleScaleData?
}

fun interface RealScaleInfoListener {
    fun onScaleInfo(info: ScaleInfo)
}

fun interface DoubleDecoderAdapter {
    fun sendWIFIInfo(ssid: String, password: String, a: Int, b: Int): Boolean
}

fun interface DoubleWspDecoderAdapter {
    fun sendWIFIInfo(info: WSPWiFIInfo?): Boolean
}

class ResistanceAdjustManager private constructor() {
    var resistanceAdapter: ResistanceAdapter? = null
    companion object { private val I = ResistanceAdjustManager(); @JvmStatic fun getInstance() = I }
}

class EightVisitorAdjustManager private constructor() {
    var eightVisitorAdjustor: EightVisitorAdjustor? = null
    companion object { private val I = EightVisitorAdjustManager(); @JvmStatic fun getInstance() = I }
}

/** Writing a production model to the scale: the simulated scale takes it at once and reports success. */
class ProductionManager private constructor() {
    fun setProductionConfig(config: Any?) {
        val context: Context = SimDevices.appContext ?: return
        if (config != null) SimDevices.send(context, "com.dravanex.scale.constant.BROADCAST_WRITE_SCALE_MODEL_SUCCESS", null)
    }
    companion object { private val I = ProductionManager(); @JvmStatic fun getInstance() = I }
}

class RealScaleInfoManager private constructor() {
    private var listener: RealScaleInfoListener? = null

    fun getRealScaleInfoListener() = listener

    fun setRealScaleInfoListener(l: RealScaleInfoListener?) { listener = l }
    companion object { private val I = RealScaleInfoManager(); @JvmStatic fun getInstance() = I }
}

class ScaleConfigManager private constructor() {
    var scaleConfig: BleScaleConfig = BleScaleConfig()
    companion object { private val I = ScaleConfigManager(); @JvmStatic fun getInstance() = I }
}

class DecoderAdapterManager private constructor() {
    var doubleDecoderAdapter: DoubleDecoderAdapter? = null
    var doubleWspDecoderAdapter: DoubleWspDecoderAdapter? = null
    companion object { private val I = DecoderAdapterManager(); @JvmStatic fun getInstance() = I }
}
