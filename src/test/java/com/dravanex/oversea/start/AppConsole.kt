package com.dravanex.oversea.start

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.dravanex.cloud.CloudServer
import com.dravanex.oversea.repository.StorageRepositoryImpl
import com.google.gson.JsonParser
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.yolanda.jsbridgelib.jsbridge.QNJsbridge
import java.io.File
import java.io.StringReader
import kotlin.system.exitProcess
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.Request
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode

/**
 * The start: the cloud stand-in on a free loopback port, the simulated devices, then the app from
 * the manifest's launcher activity under Robolectric ([AppSession]); bridge calls from stdin.
 */
object AppConsole {
    @JvmStatic
    fun main(args: Array<String>) {
        val cloud = CloudServer(System.getProperty("cloud.data")?.let(::File)).start()
        System.setProperty("oversea.server.url", cloud.url)
        if (System.getProperty("dravanex.sim.devices") == null) System.setProperty("dravanex.sim.devices", "src/test/resources/sim-devices.json")
        println("cloud stand-in at ${cloud.url}")
        val result = JUnitCore().run(Request.method(AppSession::class.java, "run"))
        result.failures.forEach { println(it.trace) }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}

/** Runs the app as a phone starts it; the console stands in for the H5 page alone. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppSession {
    private val app = RuntimeEnvironment.getApplication()
    private val stack = ArrayList<ActivityController<out Activity>>()
    private val top get() = stack.last().get()
    private var calls = 0

    @Test
    fun run() {
        System.getProperty("console.user")?.let { StorageRepositoryImpl.saveValue("login_userId", it, "", 1) }
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        open(Class.forName(launch.component!!.className), launch)
        settle { top.javaClass.simpleName == "MainActivity" && page()?.let { shadowOf(it).lastLoadedUrl } != null }
        screen()
        System.getProperty("console.png")?.let(::png)
        println("ready: Module.method {args} [{callbacks}], :screen, :back")
        System.`in`.bufferedReader().lineSequence().map(String::trim).filter(String::isNotEmpty).forEach { line ->
            println("> $line")
            when (line) {
                ":screen" -> screen()
                ":back" -> { top.onBackPressed(); settle { false }; screen() }
                else -> call(line)
            }
        }
    }

    private fun open(cls: Class<*>, intent: android.content.Intent) {
        @Suppress("UNCHECKED_CAST")
        stack.lastOrNull()?.pause()?.stop()
        stack += Robolectric.buildActivity(cls as Class<Activity>, intent).setup()
    }

    /** Runs the main looper and the activities the app starts until [done] or two quiet seconds. */
    private fun settle(done: () -> Boolean): List<String> {
        val scripts = ArrayList<String>()
        var quiet = 0
        while (quiet < 40 && !done()) {
            val looper = shadowOf(Looper.getMainLooper())
            var busy = false
            while (!looper.isIdle) {
                looper.runOneTask(); busy = true
                page()?.let { shadowOf(it).lastEvaluatedJavascript }?.takeIf { it.isNotEmpty() }?.let { scripts += it; page()?.evaluateJavascript("", null) }
            }
            shadowOf(app).nextStartedActivity?.let { next ->
                busy = true
                open(Class.forName(next.component!!.className), next)
            }
            stack.filter { it.get().isFinishing }.forEach { done ->
                val wasTop = done === stack.last()
                done.pause().stop().destroy(); stack -= done; busy = true
                if (wasTop && stack.isNotEmpty()) stack.last().also { under ->
                    val finished = shadowOf(done.get())
                    runCatching { shadowOf(under.get()).receiveResult(done.get().intent, finished.resultCode, finished.resultIntent) }
                    under.restart().resume()
                }
            }
            if (stack.isEmpty()) return scripts
            quiet = if (busy) 0 else quiet + 1
            Thread.sleep(50)
        }
        return scripts
    }

    /** The page shown: the first visible WebView of the top activity. */
    private fun page(): WebView? = stack.lastOrNull()?.get()?.window?.decorView?.let(::views)?.filterIsInstance<WebView>()?.firstOrNull { it.isShown }

    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun screen() {
        if (stack.isEmpty()) return println("screen: no activity")
        println("screen: ${top.javaClass.name}")
        views(top.window.decorView).filter { it.isShown }.forEach { v ->
            val id = if (v.id > 0) runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() else null
            val text = (v as? TextView)?.text?.takeIf { it.isNotEmpty() }
            val url = (v as? WebView)?.let { shadowOf(it).lastLoadedUrl }
            if (id != null || text != null || url != null)
                println("  ${v.javaClass.simpleName}${id?.let { " #$it" } ?: ""}${text?.let { " \"$it\"" } ?: ""}${url?.let { " url=$it" } ?: ""}")
        }
    }

    private fun png(path: String) {
        val root = top.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File(path).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("png: $path (${bitmap.width}x${bitmap.height})")
    }

    /** `Module.method {args} [{callbacks}]` through the page's bridge object; prints the page's answers. */
    private fun call(line: String) {
        val (target, rest) = line.split(Regex("\\s+"), 2).let { it[0] to it.getOrElse(1) { "{}" } }
        val reader = JsonReader(StringReader(rest)).apply { isLenient = true }
        val args = JsonParser.parseReader(reader).toString()
        val n = ++calls
        val callbacks = if (reader.peek() != JsonToken.END_DOCUMENT) JsonParser.parseReader(reader).toString() else """{"resolve":"$n.resolve","reject":"$n.reject"}"""
        val webView = page() ?: return println("no page")
        val entry = shadowOf(webView).getJavascriptInterface(QNJsbridge.JS_OBJECT) ?: return println("no bridge on the page")
        val before = top to shadowOf(webView).lastLoadedUrl
        entry.javaClass.getMethod("call", String::class.java, String::class.java, String::class.java, String::class.java)
            .invoke(entry, target.substringBeforeLast('.'), target.substringAfterLast('.'), args, callbacks)
        settle { false }.forEach { println("< $it") }
        if (stack.isEmpty() || top !== before.first || page()?.let { shadowOf(it).lastLoadedUrl } != before.second) screen()
    }
}
