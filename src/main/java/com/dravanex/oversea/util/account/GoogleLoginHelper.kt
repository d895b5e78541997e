/*
 * Launches Google's sign-in picker with the email requested. getLoginInfo then turns the result
 * Intent that the fragment passes back into a ThirdAccountManager answer. On success that answer
 * carries the account's id, id token, email and display name; on failure it carries the
 * ApiException's status code.
 */
package com.dravanex.oversea.util.account

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException

/** Google sign-in: the picker's answer comes back to the fragment with request code 4843. */
class GoogleLoginHelper(context: Context) {
    private val client = GoogleSignIn.getClient(context, GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build())

    fun login(fragment: Fragment) {
        // The fragment receives the result under REQUEST_CODE and must hand its Intent to
        // getLoginInfo.
        fragment.startActivityForResult(client.signInIntent, REQUEST_CODE)
    }

    fun getLoginInfo(data: Intent) {
        try {
            val account = GoogleSignIn.getSignedInAccountFromIntent(data)
            ThirdAccountManager.onLogin(true, null, ThirdAccountManager.account("google", account.id, account.idToken, account.email, account.displayName))
        } catch (e: ApiException) {
            // Only an ApiException becomes a failure answer; its status code goes out as onLogin's
            // code, with no data.
            ThirdAccountManager.onLogin(false, e.statusCode, null)
        }
    }

    companion object {
        const val REQUEST_CODE = 4843
    }
}
