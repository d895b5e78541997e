package com.dravanex.oversea.databinding

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.dravanex.oversea.R

/** View binding of activity_html. */
class ActivityHtmlBinding private constructor(val rootView: FrameLayout, val fragmentContainer: FrameLayout) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = (inflater.inflate(R.layout.activity_html, null, false) as FrameLayout)
            .let { ActivityHtmlBinding(it, it.findViewById<FrameLayout>(R.id.fragmentContainer)!!) }
    }
}
