package com.dravanex.oversea.mvp.activity

import android.content.Context
import android.content.Intent
import com.dravanex.oversea.jsbridge.model.ConfigBean

/** The Fitbit page opened from the main tabs: its switch asks FitBit for the consent in the
 * browser (FitBit.obtainConsent), the server takes the token from there, and coming back ends the page. */
class FitbitActivity : HtmlActivity() {
    companion object {
        private const val EXTRA_CLOSE_AFTER_CONSENT = "closeAfterConsent"

        fun getCallIntent(context: Context, url: String, tag: String, closeAfterConsent: Boolean, config: ConfigBean): Intent =
            HtmlActivity.getCallIntent(context, url, tag, config).setClass(context, FitbitActivity::class.java)
                .putExtra(EXTRA_CLOSE_AFTER_CONSENT, closeAfterConsent)
    }

    private var consentAsked = false

    override fun startActivity(intent: Intent) {
        consentAsked = consentAsked || intent.action == Intent.ACTION_VIEW
        super.startActivity(intent)
    }

    override fun onRestart() {
        super.onRestart()
        if (consentAsked && intent.getBooleanExtra(EXTRA_CLOSE_AFTER_CONSENT, false)) finish()
    }
}
