package com.dravanex.oversea.util.account

import com.google.gson.JsonObject

/** Hands a third-party sign-in's outcome to the page that asked for it. */
object ThirdAccountManager {
    interface LoginListener {
        fun onLogin(success: Boolean, code: Int?, data: JsonObject?)
    }

    private var loginListener: LoginListener? = null

    fun setLoginListener(listener: LoginListener) {
        loginListener = listener
    }

    fun clearLoginListener() {
        loginListener = null
    }

    /** Answers the listener once; data holds type, id, token, and email and name when given. */
    fun onLogin(success: Boolean, code: Int?, data: JsonObject?) {
        val listener = loginListener ?: return
        loginListener = null
        listener.onLogin(success, code, data)
    }

    fun account(type: String, id: String?, token: String?, email: String? = null, name: String? = null) = JsonObject().apply {
        addProperty("type", type)
        addProperty("id", id)
        addProperty("token", token)
        email?.let { addProperty("email", it) }
        name?.let { addProperty("name", it) }
    }
}
