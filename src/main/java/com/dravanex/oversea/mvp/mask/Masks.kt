package com.dravanex.oversea.mvp.mask

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.widget.FrameLayout
import com.dravanex.oversea.base.net.Api
import com.dravanex.oversea.eventbus.BusMsgModel
import com.dravanex.oversea.eventbus.EventBusHelper
import com.dravanex.oversea.mvp.fragment.HtmlFragment
import com.dravanex.oversea.repository.StorageRepositoryImpl
import com.dravanex.oversea.util.BlurUtils
import com.yolanda.jsbridgelib.base.CustomWebView

/**
 * An H5 page laid over the activity ([height] tall, from the top) on a blurred picture of the
 * screen. Showing and hiding are posted as "action_mask_show"/"action_mask_hide" with the
 * activity, so the page below pauses and resumes; the mask's page closes it with QNMask.close() and
 * calls the bridge with the modules of the [page] it covers.
 */
open class H5Mask(private val activity: Activity, height: Int, page: HtmlFragment?) {
    private val webView = CustomWebView(activity)
    private val layout = FrameLayout(activity)
    private var url: String? = null
    val isShowing: Boolean get() = layout.visibility == View.VISIBLE

    init {
        webView.settings.javaScriptEnabled = true
        webView.setBackgroundColor(Color.TRANSPARENT)
        webView.addJavascriptInterface(Closer(), "QNMask")
        page?.bridgeOn(webView)
        layout.visibility = View.GONE
        layout.isClickable = true
        layout.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        activity.findViewById<ViewGroup>(android.R.id.content)!!
            .addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, if (height > 0) height else ViewGroup.LayoutParams.MATCH_PARENT)
    }

    private inner class Closer {
        @JavascriptInterface
        fun close() {
            layout.post { hide() }
        }
    }

    /** Loads the page while hidden, so showing it later is at once. */
    fun preload(url: String) = load(url)

    fun load(url: String) {
        val full = if (url.startsWith("http")) url else Api.getH5Url() + url +
            (if (url.contains("?")) "&" else "?") + "user_id=" + StorageRepositoryImpl.getStringValue("current_userId", "")
        if (full != this.url) {
            this.url = full
            webView.loadUrl(full)
        }
    }

    fun show() {
        BlurUtils.blur()?.let { layout.background = BitmapDrawable(activity.resources, it) }
        layout.visibility = View.VISIBLE
        layout.bringToFront()
        EventBusHelper.post(BusMsgModel<Any>("action_mask_show", activity))
    }

    fun hide() {
        if (!isShowing) return
        layout.visibility = View.GONE
        EventBusHelper.post(BusMsgModel<Any>("action_mask_hide", activity))
    }

    fun destroy() {
        (layout.parent as? ViewGroup)?.removeView(layout)
        webView.destroy()
    }
}

/** The quick-entry page over the tab bar's "add" button. */
class PluginMask(activity: Activity, height: Int, page: HtmlFragment?) : H5Mask(activity, height, page)

/** The H5 package upgrade prompt. */
class UpgradeMask(activity: Activity, height: Int, page: HtmlFragment?) : H5Mask(activity, height, page)

/** The sub-user switch. */
class SubUserMask(activity: Activity, height: Int, page: HtmlFragment?) : H5Mask(activity, height, page)

/** A full-screen prompt. */
class FullScreenMask(activity: Activity, height: Int, page: HtmlFragment?) : H5Mask(activity, height, page)

/** The guide for users not yet migrated. */
class MigrateUserGuideMask(activity: Activity, height: Int, page: HtmlFragment?) : H5Mask(activity, height, page)
