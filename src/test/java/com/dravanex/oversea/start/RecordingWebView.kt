package com.dravanex.oversea.start

import android.webkit.ValueCallback
import android.webkit.WebView
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView

/** ShadowWebView that keeps every script sent to a page, not only the last one. */
@Implements(WebView::class)
class RecordingWebView : ShadowWebView() {
    @Implementation
    override fun evaluateJavascript(script: String?, callback: ValueCallback<String>?) {
        if (!script.isNullOrEmpty()) scripts += script
        super.evaluateJavascript(script, callback)
    }

    companion object {
        val scripts = ArrayList<String>()
    }
}
