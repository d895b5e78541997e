/*
 * Builds its screen in code: a label with the current H5 address, a field holding the stored
 * override, and two buttons. Saving stores the typed address under Api.KEY_DEBUG_H5_URL. An empty
 * entry, or the local-package button, deletes that key instead.
 */
package com.dravanex.oversea.mvp.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.dravanex.oversea.base.net.Api
import com.dravanex.oversea.repository.StorageRepositoryImpl

/** The H5 address: pages load from the local package, or from an address typed here (a page server). */
class SettingH5UrlActivity : AppCompatActivity() {
    companion object {
        fun getCallIntent(context: Context) = Intent(context, SettingH5UrlActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val current = TextView(this)
        val input = EditText(this).apply { hint = "http://host:port/"; setText(StorageRepositoryImpl.getStringValue(Api.KEY_DEBUG_H5_URL, "")) }
        fun show() { current.text = "H5: ${Api.getH5Url()}" }
        fun apply(url: String) {
            if (url.isEmpty()) StorageRepositoryImpl.deleteValueByKey(Api.KEY_DEBUG_H5_URL)
            else StorageRepositoryImpl.saveValue(Api.KEY_DEBUG_H5_URL, if (url.endsWith("/")) url else "$url/")
            show()
            // After the label is refreshed, "action_update_view_h5" is sent through
            // LocalBroadcastManager, so only receivers inside this app get it.
            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("action_update_view_h5"))
        }
        show()
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(32, 32, 32, 32)
            addView(current)
            addView(input)
            // The text is trimmed first, so an entry of only spaces counts as empty and deletes
            // the key.
            addView(Button(context).apply { text = "Save"; setOnClickListener { apply(input.text.toString().trim()) } })
            addView(Button(context).apply { text = "Local package"; setOnClickListener { input.setText(""); apply("") } })
        })
    }
}
