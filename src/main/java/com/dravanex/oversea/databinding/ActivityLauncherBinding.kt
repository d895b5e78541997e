/*
 * Inflates activity_launcher without a parent and keeps its root together with the launcherIv
 * image view.
 */
package com.dravanex.oversea.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import com.dravanex.oversea.R

/** View binding of activity_launcher. */
class ActivityLauncherBinding private constructor(private val root: View, val launcherIv: ImageView) : ViewBinding {
    override fun getRoot() = root

    companion object {
        /**
         * The !! makes inflate throw at once if the layout has no launcherIv view.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = inflater.inflate(R.layout.activity_launcher, null, false)
            .let { ActivityLauncherBinding(it, it.findViewById<ImageView>(R.id.launcherIv)!!) }
    }
}
