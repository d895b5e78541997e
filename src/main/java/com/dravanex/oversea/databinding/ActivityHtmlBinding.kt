/*
 * Inflates activity_html without attaching it to a parent and exposes the result as the root; the
 * cast throws if the layout's root is not a FrameLayout.
 */
package com.dravanex.oversea.databinding

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.dravanex.oversea.R

/** View binding of activity_html. */
class ActivityHtmlBinding private constructor(private val rootView: FrameLayout) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = ActivityHtmlBinding(inflater.inflate(R.layout.activity_html, null, false) as FrameLayout)
    }
}
