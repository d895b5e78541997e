/*
 * Test helper that points the simulated devices at the sim-devices.json resource through a system
 * property. It collects, in arrival order, every local broadcast matching the given actions.
 * Construction does both steps, and the `!!` makes it fail at once if the resource is absent. idle
 * advances the main looper clock by five seconds so delayed work runs, and of filters the recorded
 * intents by action.
 */
package com.dravanex.oversea.device

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Points the simulated devices at the test file and records the local broadcasts the receiver reads. */
class SimBroadcasts(vararg actions: String) {
    val context: Context = RuntimeEnvironment.getApplication()
    val received = mutableListOf<Intent>()

    init {
        System.setProperty("dravanex.sim.devices", javaClass.getResource("/sim-devices.json")!!.path)
        val filter = IntentFilter().apply { actions.forEach { addAction(it) } }
        LocalBroadcastManager.getInstance(context).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) { received += intent }
        }, filter)
    }

    fun idle(): SimBroadcasts = apply { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)) }

    fun of(action: String) = received.filter { it.action == action }
}
