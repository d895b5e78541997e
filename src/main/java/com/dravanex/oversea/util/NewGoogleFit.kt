package com.dravanex.oversea.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.ApiException
import com.dravanex.oversea.repository.StorageRepositoryImpl

/** Google Fit: signing in with the fitness scope turns GOOGLE_FIT_SWITCH on. */
object NewGoogleFit {
    private const val REQUEST_CODE = 5321

    fun hasGoogleService(context: Context) = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0

    fun signIn(fragment: Fragment) {
        if (!hasGoogleService(fragment.requireContext())) {
            ThirdUploadManager.getStatusListener()?.onStatus(0)
            return
        }
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestScopes("https://www.googleapis.com/auth/fitness.body.write").build()
        fragment.startActivityForResult(GoogleSignIn.getClient(fragment.requireContext(), options).signInIntent, REQUEST_CODE)
    }

    fun handleSignInResult(fragment: Fragment, requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != REQUEST_CODE) return
        val status = try {
            GoogleSignIn.getSignedInAccountFromIntent(data)
            if (resultCode == Activity.RESULT_OK) 1 else 0
        } catch (e: ApiException) {
            0
        }
        StorageRepositoryImpl.saveValue("GOOGLE_FIT_SWITCH", status)
        ThirdUploadManager.getStatusListener()?.onStatus(status)
    }
}
