/*
 * Tests the bridge itself rather than any one module. It covers a page call reaching UIModule and
 * its answer, and a callback stored by the host and fired from another thread. It also covers
 * modules loaded on their own and attached through JsMethodInterceptorImpl, a default module
 * registered on JsBridgeConfig's setting, page-finished progress reporting, and removal of the
 * JavaScript interface on destroy. UiHost records listener calls as strings and keeps only the
 * resume callback.
 */
package com.dravanex.oversea.jsbridge

import com.dravanex.oversea.jsbridge.PageSim.Companion.answer
import com.dravanex.oversea.jsbridge.listener.UIModuleListener
import com.dravanex.oversea.jsbridge.module.PageListenerModule
import com.dravanex.oversea.jsbridge.module.UIModule
import com.dravanex.oversea.mvp.impl.JsMethodInterceptorImpl
import com.google.gson.JsonObject
import com.yolanda.jsbridgelib.base.BaseJsModule
import com.yolanda.jsbridgelib.base.CustomWebView
import com.yolanda.jsbridgelib.jsbridge.JsBridgeConfig
import com.yolanda.jsbridgelib.jsbridge.module.JBCallback
import com.yolanda.jsbridgelib.jsbridge.module.JBMap
import com.yolanda.jsbridgelib.jsbridge.module.JSBridgeMethod
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class JsBridgeTest {

    class UiHost : UIModuleListener {
        val calls = mutableListOf<String>()
        var resume: JBCallback? = null
        override fun setPageBackOperate(supportBack: Boolean?, backListener: JBCallback?) { calls += "back $supportBack ${backListener != null}" }
        override fun setStatusBarDarkFont(isDark: Boolean) { calls += "dark $isDark" }
        override fun switchTabBar(key: String?) { calls += "tab $key" }
        override fun switchTabBarDot(key: String?, isShowDot: Boolean, bgColor: String?) { calls += "dot $key $isShowDot $bgColor" }
        override fun setTabBarClickable(isClickable: Boolean) { calls += "clickable $isClickable" }
        override fun switchTabBarVisible(isVisible: Double) { calls += "visible $isVisible" }
        override fun onRegisterPageLifeCycleEvent(resume: JBCallback?, pause: JBCallback?, destroy: JBCallback?, willResume: JBCallback?, willPause: JBCallback?) {
            this.resume = resume
        }
        override fun onRegisterAppLifeCycleEvent(enterForeground: JBCallback?, enterBackground: JBCallback?) {}
    }

    class ExtModule : BaseJsModule() {
        @JSBridgeMethod
        fun echo(jbMap: JBMap, resolve: JBCallback, reject: JBCallback) {
            // Resolves with three arguments, which arrive in the page's callback as one array:
            // text, n, null.
            resolve.apply(jbMap.getString("text"), jbMap.getInt("n"), null)
        }

        @JSBridgeMethod
        fun fail(jbMap: JBMap, resolve: JBCallback, reject: JBCallback) {
            // Never answers by itself. With a non-numeric n, the test expects the bridge to reject
            // with code 1000.
            jbMap.getInt("n")
        }
    }

    @Test
    fun pageCallReachesModuleAndAnswersComeBack() {
        val host = UiHost()
        val page = PageSim(UIModule(host))

        // is_show_dot 1 reaches the host as true, and the colour string is passed on unchanged.
        val resolved = page.call("UIModule", "switchTabBarDot", """{"key":"health","is_show_dot":1,"bg_color":"#FF0000"}""")
        assertEquals(listOf("dot health true #FF0000"), host.calls)
        assertEquals(answer("ok", "{}"), resolved)
        // support_back 0 reaches the host as false, and the onBack id gives the host a non-null
        // callback.
        page.call("UIModule", "setPageBackOperate", """{"support_back":0}""",
            """{"resolve":"ok","reject":"err","onBack":"cb7"}""")
        assertEquals("back false true", host.calls.last())

        // A stored callback answered later, from another thread, reaches the page on the main thread.
        page.call("UIModule", "registerPageLifeCycleEvent", "{}", """{"resolve":"ok","onResume":"cb9"}""")
        // join makes sure apply has run before last() drains the main looper and reads the result.
        val thread = Thread { host.resume!!.apply(JsonObject().apply { addProperty("is_manual", 1) }) }
        thread.start(); thread.join()
        assertEquals(answer("cb9", """{"is_manual":1}"""), page.last())
    }

    @Test
    fun extensionModulesDefaultModulesAndDestroy() {
        // Registered before PageSim builds its bridge, so the new bridge includes this module.
        JsBridgeConfig.getSetting().registerDefaultModule(PageListenerModule::class.java)
        val page = PageSim(UIModule(UiHost()))
        val ext = CustomWebView.loadAllModule(arrayOf(ExtModule::class.java))
        // Modules built outside the bridge need the WebView set on them before they can answer.
        ext.forEach { it.setWebView(page.webView) }
        page.bridge.setJsMethodInterceptor(JsMethodInterceptorImpl.buildFromModules(ext))

        // The three echo arguments appear flattened, in order, inside the answer array.
        assertEquals(answer("ok", """"hi",3,null"""), page.call("ExtModule", "echo", """{"text":"hi","n":3}"""))
        assertEquals(answer("err", """{"code":1000,"msg":"unknown error"}"""), page.call("ExtModule", "fail", """{"n":"x"}"""))
        // The default module is on the bridge: a call on it is answered "not found", not ignored.
        assertEquals(answer("err", """{"code":1002,"msg":"method not found"}"""), page.call("PageListenerModule", "x"))

        // Calls the client's onPageFinished directly, and the progress proxy records the method
        // name.
        shadowOf(page.webView).webViewClient.onPageFinished(page.webView, "http://127.0.0.1/Home.html")
        assertTrue("onPageFinished" in page.progressCalls)

        page.bridge.destroy()
        // After destroy, nothing is registered on the WebView under the bridge's interface name.
        assertNull(shadowOf(page.webView).getJavascriptInterface("QNJsBridge"))
    }
}
