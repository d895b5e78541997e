package com.dravanex.oversea.helper

import android.content.Context
import com.dravanex.oversea.log.LogInterceptor
import com.dravanex.oversea.util.SyncUtils
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/** Before the sub-user switch is shown from a health page, its list is fetched from the server. */
object SubUsersSwitchPreloadHelper {
    suspend fun preload(context: Context): Boolean = suspendCancellableCoroutine { cont ->
        LogInterceptor.logAndWriteH5("预加载子用户列表: ${context.javaClass.simpleName}")
        SyncUtils.syncSubUserList { if (cont.isActive) cont.resume(it) }
    }
}
