package com.dravanex.oversea.util

import com.dravanex.oversea.repository.StorageRepositoryImpl

/** Firebase's push token, kept for the account so pushes reach this phone. */
object FireBaseHelper {
    fun registerFcmToken(token: String) {
        StorageRepositoryImpl.saveValue("fcm_token", token)
    }
}
