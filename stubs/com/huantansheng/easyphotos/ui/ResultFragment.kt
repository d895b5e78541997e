// Stands in for EasyPhotos' hidden screen host: starts the system camera or picker for a result.
package com.huantansheng.easyphotos.ui

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

class ResultFragment(private val intent: Intent, private val onResult: (Int, Intent?) -> Unit) : Fragment() {
    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("DEPRECATION") startActivityForResult(intent, 7301)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        onResult(resultCode, data)
    }

    companion object {
        fun start(manager: FragmentManager, intent: Intent, onResult: (Int, Intent?) -> Unit) {
            manager.beginTransaction().add(ResultFragment(intent, onResult), "easyphotos").commitNowAllowingStateLoss()
        }
    }
}
