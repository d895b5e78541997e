/*
 * Relays H5 upgrade package download progress to an optional JS bridge callback. Any value other
 * than 100 is sent as a downloading fraction. At 100 it reports success, records the prepared
 * version and clears the WebView cache on the UI thread. It also restarts the app when restartFlag
 * is 1. Failures are reported and logged.
 */
package com.dravanex.oversea.mvp.fragment

import com.dravanex.base.qnlogutils.QNLoggerUtils
import com.dravanex.oversea.base.net.entry.VersionData
import com.dravanex.oversea.jsbridge.bean.DownloadProcess
import com.dravanex.oversea.log.LogInterceptor
import com.dravanex.oversea.server.H5ZipOperator
import com.dravanex.oversea.util.H5Utils
import com.dravanex.oversea.util.UpgradeHelper
import com.yolanda.jsbridgelib.jsbridge.module.JBCallback

internal class NewVersionDownloadCallback(
    private val callback: JBCallback?,
    private val version: VersionData.Version,
    private val fragment: HtmlFragment,
    private val restartFlag: Int,
) : UpgradeHelper.UpdateCallback {
    override fun onResponseProgress(progress: Int) {
        // Only exactly 100 counts as completion, so values above 100 still go down the progress
        // path.
        if (progress == 100) {
            callback?.apply(DownloadProcess.success())
            H5ZipOperator.savePrepareUpdateH5Version(version.versionNumber)
            LogInterceptor.logAndWriteH5("downloadNewVersion：下载H5升级包成功")
            // Both posts to the UI thread are dropped silently when the fragment has no activity.
            fragment.mActivity?.runOnUiThread {
                fragment.mViewBinding.webView.clearCache(true)
            }
            if (restartFlag == 1) {
                val activity = fragment.mContext
                fragment.mActivity?.runOnUiThread {
                    H5Utils.restartApp(activity)
                }
            }
            return
        }
        // Percent is scaled to a fraction, e.g. 45 becomes 0.45.
        callback?.apply(DownloadProcess.downloading(progress / 100.0))
        QNLoggerUtils.d("H5", "下载H5升级包进度: $progress%")
    }

    override fun onFailure() {
        callback?.apply(DownloadProcess.fail())
        LogInterceptor.logAndWriteH5("downloadNewVersion：下载H5升级包失败")
    }
}
