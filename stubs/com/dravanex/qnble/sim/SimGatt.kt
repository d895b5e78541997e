// Stands in for the GATT link to a simulated height scale: the scale answers the commands written to it
// with the frames of its protocol ([cmd, length, data..., checksum]), filled from the device file.
package com.dravanex.qnble.sim

import android.os.Handler
import android.os.Looper
import android.util.Base64
import com.dravanex.scale.utils.ConvertUtils
import kotlin.math.roundToInt

class SimGatt private constructor(private val device: SimDevice) {
    var onNotify: (ByteArray) -> Unit = {}
    private val handler = Handler(Looper.getMainLooper())
    private val type = device.category and 0xFF
    private var open = true
    private var chunksExpected = 0
    private val ssid = StringBuilder()

    private fun frame(cmd: Int, vararg values: Int) {
        val bytes = ConvertUtils.cmdWithCntCheckSum(cmd, *values)
        handler.post { if (open) onNotify(bytes) }
    }

    private fun hi(v: Double) = (v.roundToInt() shr 8) and 0xFF
    private fun lo(v: Double) = v.roundToInt() and 0xFF

    /** The scale greets the app with its type once the link is up. */
    fun start() = frame(18, type, 0)

    fun readBattery(): Int = device.battery

    fun close() { open = false }

    fun write(cmd: ByteArray) {
        val d = device
        when (cmd[0].toInt()) {
            21 -> frame(22, type, 1, 1, 0x03, 0x01, 0x03, 0x03 or (if (d.barcode.isNotEmpty()) 0x08 else 0),
                d.records.size shr 8, d.records.size and 0xFF, 0, 0, 0, 1, 1, 0)
            23 -> frame(24, type, 1, 1, 1, 1)
            32 -> { frame(33, type); measure() }
            34 -> d.records.forEachIndexed { i, r ->
                val t = r.time
                frame(38, type, (i + 1) shr 8, (i + 1) and 0xFF, 2, (t and 0xFF).toInt(), ((t shr 8) and 0xFF).toInt(),
                    ((t shr 16) and 0xFF).toInt(), ((t shr 24) and 0xFF).toInt(), hi(r.weight * 100), lo(r.weight * 100),
                    hi(r.height * 10), lo(r.height * 10), hi(r.resistance50 * 1.0), lo(r.resistance50 * 1.0),
                    hi(r.resistance500 * 1.0), lo(r.resistance500 * 1.0), 0)
                val bmi = if (r.height > 0) r.weight / (r.height / 100 * r.height / 100) * 10 else 0.0
                frame(38, type, (i + 1) shr 8, (i + 1) and 0xFF, 2, r.heartRate, hi(bmi), lo(bmi), 2, 0)
            }
            96 -> { ssid.clear(); frame(97, 1) }
            // A name packet that carries no name: the scale cannot join such a network and ends the setup as failed.
            98 -> if (cmd.size <= 4) frame(116, 0) else { ssid.append(String(cmd.copyOfRange(3, cmd.size - 1), Charsets.US_ASCII)); frame(99, cmd[2].toInt()) }
            100 -> { chunksExpected = cmd[2].toInt(); frame(101, 1) }
            102 -> {
                frame(103, cmd[2].toInt())
                if (cmd[2] >= chunksExpected) frame(116, 1)
            }
            104 -> frame(105, 1)
            106 -> frame(107, cmd[2].toInt())
            110 -> frame(111, 1)
            112 -> frame(113, cmd[2].toInt())
            // The scale joins the network only if it sees it.
            114 -> frame(115, if (d.wifi.any { it.ssid == String(Base64.decode(ssid.toString(), Base64.NO_WRAP)) }) 1 else 0)
        }
    }

    /** Live weight, the height, the stable weight and the locked result, then any barcode read. */
    private fun measure() {
        val d = device
        val bmi = if (d.height > 0) d.weight / (d.height / 100 * d.height / 100) * 10 else 0.0
        fun live(state: Int, weight: Double) = frame(17, type, hi(weight * 100), lo(weight * 100), hi(d.height * 10), lo(d.height * 10),
            hi(d.resistance50 * 1.0), lo(d.resistance50 * 1.0), hi(d.resistance500 * 1.0), lo(d.resistance500 * 1.0),
            d.heartRate, hi(bmi), lo(bmi), state, 1, 2)
        live(0, d.weight * 0.6)
        live(0, d.weight)
        live(1, d.weight)
        live(2, d.weight)
        live(4, d.weight)
        val code = d.barcode.toByteArray(Charsets.US_ASCII)
        val chunks = ConvertUtils.splitArray(code, 10, 10)
        chunks.forEachIndexed { i, c -> frame(36, 1, chunks.size, i + 1, *ConvertUtils.bytes2Ints(c)) }
    }

    companion object {
        /** Opens the link to the simulated device with that mac, or null when the file lists none. */
        @JvmStatic
        fun connect(mac: String?): SimGatt? = SimDevices.find(mac)?.let { SimGatt(it) }
    }
}
