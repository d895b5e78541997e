/*
 * Keeps one connection at a time in three shared fields, link, decoder and mac, which start sets
 * together and stop clears together. start registers the decoder with HeightScaleDecoderManager
 * and marks the scale connected before starting the link. The inner Callback turns the decoder's
 * requests into writes or reads on the link and its results into broadcasts tagged with the
 * scale's MAC.
 */
package com.dravanex.heightscale.ble

import android.content.Context
import com.dravanex.heightscale.config.HeightScaleDecoderManager
import com.dravanex.heightscale.decoder.HeightScaleCompatDecoderImpl
import com.dravanex.heightscale.decoder.HeightScaleDecoderCallBack
import com.dravanex.heightscale.model.CompatHeightScaleConfigResult
import com.dravanex.heightscale.model.HeightModeStatus
import com.dravanex.qnble.sim.SimDevices
import com.dravanex.qnble.sim.SimGatt
import com.dravanex.scale.model.BleScale
import com.dravanex.scale.model.BleUser
import com.dravanex.scale.model.ScaleMeasuredBean
import java.util.UUID

/**
 * Connection to one height scale: frames from the scale go through HeightScaleCompatDecoderImpl,
 * and what it decodes is sent as the scale SDK's local broadcasts.
 */
object HeightScaleBleService {
    private const val SCALE = "com.dravanex.scale.constant."
    private var link: SimGatt? = null
    private var decoder: HeightScaleCompatDecoderImpl? = null
    private var mac: String? = null

    @JvmStatic
    fun start(context: Context, scale: BleScale, user: BleUser) {
        // Tears down any earlier connection first; passing null skips the state-0 broadcast for
        // the old scale.
        stop(null)
        val ctx = context.applicationContext ?: context
        // A failed connect sends the connect-timeout broadcast and returns before any field is
        // set, so the service stays stopped.
        val gatt = SimGatt.connect(scale.mac) ?: run {
            SimDevices.send(ctx, "com.dravanex.ble.BROADCAST_CONNECT_OUTTIME", scale.mac)
            return
        }
        val heightDecoder = HeightScaleCompatDecoderImpl(scale, user, Callback(ctx, scale, gatt))
        // Every frame the scale notifies goes straight into the decoder.
        gatt.onNotify = { heightDecoder.decode(null, it) }
        link = gatt
        decoder = heightDecoder
        mac = scale.mac
        // Registered so that commands sent through HeightScaleDecoderManager, such as Wi-Fi
        // settings, reach this scale.
        HeightScaleDecoderManager.getInstance()?.heightScaleWifiDecoder = heightDecoder
        SimDevices.state(ctx, scale.mac, 1)
        SimDevices.ready(ctx, scale.mac)
        // Called last, once the notify handler and the fields are in place.
        gatt.start()
    }

    /** Hands over any stored records still held, then disconnects (state 0). */
    @JvmStatic
    fun stop(context: Context?) {
        decoder?.doOnDestroy()
        // The state-0 broadcast is sent only when a context is given and a scale was connected.
        if (context != null && mac != null) SimDevices.state(context, mac, 0)
        link?.close()
        // Cleared so that no command goes to a decoder whose link is closed.
        HeightScaleDecoderManager.getInstance()?.heightScaleWifiDecoder = null
        decoder = null
        link = null
        mac = null
    }

    private class Callback(val ctx: Context, val scale: BleScale, val gatt: SimGatt) : HeightScaleDecoderCallBack {
        /**
         * Each broadcast carries the scale's MAC and the BleScale itself under EXTRA_SCALE,
         * followed by whatever extras fill adds.
         */
        private fun send(action: String, fill: android.content.Intent.() -> Unit = {}) =
            SimDevices.send(ctx, action, scale.mac) { putExtra(SCALE + "EXTRA_SCALE", scale); fill() }

        override fun onMeasureStatus(status: Int) = SimDevices.state(ctx, scale.mac, status)
        override fun onWriteScaleData(uuid: UUID?, data: ByteArray) = gatt.write(data)
        override fun isHeartRateScale(isHeartRate: Boolean) {}
        /**
         * The battery level is read from the link at once and reported through onGetBatteryInfo,
         * so it goes out as a battery broadcast.
         */
        override fun readBattery(uuid: UUID?) = onGetBatteryInfo(gatt.readBattery())
        override fun onGetBatteryInfo(battery: Int) =
            send(SCALE + "BROADCAST_GET_BATTERY_DATA") { putExtra(SCALE + "EXTRA_BATTERY_DATA", battery) }

        override fun onGetRealTimeWeight(weight: Double, status: HeightModeStatus?) =
            send(SCALE + "BROADCAST_GET_REAL_TIME_WEIGHT") { putExtra(SCALE + "EXTRA_WEIGHT", weight) }

        // The receiver takes heights in tenths of a centimetre except from category 144.
        override fun getRealTimeHeight(height: Double, status: HeightModeStatus?) =
            send("com.dravanex.heightscale.ACTION_REAL_TIME_HEIGHT") {
                // e.g. a height of 172.5 from a scale of any other category is sent as 1725.0.
                putExtra("com.dravanex.heightscale.EXTRA_REAL_TIME_HEIGHT", if (scale.scaleCategory == 144) height else height * 10)
            }

        override fun getStableWeightData(weight: Double, flag: Int) =
            send(SCALE + "BROADCAST_GET_STABLE_WEIGHT") { putExtra(SCALE + "STABLE_WEIGHT", weight) }

        override fun onGetData(bean: ScaleMeasuredBean, scale: BleScale) =
            send(SCALE + "BROADCAST_GET_REAL_TIME_DATA") { putExtra(SCALE + "EXTRA_MEASURED_DATA", bean) }

        override fun getRealTimeHeightFail(status: HeightModeStatus?) {}
        override fun onSetCompatConfigResult(result: CompatHeightScaleConfigResult?) {}
        override fun onStartInteracting() = send("com.dravanex.ble.BROADCAST_ON_START_INTERACTING")
        override fun onGetBarCodeFail() {}
        override fun onGetBarCode(barCode: String) =
            send("com.dravanex.heightscale.ACTION_GET_BAR_CODE") { putExtra("com.dravanex.heightscale.EXTRA_BAR_CODE", barCode) }

        override fun onGetStoreData(list: ArrayList<ScaleMeasuredBean>) =
            send(SCALE + "BROADCAST_GET_STORE_DATA") { putParcelableArrayListExtra(SCALE + "EXTRA_STORE_DATAS", list) }
    }
}
