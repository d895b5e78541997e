/*
 * Inflates activity_main without a parent and keeps the RelativeLayout root and its
 * fragmentContainer FrameLayout.
 */
package com.dravanex.oversea.databinding

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBinding
import com.dravanex.oversea.R

/** View binding of activity_main. */
class ActivityMainBinding private constructor(val rootView: RelativeLayout, val fragmentContainer: FrameLayout) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        /**
         * Inflate throws if the layout's root is not a RelativeLayout or if fragmentContainer is
         * missing.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = (inflater.inflate(R.layout.activity_main, null, false) as RelativeLayout)
            .let { ActivityMainBinding(it, it.findViewById<FrameLayout>(R.id.fragmentContainer)!!) }
    }
}
