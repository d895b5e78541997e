/*
 * Preloads the sub-user and migrate-user-guide H5 masks for the fragment. It first reads the
 * stored login user id and fetches that user. If the user's multiDeviceModeFlag is 1, preloading
 * is skipped. Otherwise it moves to the main thread and sizes each mask to the root view's height.
 * Each mask is created and preloaded only if none is stored yet.
 */
package com.dravanex.oversea.mvp.fragment

import android.text.TextUtils
import android.util.Log
import android.view.View
import com.dravanex.oversea.R
import com.dravanex.oversea.constant.H5Const
import com.dravanex.oversea.mvp.mask.MigrateUserGuideMask
import com.dravanex.oversea.mvp.mask.SubUserMask
import com.dravanex.oversea.repository.StorageRepositoryImpl
import com.dravanex.oversea.repository.UserRepositoryImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun preloadHtmlMasks(fragment: HtmlFragment) {
    val userId: String = StorageRepositoryImpl.getStringValue("login_userId", "")
    if (!TextUtils.isEmpty(userId)) {
        val userInfo = UserRepositoryImpl.fetchUserInfo(userId)
        // An empty user id or a null user info leaves preloading enabled.
        if (userInfo != null && userInfo.multiDeviceModeFlag == 1) {
            Log.d("devtag", "不进行预加载")
            return
        }
    }
    // View lookup and mask creation run on the main dispatcher, and a missing activity or rootView
    // ends the block without creating masks.
    withContext(Dispatchers.Main) {
        val activity = fragment.mActivity ?: return@withContext
        val rootView: View = activity.findViewById<View>(R.id.rootView) ?: return@withContext
        // Null checks stop repeated calls from rebuilding a mask already stored on the fragment.
        if (fragment.subUserMask == null) {
            fragment.subUserMask = SubUserMask(
                activity,
                rootView.height,
                fragment
            )
            fragment.subUserMask?.preload(H5Const.SUB_USERS_SWITCH)
        }
        if (fragment.migrateUserGuideMask == null) {
            fragment.migrateUserGuideMask = MigrateUserGuideMask(
                activity,
                rootView.height,
                fragment
            )
            fragment.migrateUserGuideMask?.preload(H5Const.MIGRATE_USER_GUIDE)
        }
    }
}
