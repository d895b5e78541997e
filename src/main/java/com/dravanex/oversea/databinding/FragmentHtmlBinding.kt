/*
 * Inflates fragment_html and binds its bar, its left area and the CustomWebView, adding the root
 * to the parent only when the caller asks for it.
 */
package com.dravanex.oversea.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.dravanex.oversea.R
import com.yolanda.jsbridgelib.base.CustomWebView

/** View binding of fragment_html. */
class FragmentHtmlBinding private constructor(
    private val root: LinearLayout, val layoutBar: View, val layoutLeft: View, val webView: CustomWebView,
) : ViewBinding {
    override fun getRoot() = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            (inflater.inflate(R.layout.fragment_html, parent, false) as LinearLayout).let {
                // Inflating with false and adding the view afterwards means the inflater returns
                // the LinearLayout itself, not the parent. With a null parent nothing is attached,
                // even when attachToParent is true.
                if (attachToParent) parent?.addView(it)
                // Each !! throws if its id is missing from the layout.
                FragmentHtmlBinding(it, it.findViewById<View>(R.id.layoutBar)!!, it.findViewById<View>(R.id.layoutLeft)!!, it.findViewById<CustomWebView>(R.id.webView)!!)
            }
    }
}
