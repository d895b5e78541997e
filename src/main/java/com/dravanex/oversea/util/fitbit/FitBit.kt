package com.dravanex.oversea.util.fitbit

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.dravanex.oversea.repository.StorageRepositoryImpl
import com.dravanex.oversea.repository.UserRepositoryImpl
import com.dravanex.oversea.store.FitbitStore
import com.dravanex.oversea.util.ThirdUploadManager
import io.reactivex.android.schedulers.AndroidSchedulers

/** Fitbit's web API: consent in the browser with the user's client from the server; the server
 * reports the finished consent at the next sync (FIT_BIT_SWITCH). */
@SuppressLint("CheckResult")
object FitBit {
    private const val AUTHORIZE = "https://www.fitbit.com/oauth2/authorize"

    fun obtainConsent(activity: Activity) {
        FitbitStore().getFitbit(UserRepositoryImpl.getUserId()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            val uri = Uri.parse(AUTHORIZE).buildUpon().appendQueryParameter("response_type", "code")
                .appendQueryParameter("client_id", it.clientId).appendQueryParameter("redirect_uri", it.callBackUrl)
                .appendQueryParameter("scope", "weight profile").build()
            activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
        }, { ThirdUploadManager.statusListener?.onStatus(0) })
    }

    /** Off on the server first; while the server says no, the switch stays on. */
    fun revokeAuthorization() {
        val store = FitbitStore()
        store.getFitbit(UserRepositoryImpl.getUserId()).flatMap { store.updateFitbit(UserRepositoryImpl.getUserId(), it.clientId, it.clientSecret, it.callBackUrl, 0) }
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                StorageRepositoryImpl.saveValue("FIT_BIT_SWITCH", 0)
                ThirdUploadManager.statusListener?.onStatus(0)
            }, { ThirdUploadManager.statusListener?.onStatus(1) })
    }
}
