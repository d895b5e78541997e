package com.dravanex.oversea.start

import android.app.Activity
import android.content.Intent
import android.hardware.Camera
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.yolanda.jsbridgelib.jsbridge.QNJsbridge
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** Plays the phone under Robolectric: starts the activities the app asks for (another app's leaves the app in the background), finishes the ones it
 * finishes, and hands page calls to the shown page's bridge object; the app's own classes do the rest. */
class Phone {
    val app = RuntimeEnvironment.getApplication()!!
    private val stack = ArrayList<ActivityController<out Activity>>()
    val top: Activity? get() = stack.lastOrNull()?.get()

    /** Scripts the pages received, oldest first, since the last [take] (needs the [RecordingWebView] shadow). */
    fun take(): List<String> = RecordingWebView.scripts.toList().also { RecordingWebView.scripts.clear() }

    fun launch(done: (Phone) -> Boolean = { top?.javaClass?.simpleName == "MainActivity" && url() != null }) = apply {
        open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        settle { done(this) }
    }

    private fun open(intent: Intent) {
        val under = stack.lastOrNull()?.pause()
        @Suppress("UNCHECKED_CAST")
        stack += Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
        under?.stop()
    }

    /** Runs the main looper and the activities the app starts until [done] or a quiet second, the clock going with them. */
    fun settle(done: () -> Boolean = { false }) {
        var quiet = 0
        while (quiet < 20 && !done()) {
            val looper = shadowOf(Looper.getMainLooper())
            var busy = false
            while (!looper.isIdle) { looper.runOneTask(); busy = true }
            shadowOf(app).nextStartedActivity?.let { busy = true; if (it.component == null) { outside = it; stack.last().pause().stop() } else open(it) }
            stack.filter { it.get().isFinishing }.forEach { gone ->
                val wasTop = gone === stack.last()
                gone.pause().stop().destroy(); stack -= gone; busy = true
                if (wasTop && stack.isNotEmpty()) stack.last().also { under ->
                    val finished = shadowOf(gone.get())
                    runCatching { shadowOf(under.get()).receiveResult(gone.get().intent, finished.resultCode, finished.resultIntent) }
                    under.restart().resume()
                }
            }
            if (stack.isEmpty()) return
            quiet = if (busy) 0 else quiet + 1
            Thread.sleep(50)
            ShadowSystemClock.advanceBy(Duration.ofMillis(50))
            feedFinger()
        }
    }

    fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** The page shown: the top-most visible WebView of the top activity (a mask's page over the activity's). */
    fun page(): WebView? = top?.window?.decorView?.let(::views)?.filterIsInstance<WebView>()?.lastOrNull { it.isShown }

    fun url(): String? = page()?.let { shadowOf(it).lastLoadedUrl }

    /** The page's call through the bridge object on its WebView; the scripts the pages got back. */
    fun call(module: String, method: String, args: String = "{}", callbacks: String = """{"resolve":"ok","reject":"err"}"""): List<String> {
        val entry = shadowOf(page() ?: error("no page")).getJavascriptInterface(QNJsbridge.JS_OBJECT) ?: error("no bridge on the page")
        take()
        entry.javaClass.getMethod("call", String::class.java, String::class.java, String::class.java, String::class.java)
            .invoke(entry, module, method, args, callbacks)
        settle()
        return take()
    }

    fun back() { top?.onBackPressed(); settle() }

    /** A finger on the camera: the red of each frame, 30 a second, by its number; the open camera of the screen shown gets them in [settle], timed by the clock that the app
     * reads the frame rate from (System.currentTimeMillis). */
    var finger: ((Int) -> Double)? = null
        set(value) { field = value; fed = 0; fingerSince = System.currentTimeMillis() }
    private var fed = 0
    private var fingerSince = 0L

    private fun feedFinger() {
        val red = finger ?: return
        val field = top?.javaClass?.declaredFields?.firstOrNull { it.type == Camera::class.java } ?: return
        val camera = field.apply { isAccessible = true }.get(top) as Camera? ?: return
        while (fed < (System.currentTimeMillis() - fingerSince) * 30 / 1000) fingerFrame(camera, red(fed++))
    }

    companion object {
        /** One preview frame of a finger on [camera]: NV21 (BT.601) of the colour (red, 40, 40), a Y plane, then V and U pairs. */
        fun fingerFrame(camera: Camera, red: Double) {
            val size = camera.parameters.previewSize
            val frame = ByteArray(size.width * size.height) { (0.257 * red + 0.504 * 40 + 0.098 * 40 + 16).toInt().toByte() } +
                ByteArray(size.width * size.height / 2) { (if (it % 2 == 0) 0.439 * red - 0.368 * 40 - 0.071 * 40 + 128 else -0.148 * red - 0.291 * 40 + 0.439 * 40 + 128).toInt().toByte() }
            shadowOf(camera).invokePreviewCallback(frame)
        }
    }

    /** Another app's screen that the app opened last (a sign-in, a permission), until [answer]. */
    private var outside: Intent? = null

    /** The user leaves the [outside] screen with [code] and [data]; the app gets them and comes back to the front. */
    fun answer(code: Int, data: Intent?) {
        val asked = outside ?: return
        outside = null
        shadowOf(stack.last().get()).receiveResult(asked, code, data)
        stack.last().restart().resume()
        settle()
    }

    fun background() { stack.last().pause().stop(); settle() }

    fun foreground() { stack.last().restart().resume(); settle() }
}
