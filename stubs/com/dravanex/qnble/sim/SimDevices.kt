// Stands in for the Bluetooth radio behind the maker's device SDKs: the devices that can be "seen" are
// read from the JSON file named by the system property "dravanex.sim.devices" (or the environment
// variable DRAVANEX_SIM_DEVICES), and every SDK answer is sent as the local broadcast the SDK sends.
package com.dravanex.qnble.sim

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.gson.Gson
import java.io.File

class SimRecord {
    var time: Long = 0 // seconds
    var weight = 0.0
    var height = 0.0
    var resistance50 = 0
    var resistance500 = 0
    var heartRate = 0
    var systolic = 0
    var diastolic = 0
    var userIndex = 1
    var userId = ""
}

class SimWifi {
    var ssid = ""
    var rssi = -60
}

class SimDevice {
    var mac = ""
    var name = ""
    var kind = "scale" // scale, height_scale, kitchen, blood, gun, neck_massager, tape, medisans
    var model = ""
    var category = 0
    var rssi = -55
    var battery = 80
    var weight = 0.0
    var height = 0.0
    var resistance50 = 0
    var resistance500 = 0
    var heartRate = 0
    /** Eight-electrode resistances RH, LH, T, RF, LF at 20 kHz then at 100 kHz; empty for four electrodes. */
    var resistances8: List<Int> = emptyList()
    var bodyfat = 0.0
    var systolic = 0
    var diastolic = 0
    var tapeLength = 0.0
    /** A gun's state, changed by its commands: level, motorSpeed (TSZ); currentIntensity (Hi-Link); intensity,
     *  minRmp/maxRmp (AI range), defaultMinRmp/defaultMaxRmp (AI). */
    var status: MutableMap<String, Double> = mutableMapOf()
    var barcode = ""
    var records: List<SimRecord> = emptyList()
    /** Scale abilities from its advertisement: 18888, buzzer, strip_light, read_user, encrypt, visitor_adjust, wifi_scan. */
    var features: List<String> = emptyList()
    var broadcastType = 0
    var userSlots = 8
    var registeredUsers = 0
    var firmware = 0
    var hardware = 0
    var wifi: List<SimWifi> = emptyList()
    /** What the app wrote back to a scale: a weight to pick the user by, and the reference reading (weight, resistance
     *  50 and 500, then RH, LH, T, RF, LF at 20 kHz and at 100 kHz) its resistances are overwritten with. */
    var writtenWeight = 0.0
    var writtenReference: List<Double> = emptyList()
    /** A blood-pressure monitor's settings: unit, voice prompts (1 on) and the grading standard it advertises. */
    var unit = 0
    var voice = 1
    var standard = "AMERICA"
    /** A blood-pressure monitor's measuring user (its id and index on the monitor) and measuring method. */
    var userId = ""
    var userIndex = 1
    var method = 0
}

class SimFile { var devices: List<SimDevice> = emptyList() }

object SimDevices {
    const val PROPERTY = "dravanex.sim.devices"
    const val ADDRESS = "com.dravanex.ble.EXTRA_DEVICE_ADDRESS"
    var appContext: Context? = null

    private var loaded: Pair<String, List<SimDevice>>? = null

    /** The devices of the named file, read once per file so that the scales keep their state. */
    fun all(): List<SimDevice> {
        val path = System.getProperty(PROPERTY) ?: System.getenv("DRAVANEX_SIM_DEVICES") ?: return emptyList()
        loaded?.let { if (it.first == path) return it.second }
        return Gson().fromJson(File(path).readText(), SimFile::class.java).devices.also { loaded = path to it }
    }

    fun find(mac: String?): SimDevice? = all().firstOrNull { it.mac.equals(mac, true) }

    fun send(context: Context, action: String, mac: String?, fill: Intent.() -> Unit = {}) {
        appContext = context.applicationContext ?: context
        val intent = Intent(action).putExtra(ADDRESS, mac)
        intent.fill()
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    fun state(context: Context, mac: String?, state: Int) =
        send(context, "com.dravanex.ble.BROADCAST_CONNECTION_STATE", mac) { putExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", state) }

    fun ready(context: Context, mac: String?) = send(context, "com.dravanex.ble.DEVICE_READY", mac)
}
