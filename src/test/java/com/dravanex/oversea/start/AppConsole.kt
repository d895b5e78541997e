package com.dravanex.oversea.start

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.dravanex.cloud.CloudServer
import com.dravanex.oversea.repository.StorageRepositoryImpl
import com.google.gson.JsonParser
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import java.io.File
import java.io.StringReader
import java.time.Duration
import kotlin.math.sin
import kotlin.system.exitProcess
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.Request
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowSystemClock

/**
 * The start: the cloud stand-in on a free loopback port (its device catalogue from src/test/resources/cloud
 * unless -Dcloud.data names another folder), the simulated devices, then the app from
 * the manifest's launcher activity under Robolectric ([AppSession]); bridge calls from stdin.
 */
object AppConsole {
    @JvmStatic
    fun main(args: Array<String>) {
        val cloud = CloudServer(File(System.getProperty("cloud.data") ?: "src/test/resources/cloud")).start()
        System.setProperty("oversea.server.url", cloud.url)
        if (System.getProperty("dravanex.sim.devices") == null) System.setProperty("dravanex.sim.devices", "src/test/resources/sim-devices.json")
        System.setProperty("robolectric.usePreinstrumentedJars", "false")
        println("cloud stand-in at ${cloud.url}")
        val result = JUnitCore().run(Request.method(AppSession::class.java, "run"))
        result.failures.forEach { println(it.trace) }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}

/** Runs the app as a phone starts it ([Phone]); the console stands in for the H5 page alone. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingWebView::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppSession {
    private val phone = Phone()

    @Test
    fun run() {
        // A phone that has been on for a while, as the app's uptime checks expect.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10))
        System.getProperty("console.user")?.let { StorageRepositoryImpl.saveValue("login_userId", it, "", 1) }
        // A phone with Bluetooth on whose user allowed the app's Bluetooth, location and camera requests.
        (phone.app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter.enable()
        shadowOf(phone.app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA)
        phone.launch()
        screen()
        System.getProperty("console.png")?.let(::png)
        println("ready: Module.method {args} [{callbacks}], :screen, :back, :wait (3 s), :tap <text>, :answer ok|cancel [{extras}], :finger <bpm>|off")
        System.`in`.bufferedReader().lineSequence().map(String::trim).filter(String::isNotEmpty).forEach { line ->
            println("> $line")
            if (line.startsWith(":answer")) return@forEach answer(line.removePrefix(":answer").trim())
            if (line.startsWith(":tap ")) return@forEach tap(line.removePrefix(":tap ").trim())
            if (line.startsWith(":finger ")) return@forEach line.removePrefix(":finger ").trim().toDoubleOrNull().let { bpm ->
                phone.finger = bpm?.let { { frame: Int -> 150 + 20 * sin(2 * Math.PI * bpm / 60 * frame / 30.0) } }
            }
            when (line) {
                ":screen" -> screen()
                ":back" -> { phone.back(); screen() }
                ":wait" -> { phone.take(); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); phone.settle(); phone.take().forEach { println("< $it") } }
                else -> call(line)
            }
        }
    }

    private fun screen() {
        val top = phone.top ?: return println("screen: no activity")
        println("screen: ${top.javaClass.name}")
        phone.views(top.window.decorView).filter { it.isShown }.forEach { v ->
            val id = if (v.id > 0) runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() else null
            val text = (v as? TextView)?.text?.takeIf { it.isNotEmpty() }
            val url = (v as? WebView)?.let { shadowOf(it).lastLoadedUrl }
            if (id != null || text != null || url != null)
                println("  ${v.javaClass.simpleName}${id?.let { " #$it" } ?: ""}${text?.let { " \"$it\"" } ?: ""}${url?.let { " url=$it" } ?: ""}")
        }
    }

    private fun png(path: String) {
        val root = phone.top!!.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File(path).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("png: $path (${bitmap.width}x${bitmap.height})")
    }

    /** `Module.method {args} [{callbacks}]` through the page's bridge object; prints the pages' answers. */
    private fun call(line: String) {
        val (target, rest) = line.split(Regex("\\s+"), 2).let { it[0] to it.getOrElse(1) { "{}" } }
        val reader = JsonReader(StringReader(rest)).apply { isLenient = true }
        val args = JsonParser.parseReader(reader).toString()
        val n = ++calls
        val callbacks = if (reader.peek() != JsonToken.END_DOCUMENT) JsonParser.parseReader(reader).toString() else """{"resolve":"$n.resolve","reject":"$n.reject"}"""
        val before = phone.top to phone.url()
        runCatching { phone.call(target.substringBeforeLast('.'), target.substringAfterLast('.'), args, callbacks) }
            .onSuccess { it.forEach { js -> println("< $js") } }.onFailure { println("! ${it.message}") }
        if (phone.top !== before.first || phone.url() != before.second) screen()
    }

    /** `:answer ok|cancel [{extras}]`: the user's answer on another app's screen that the app opened (a sign-in, a permission); an array extra is a string array. */
    private fun answer(args: String) {
        val extras = args.substringAfter(' ', "").takeIf { it.isNotBlank() }?.let { JsonParser.parseString(it).asJsonObject }
        val data = extras?.let { e -> Intent().apply { e.entrySet().forEach { (key, value) -> if (value.isJsonArray) putExtra(key, value.asJsonArray.map { it.asString }.toTypedArray()) else putExtra(key, value.asString) } } }
        phone.answer(if (args.startsWith("ok")) Activity.RESULT_OK else Activity.RESULT_CANCELED, data)
        phone.take().forEach { println("< $it") }
    }

    /** `:tap <text>`: the user taps the shown view with that text (or the clickable view holding it), such as a tab. */
    private fun tap(text: String) {
        val before = phone.top to phone.url()
        val shown = phone.top?.window?.decorView?.let(phone::views).orEmpty().firstOrNull { it.isShown && (it as? TextView)?.text?.toString() == text }
        var target: View? = shown
        while (target != null && !target.isClickable) target = target.parent as? View
        if (target?.performClick() != true) return println("! nothing to tap: $text")
        phone.settle()
        phone.take().forEach { println("< $it") }
        if (phone.top !== before.first || phone.url() != before.second) screen()
    }

    private var calls = 0
}
