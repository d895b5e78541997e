/*
 * Starts a Facebook login from a fragment and sends its outcome to ThirdAccountManager. Success
 * passes an account object with the token's user id and token; cancel and error both pass failure
 * with no code and no data. The fragment has to forward its activity results to callbackManager,
 * which login creates.
 */
package com.dravanex.oversea.util.account

import androidx.fragment.app.Fragment
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult

/** Facebook sign-in: the fragment passes its activity results to [callbackManager]. */
class FaceBookLoginHelper(private val fragment: Fragment) {
    var callbackManager: CallbackManager? = null
        private set

    fun login() {
        // Each login makes a new manager and registers the callback on it, so callbackManager
        // stays null until the first login and must be read after calling it.
        val manager = CallbackManager.Factory.create()
        callbackManager = manager
        LoginManager.getInstance().registerCallback(manager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                val token = result.accessToken
                ThirdAccountManager.onLogin(true, null, ThirdAccountManager.account("facebook", token.userId, token.token))
            }

            override fun onCancel() = ThirdAccountManager.onLogin(false, null, null)

            override fun onError(error: FacebookException) = ThirdAccountManager.onLogin(false, null, null)
        })
        LoginManager.getInstance().logInWithReadPermissions(fragment, listOf("public_profile", "email"))
    }
}
