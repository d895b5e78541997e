/*
 * Times a permission result from startTime, then passes 1 or 0 to onResult or sends the user to
 * settings.
 */
package com.dravanex.oversea.mvp.fragment

import com.dravanex.oversea.log.LogInterceptor

internal class SystemAuthResultCallback(
    private val startTime: Long,
    private val retryFlag: Int,
    private val onResult: (Int) -> Unit,
    private val fragment: HtmlFragment,
    private val permissions: Array<String>,
) : (Boolean) -> Unit {
    override fun invoke(isGrant: Boolean) {
        val time = System.currentTimeMillis() - startTime
        LogInterceptor.logAndWriteBle("申请权限结果回调时间：" + time + "ms")
        // Only results within 150 ms with a non-zero retryFlag reach settings; for example, 80 ms
        // with flag 1 does.
        if (time > 150 || retryFlag == 0) {
            onResult.invoke(if (isGrant) 1 else 0)
            return
        }
        fragment.goSettingForPermissions(permissions, onResult)
    }
}
